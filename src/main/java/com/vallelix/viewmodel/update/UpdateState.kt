package com.vallelix.viewmodel.update

import com.vallelix.ui.models.AppUpdateTileUiModel
import com.vallelix.ui.models.UpdateTileUiModel
import com.vallelix.ui.navigation.NavBase
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/** The update detail screen: one of update or appUpdate is set once loaded. */
data class UpdateState(
    val isLoading: Boolean = false,
    val update: UpdateTileUiModel? = null,
    val appUpdate: AppUpdateTileUiModel? = null,
    val navigateTo: OneShot<NavBase> = OneShot.empty(),
    val showSnackbar: OneShot<String> = OneShot.empty(),
    val error: OneShot<Throwable> = OneShot.empty(),
    val askForStoragePermission: OneShot<Unit> = OneShot.empty(),
) : UiStateWithId by UiStateWithIdDelegate()
