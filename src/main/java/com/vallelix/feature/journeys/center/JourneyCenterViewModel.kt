/*
 * Holds the Journey Center header state: the user's name and avatar URL, read from shared storage
 * into LiveData when subscribe is called.
 */
package com.vallelix.feature.journeys.center

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.ViewModelUiState
import javax.inject.Inject

data class JourneyCenterState(val userProfile: UserProfile) : UiStateWithId by UiStateWithIdDelegate() {
    data class UserProfile(val fullName: String, val avatarUrl: String?)
}

/** The header of the Journey Center: the signed-in user as stored at start. */
class JourneyCenterViewModel @Inject constructor(
    private val sharedStorageUtils: SharedStorageUtils
) : ViewModel(), ViewModelUiState<JourneyCenterState> {
    private val uiState = MutableLiveData<JourneyCenterState>()

    override fun observeUiState(owner: LifecycleOwner, observer: Observer<JourneyCenterState>) {
        uiState.observe(owner, observer)
    }

    /**
     * Nothing is emitted until this runs; each call reads storage again, turning a missing name
     * into an empty string and keeping a null avatar.
     */
    fun subscribe() {
        uiState.value = JourneyCenterState(
            JourneyCenterState.UserProfile(sharedStorageUtils.userName.orEmpty(), sharedStorageUtils.userAvatarUrl)
        )
    }
}
