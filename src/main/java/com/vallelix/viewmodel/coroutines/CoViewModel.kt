package com.vallelix.viewmodel.coroutines

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.viewmodel.ViewModelUiState
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Actions go through the interactor; each result is folded into the state by stateReducer,
 * starting from getDefaultState.
 */
abstract class CoViewModel<A, R, S>(interactor: CoInteractor<A, R>) : ViewModel(), ViewModelUiState<S> {
    private val actions = MutableSharedFlow<A>(extraBufferCapacity = 64)
    private val state by lazy { MutableLiveData(getDefaultState()) }

    init {
        viewModelScope.launch {
            interactor.actionProcessor(actions).collect { result ->
                state.value = stateReducer()(state.value!!, result)
            }
        }
    }

    abstract fun getDefaultState(): S

    abstract fun stateReducer(): (S, R) -> S

    /** Waits for the interactor to subscribe, so an action posted early is not lost. */
    fun postAction(action: A) {
        viewModelScope.launch {
            actions.subscriptionCount.first { it > 0 }
            actions.emit(action)
        }
    }

    override fun observeUiState(owner: LifecycleOwner, observer: Observer<S>) {
        state.observe(owner, observer)
    }
}
