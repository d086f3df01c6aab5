package com.vallelix.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

/**
 * Activity-scoped bridge: fragments hand the host their toolbar/FAB configuration and ask to
 * receive back presses; the host reports those back presses here.
 */
class FragmentBridgeViewModel @Inject constructor() : ViewModel() {
    private val configuration = MutableLiveData<Pair<Int, ActivityConfiguration>>()
    private val activityEvents = MutableLiveData<ActivityEvents>()
    private val backPressOverrides = mutableSetOf<Int>()

    fun updateActivityConfiguration(fragmentId: Int, configuration: ActivityConfiguration) {
        this.configuration.value = fragmentId to configuration
    }

    fun observeActivityConfiguration(owner: LifecycleOwner, callback: (Int, ActivityConfiguration) -> Unit) {
        configuration.observe(owner) { callback(it.first, it.second) }
    }

    fun overrideBackPress(fragmentId: Int, override: Boolean) {
        if (override) backPressOverrides += fragmentId else backPressOverrides -= fragmentId
    }

    /** Called by the host; true when the fragment with this id takes the back press itself. */
    fun onBackPressed(fragmentId: Int): Boolean {
        if (fragmentId !in backPressOverrides) return false
        activityEvents.value = ActivityEvents(OneShot(fragmentId))
        return true
    }

    fun observeActivityCalls(owner: LifecycleOwner, callback: (ActivityEvents) -> Unit) {
        activityEvents.observe(owner, callback)
    }

    data class ActivityEvents(val onBackPressed: OneShot<Int>) : UiStateWithId by UiStateWithIdDelegate()
}
