package com.vallelix.feature.poll

import com.vallelix.ui.models.PollTileUiModel
import com.vallelix.ui.navigation.NavBase
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/** The poll detail screen; errors reach it as snackbars. */
data class PollState(
    val isLoading: Boolean = false,
    val poll: PollTileUiModel? = null,
    val navigateTo: OneShot<NavBase> = OneShot.empty(),
    val showSnackbar: OneShot<String> = OneShot.empty(),
    val askForStoragePermission: OneShot<Unit> = OneShot.empty(),
) : UiStateWithId by UiStateWithIdDelegate()
