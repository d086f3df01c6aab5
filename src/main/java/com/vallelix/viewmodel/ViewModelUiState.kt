/*
 * Lets a lifecycle owner observe a view model's UI state of type S.
 */
package com.vallelix.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

interface ViewModelUiState<S> {
    fun observeUiState(owner: LifecycleOwner, observer: Observer<S>)
}
