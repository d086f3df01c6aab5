/*
 * Exposes whether the journeys banner should show. A coroutine launched at construction combines
 * the feature toggles with the use case for journeys still to complete, and posts each result as a
 * JourneyUiState. Observers attach through observeUiState and receive the latest value held in
 * LiveData.
 */
package com.vallelix.feature.journeys

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.state.banners.BannerUiState
import com.vallelix.usecase.journeys.ObserveJourneysAvailableUseCase
import com.vallelix.viewmodel.ViewModelUiState
import javax.inject.Inject

import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

class JourneyBannerViewModel @Inject constructor(
    private val toggleRepository: FeatureToggleRepositoryCo,
    private val observeJourneysAvailableUseCase: ObserveJourneysAvailableUseCase
) : ViewModel(), ViewModelUiState<BannerUiState> {
    /**
     * Holds only the last state, so an observer that becomes active receives the current value
     * rather than the whole history.
     */
    private val uiState = MutableLiveData<BannerUiState.JourneyUiState>()

    init {
        // Collection runs in viewModelScope and is cancelled with it when the ViewModel is
        // cleared.
        viewModelScope.launch { load() }
    }

    override fun observeUiState(owner: LifecycleOwner, observer: Observer<BannerUiState>) {
        uiState.observe(owner, observer)
    }

    suspend fun load() {
        // When the employee-journey toggle is off, the banner gets false without calling the use
        // case. Each toggle emission starts an inner flow that replaces, and cancels, the earlier
        // one.
        toggleRepository.observeCombinedToggles().flatMapLatest { toggles ->
            if (!toggles.employeeJourney) flowOf(false) else
                observeJourneysAvailableUseCase.execute(JourneyStatus.TO_COMPLETE)
        }.collect {
            // Assigned with setValue, which must run on the main thread; collection happens in
            // viewModelScope's main dispatcher.
            uiState.value = BannerUiState.JourneyUiState(it)
        }
    }
}
