package com.vallelix.viewmodel.rx

import com.vallelix.ui.state.UiStateWithId

/**
 * A one-off value carried by states: the first state that reads it consumes it, so later states
 * (copies carrying the same OneShot, or the same state delivered again to a new view) get null.
 */
class OneShot<T>(private var value: T?) {
    @Suppress("UNUSED_PARAMETER")
    operator fun get(state: UiStateWithId): T? = value.also { value = null }

    companion object {
        fun <T> empty(): OneShot<T> = OneShot(null)
    }
}
