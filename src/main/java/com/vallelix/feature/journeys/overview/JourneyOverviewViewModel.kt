/*
 * Holds the journey overview's state, which starts with an empty error and is never changed by
 * this code; each observer receives that initial value.
 */
package com.vallelix.feature.journeys.overview

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.ViewModelUiState
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

data class JourneyOverviewState(val error: OneShot<Throwable>) : UiStateWithId by UiStateWithIdDelegate()

class JourneyOverviewViewModel @Inject constructor() : ViewModel(), ViewModelUiState<JourneyOverviewState> {
    private val uiState = MutableLiveData(JourneyOverviewState(OneShot.empty()))

    /**
     * LiveData delivers values only while the owner is at least started, and removes the observer
     * when the owner is destroyed.
     */
    override fun observeUiState(owner: LifecycleOwner, observer: Observer<JourneyOverviewState>) {
        uiState.observe(owner, observer)
    }
}
