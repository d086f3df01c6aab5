/*
 * Turns a stream of actions into a stream of results for CoViewModel.
 */
package com.vallelix.viewmodel.rx

import kotlinx.coroutines.flow.Flow

interface CoInteractor<A, R> {
    fun actionProcessor(action: Flow<A>): Flow<R>
}
