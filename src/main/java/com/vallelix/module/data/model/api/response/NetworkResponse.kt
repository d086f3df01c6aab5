package com.vallelix.module.data.model.api.response

/** A network (company) as the backend returns it. */
data class NetworkResponse(
    val eid: String,
    val name: String,
    val subscriptionType: String,
    val isTranslationsEnabled: Boolean?,
) {
    val isEnterprise: Boolean get() = subscriptionType == "enterprise"
}

/** The signed-in user and the network they are signed in to. */
data class MeResponse(val user: User, val network: NetworkResponse) {
    data class User(val eid: String, val name: String, val avatarUrl: String?)
}
