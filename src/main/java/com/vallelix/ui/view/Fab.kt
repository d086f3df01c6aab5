/*
 * Drives a floating action button from a FabState. SINGLE sets its action's icon and shows the
 * button, and NONE hides it. Taps report the action of whatever state is set at the time of the
 * tap.
 */
package com.vallelix.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import com.google.android.material.floatingactionbutton.FloatingActionButton

enum class FabAction(@DrawableRes val icon: Int) {
    ADD(android.R.drawable.ic_input_add),
}

sealed class FabState {
    data class SINGLE(val action: FabAction) : FabState()
    object NONE : FabState()
}

/** A FAB that shows its state's action icon and reports taps with that action; NONE hides it. */
class FabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FloatingActionButton(context, attrs) {
    private var state: FabState = FabState.NONE

    fun setState(state: FabState) {
        this.state = state
        when (state) {
            is FabState.SINGLE -> {
                setImageResource(state.action.icon)
                isVisible = true
            }
            FabState.NONE -> isVisible = false
        }
    }

    fun setSelectionListener(listener: (FabAction) -> Unit) {
        // Replaces any earlier click listener. The state is read on each tap, so setState and this
        // call can come in either order.
        setOnClickListener { (state as? FabState.SINGLE)?.let { listener(it.action) } }
    }
}
