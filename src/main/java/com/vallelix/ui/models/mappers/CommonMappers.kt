/*
 * Converts domain models into UI pieces: attachment lists, truncation-aware bodies, dates,
 * reaction and comment labels, deleted-comment text, and recipient titles and badges. Generic
 * methods take any model that implements the interfaces they need, so one helper serves every such
 * model type. The class holds no state besides its two string providers, which supply display text
 * for counts, file sizes, ellipses and deleted comments, so its methods can be called in any
 * order.
 */
package com.vallelix.ui.models.mappers

import android.text.Spannable
import android.text.SpannableString
import com.vallelix.controller.message.MentionSpan
import com.vallelix.module.data.model.domain.CommentableModel
import com.vallelix.module.data.model.domain.DeletableModel
import com.vallelix.module.data.model.domain.EditableModel
import com.vallelix.module.data.model.domain.EmbedUrlModel
import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.module.data.model.domain.HasAttachmentsModel
import com.vallelix.module.data.model.domain.HasAuthorModel
import com.vallelix.module.data.model.domain.HasBodyModel
import com.vallelix.module.data.model.domain.HasBubbleModel
import com.vallelix.module.data.model.domain.HasDateModel
import com.vallelix.module.data.model.domain.HasHtmlBodyModel
import com.vallelix.module.data.model.domain.HasRecipientsModel
import com.vallelix.module.data.model.domain.ImageModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.module.data.model.domain.VideoModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.Body
import com.vallelix.ui.models.Reactions
import com.vallelix.ui.models.RecipientTitle
import com.vallelix.ui.models.RecipientsBadge
import com.vallelix.ui.models.TimelineInteractions
import com.vallelix.ui.models.Translation
import com.vallelix.usecase.FilesStringProvider
import com.vallelix.usecase.StringProvider
import com.vallelix.util.FileUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.StringUtils
import com.vallelix.util.UrlUtils
import java.util.Date
import java.util.Locale

class CommonMappers(
    private val stringProvider: StringProvider,
    private val filesStringProvider: FilesStringProvider
)  {

    fun embedUrl(url: EmbedUrlModel): AttachmentUiModel.Url {
        return AttachmentUiModel.Url(
            eid = url.eid,
            url = url.url,
            urlType = when (url.urlType) {
                "video" -> AttachmentUiModel.UrlType.VIDEO
                "gif" -> AttachmentUiModel.UrlType.GIF
                else -> AttachmentUiModel.UrlType.LINK
            },
            thumbnailUrl = url.thumbnailUrl,
            title = url.title,
            description = url.description,
            previewUrl = UrlUtils.friendlyUrl(url.providerUrl).uppercase(Locale.US)
        )
    }

    fun createSpannableBody(body: HasBodyModel): CharSequence {
        val networkColors = NetworkColors.getInstance()
        val spannableString = SpannableString(body.body)
        // Each mention range must lie within body.body, because SpannableString.setSpan throws
        // when start + length runs past the text.
        for (mention in body.mentions) {
            spannableString.setSpan(
                MentionSpan(mention.eid, networkColors.networkLinkColor),
                mention.start, mention.start + mention.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    fun attachments(model: HasAttachmentsModel): List<AttachmentUiModel> {
        // Images are collected separately so that several of them can be grouped into one slider.
        val images = model.attachments.filterIsInstance<ImageModel>().map {
            AttachmentUiModel.Image(it.name, it.url, it.previewUrl, it.width, it.height)
        }

        // This second pass keeps files, videos and embedded URLs in their original order; any
        // other type maps to null and is dropped.
        val attachments = model.attachments.mapNotNull {
            when (it) {
                is FileModel -> AttachmentUiModel.File(
                    FileUtils.getIconForMimeType(it.mimeType).smallIconResId,
                    it.name,
                    it.filename,
                    filesStringProvider.getFileSize(it.size),
                    it.mimeType,
                    it.fileUrl
                )

                is VideoModel -> AttachmentUiModel.Video(
                    it.eid,
                    it.previewUrl,
                    it.hls,
                    it.url,
                    it.name,
                    it.viewsCount.takeIf { viewCount -> viewCount > 0 }?.let { viewCount ->
                        StringUtils.abbreviateNumeral(
                            viewCount
                        )
                    }
                )

                is EmbedUrlModel -> embedUrl(it)

                else -> null
            }
        }
        // Images always come first: none adds nothing, one adds a single Image, and two or more
        // add one Slider. For example, three images and a file give [Slider(3 images), File].
        return when {
            images.isEmpty() -> emptyList()
            images.size == 1 -> listOf(images.first())
            else -> listOf(
                AttachmentUiModel.Slider(images)
            )
        } + attachments
    }

    fun videoAttachment(model: HasAttachmentsModel): AttachmentUiModel? {
        // Only the first video is used, and the result is null when there is none.
        return model.attachments.filterIsInstance<VideoModel>().firstOrNull()?.let {
            AttachmentUiModel.Video(
                it.eid, it.previewUrl, it.hls, it.url, it.name, it.viewsCount.takeIf { viewCount ->
                    viewCount > 0
                }?.let { viewCount ->
                    StringUtils.abbreviateNumeral(viewCount)
                }
            )
        }
    }

    fun body(model: HasBodyModel, expanded: Boolean = false, maxLength: Int? = null): Body {
        // An explicit maxLength wins; otherwise polls get 245, news gets 250 and all other types
        // get 500.
        val maxLengthValue = maxLength ?: when (model.type) {
            MessageModel.Type.POLL -> 245
            MessageModel.Type.NEWS -> NEWS_MAX_LENGTH
            else -> UPDATE_MAX_LENGTH
        }
        return Body(
            model.body, !expanded && model.body.length > maxLengthValue, model.mentions, maxLengthValue
        )
    }

    fun translation(model: TranslationModel): Translation {
        return Translation(model.body, model.label, model.title)
    }

    fun <T> htmlBody(model: T): Body where T : HasBodyModel, T : HasHtmlBodyModel {
        val htmlBody = model.htmlBody
        return Body(
            body = htmlBody ?: model.body,
            isTruncated = false,
            highlightedWords = emptyList(),
            maxLength = Int.MAX_VALUE,
            useHtml = !htmlBody.isNullOrEmpty()
        )
    }

    /**
     * Returns the edited time if the model was edited, otherwise its creation time.
     */
    fun <T> timestamp(model: T): Long where
            /**
             * Both values are epoch milliseconds from Date.time.
             */
            T: HasDateModel, T: EditableModel = model.editedDate?.time ?: model.createdDate.time

    /**
     * Returns the bubbled date if present, otherwise the creation date.
     */
    fun <T> sortedDate(model: T): Date where
            T: HasBubbleModel, T: HasDateModel = model.bubble?.bubbled ?: model.createdDate

    fun <T> interactions(
        model: T,
        featureToggle: FeatureToggleModel?
    ) where T: CommentableModel, T: ReactableModel, T: RestrictableModel = TimelineInteractions(
        comments = if (!model.restrictionState.isCommentsDisabled && model.numComments > 0) {
            if (featureToggle?.multipleReactions == true) {
                // With multiple reactions on, the bare number is shown; otherwise stringProvider
                // formats the count into text.
                model.numComments.toString()
            } else {
                stringProvider.getComments(model.numComments)
            }
        } else null,
        null,
        reactions = reactions(model, featureToggle)
    )

    fun <T: ReactableModel> reactions(
        model: T,
        featureToggle: FeatureToggleModel?
    ): Reactions {
        // Both branches yield numReactions when it is positive. For example, a restrictable model
        // with comments disabled and 4 reactions reaches the second branch and still gets 4.
        val reactionCount = when {
            model is RestrictableModel && !model.restrictionState.isCommentsDisabled -> model.numReactions
            model.numReactions > 0 -> model.numReactions
            else -> 0
        }

        // distinct() collapses repeated stats of the same type before the six presence flags below
        // are set.
        val reactionTypes = model.reactionStats
            .map { it.type }
            .distinct()

        return Reactions(
            count = if (reactionCount > 0) {
                if (featureToggle?.multipleReactions == true) {
                    reactionCount.toString()
                } else {
                    stringProvider.getLikers(reactionCount)
                }
            } else null,
            isReacted = model.isReacted,
            reactionType = model.reactionType,
            hasLikeReacts = reactionTypes.contains(ReactableModel.ReactionType.LIKE),
            hasLoveReacts = reactionTypes.contains(ReactableModel.ReactionType.LOVE),
            hasCelebrateReacts = reactionTypes.contains(ReactableModel.ReactionType.CELEBRATE),
            hasLaughReacts = reactionTypes.contains(ReactableModel.ReactionType.LAUGH),
            hasSurprisedReacts = reactionTypes.contains(ReactableModel.ReactionType.SURPRISED),
            hasSadReacts = reactionTypes.contains(ReactableModel.ReactionType.SAD)
        )
    }

    fun <T> deletedText(model: T): String? where
            /**
             * Non-deleted models get null. Only "admin" and "author" set a flag; any other
             * deletedBy value passes both flags as false, along with the raw value.
             */
            T: HasAuthorModel, T: DeletableModel = if (model.isDeleted) {
        val isDeletedByAdmin = model.deletedBy == "admin"
        val isDeletedByAuthor = model.deletedBy == "author"
        stringProvider.getCommentDeletedBody(
            isDeletedByAdmin,
            isDeletedByAuthor,
            model.authorName,
            model.deletedBy
        )
    } else null

    fun recipientTitle(model: HasRecipientsModel): RecipientTitle? {
        // Only the first recipient decides the title. A null or empty list, an UNKNOWN or NETWORK
        // first recipient, or a missing name all give null.
        val recipients = model.recipients ?: return null
        if (recipients.isEmpty()) return null

        val firstRecipient = recipients.first()
        if (firstRecipient.type == RecipientModel.Type.UNKNOWN) return null
        if (firstRecipient.type == RecipientModel.Type.NETWORK) return null
        val name = firstRecipient.name ?: return null

        return RecipientTitle(
            recipientName = name,
            parentName = firstRecipient.parentName
        )
    }

    /**
     * Unlike recipientTitle, this also returns null for a USER first recipient, and it allows a
     * first recipient whose type is null.
     */
    fun recipientsBadge(model: HasRecipientsModel): RecipientsBadge? {
        val recipients = model.recipients ?: return null
        if (recipients.isEmpty()) return null

        if (!shouldDisplayRecipientsBadge(recipients.firstOrNull())) return null

        // A null name becomes an empty string, so the badge may contain only the count suffix.
        var name = recipients.firstOrNull()?.name.orEmpty()
        if (name.length > RECIPIENT_NAME_LIMIT) {
            // The name is cut to 20 characters before the ellipsis text is added.
            name = stringProvider.getEllipsis(name.substring(0, RECIPIENT_NAME_LIMIT))
        }
        val recipientCount = recipients.size
        // The count suffix lists the other recipients; for example, three recipients named
        // "Design" give "Design + 2".
        val recipientBadge = StringBuilder(name).apply {
            if (recipientCount > 1) {
                append(" + ")
                append(recipientCount - 1)
            }
        }.toString()
        // The second value is the length of the possibly shortened name, which leaves out the " +
        // N" suffix.
        return RecipientsBadge(recipientBadge, name.length)
    }

    private fun shouldDisplayRecipientsBadge(recipient: RecipientModel?): Boolean {
        // A null recipient or type reaches else and allows the badge.
        return when (recipient?.type) {
            RecipientModel.Type.UNKNOWN -> false
            RecipientModel.Type.NETWORK -> false
            RecipientModel.Type.USER -> false
            else -> true
        }
    }

    companion object {
        /**
         * Maximum characters of the first recipient's name kept in the badge.
         */
        private const val RECIPIENT_NAME_LIMIT = 20
        /**
         * Collapsed body limit for every type except polls and news.
         */
        private const val UPDATE_MAX_LENGTH = 500
        /**
         * Collapsed body limit for news.
         */
        private const val NEWS_MAX_LENGTH = 250
    }
}
