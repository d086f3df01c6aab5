package com.vallelix.ui.activities

import com.vallelix.ui.view.FabState

/** What a hosted fragment wants from its activity: toolbar title and elevation, FAB, banner. */
data class ActivityConfiguration(
    val title: String,
    val toolbarElevation: Float,
    val fabState: FabState,
    val showUserExpirationBanner: Boolean,
    val flashTitle: Boolean,
)
