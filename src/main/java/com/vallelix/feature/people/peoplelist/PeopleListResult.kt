/*
 * The three outcomes the interactor emits and the view model's reducer applies to state.
 */
package com.vallelix.feature.people.peoplelist

import com.vallelix.module.data.model.domain.GroupModel

sealed class PeopleListResult {
    data class LoadFilterGroupSuccessful(val groupModel: GroupModel) : PeopleListResult()
    data class SetNetworkSubscriptionType(val isEnterprise: Boolean) : PeopleListResult()
    data class Error(val error: Throwable) : PeopleListResult()
}
