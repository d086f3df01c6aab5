/*
 * Builds the CommentUiModel for one comment: most fields are copied straight from the
 * CommentModel, while timestamp, body truncation, attachments, reactions, deleted text and
 * translation come from CommonMappers. The caller supplies the network response, the expanded
 * flag, an optional translation and the restriction state. Every helper call goes through the
 * commonMappers argument.
 */
package com.vallelix.ui.models.mappers

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.ui.models.CommentUiModel
import com.vallelix.usecase.StringProvider
import com.vallelix.util.PermissionUtil

class CommentUiMappers(
    private val stringProvider: StringProvider,
    private val commonMappers: CommonMappers
) {

    /**
     * translation stays null when no translationModel is given, and isLocked falls back to false
     * when state is null.
     */
    @SuppressWarnings("LongParameterList")
    fun mapToUiModel(
            model: CommentModel,
            network: NetworkResponse,
            expanded: Boolean,
            translationModel: TranslationModel? = null,
            state: RestrictableModel.State?,
            commonMappers: CommonMappers,
            featureToggleModel: FeatureToggleModel
    ) = CommentUiModel(
            eid = model.eid,
            authorName = model.authorName,
            authorEid = model.authorEid,
            authorAvatar = model.authorAvatar,
            authorState = model.authorState.toUiModel(),
            isExternalAuthor = model.isExternalAuthor,
            isEdited = model.isEdited,
            timeStamp = commonMappers.timestamp(model),
            permissions = model.permissions,
            hasOptions = model.hasOptions(network),
            reactionsCount = model.numReactions,
            isReacted = model.isReacted,
            isPostingFailed = model.isPostingFailed,
            body = commonMappers.body(model, expanded),
            attachments = commonMappers.attachments(model),
            reactions = commonMappers.reactions(model, featureToggleModel),
            deletedText = commonMappers.deletedText(model),
            translation = translationModel?.let { commonMappers.translation(it) },
            isLocked = state?.isLocked ?: false
    )

    private fun CommentModel.hasOptions(networkResponse: NetworkResponse): Boolean {
        val isTranslationEnabled = networkResponse.isTranslationsEnabled == true
        // This reads as permissions || isEdited || (translations enabled && !isDeleted), so a
        // deleted comment still shows options if it has one of these permissions or was edited;
        // for example, a deleted, unedited comment with no permissions and translations on gives
        // false.
        return PermissionUtil.hasAnyPermissions(permissions, "cancel", "edit", "delete") || isEdited ||
                isTranslationEnabled && !isDeleted
    }
}
