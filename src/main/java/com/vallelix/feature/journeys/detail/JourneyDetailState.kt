/*
 * Immutable screen state: the mapped journey, null until the first StepsLoaded result, a loading
 * flag, and the latest error wrapped in a OneShot.
 */
package com.vallelix.feature.journeys.detail

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class JourneyDetailState(
    val journey: JourneysUiModel?,

    val isLoading: Boolean,

    val error: OneShot<Throwable>

) : UiStateWithId by UiStateWithIdDelegate()
