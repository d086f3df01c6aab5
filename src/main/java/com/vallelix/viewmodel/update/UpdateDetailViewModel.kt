/*
 * Builds the update detail screen state from one message and keeps an optional translation on it
 * across reloads. Each path that posts state passes it through translated first: load does this
 * after mapping the repository message, translate after fetching a translation, and
 * removeTranslation after clearing it. The translation is held in a field rather than in
 * UpdateState, so loadUpdate decides whether a reload keeps it.
 */
package com.vallelix.viewmodel.update

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.messagedetail.MessageDetailRepository
import com.vallelix.ui.models.AppUpdateTileUiModel
import com.vallelix.ui.models.Translation
import com.vallelix.ui.models.UpdateTileUiModel
import com.vallelix.ui.models.mappers.CommonMappers
import com.vallelix.ui.models.mappers.TimelineUiMappers
import com.vallelix.ui.navigation.NavBase
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Loads one update or app update, keeps its translation while asked for, and runs the message actions. */
class UpdateDetailViewModel @Inject constructor(
    repository: MessageDetailRepository,
    context: Context,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    private val commonMappers: CommonMappers,
    private val timelineUiMappers: TimelineUiMappers,
) : MessageActionsViewModel<UpdateState>(repository, context) {

    /**
     * Sits outside the state so that each newly mapped model from load can have it put back; null
     * means the untranslated text is shown.
     */
    private var translation: Translation? = null

    override val initial = UpdateState()

    /**
     * Every event field is rebuilt, so a state made here carries only the events passed in. For
     * example, snackbar "Saved" with the other arguments null or false gives showSnackbar
     * OneShot("Saved") and empty navigateTo, error and askForStoragePermission.
     */
    override fun UpdateState.with(isLoading: Boolean, navigateTo: NavBase?, snackbar: String?, error: Throwable?, askForStoragePermission: Boolean) =
        copy(
            isLoading = isLoading,
            navigateTo = navigateTo?.let { OneShot(it) } ?: OneShot.empty(),
            showSnackbar = snackbar?.let { OneShot(it) } ?: OneShot.empty(),
            error = error?.let { OneShot(it) } ?: OneShot.empty(),
            askForStoragePermission = if (askForStoragePermission) OneShot(Unit) else OneShot.empty(),
        )

    fun loadUpdate(networkEid: String, updateEid: String, isTranslating: Boolean) {
        // A fresh load drops any translation; with isTranslating true the stored translation
        // survives and is applied again to the reloaded model.
        if (!isTranslating) translation = null
        reload(networkEid, updateEid)
    }

    override suspend fun load(networkEid: String, messageEid: String) {
        // first() takes one current toggle value, so the mapped model does not follow later toggle
        // changes.
        val model = timelineUiMappers.map(repository.message(networkEid, messageEid), featureToggleRepositoryCo.observeCombinedToggles().first())
        // The as? casts leave exactly one of update and appUpdate set when the model is one of
        // those types, and both null otherwise.
        post(translated(state.with().copy(update = model as? UpdateTileUiModel, appUpdate = model as? AppUpdateTileUiModel)))
    }

    fun translate(networkEid: String, messageEid: String) {
        viewModelScope.launch {
            try {
                translation = commonMappers.translation(repository.translation(networkEid, messageEid))
                post(translated(state.with()))
            } catch (e: Exception) {
                post(state.with(error = e))
            }
        }
    }

    fun removeTranslation(messageEid: String) {
        translation = null
        post(translated(state.with()))
    }

    private fun translated(state: UpdateState) =
        state.copy(update = state.update?.copy(translation = translation), appUpdate = state.appUpdate?.copy(translation = translation))
}
