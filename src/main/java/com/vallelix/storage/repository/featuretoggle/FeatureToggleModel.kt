package com.vallelix.storage.repository.featuretoggle

/** The feature toggles of the signed-in network, as the backend combines them. */
data class FeatureToggleModel(
    val usabilityImprovements: Boolean,
    val multipleReactions: Boolean,
    val taskPermission: Boolean,
    val employeeJourney: Boolean,
)
