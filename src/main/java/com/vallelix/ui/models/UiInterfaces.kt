/*
 * Declares the capability interfaces that tile models implement. Commentable, Reactable, HasBody
 * and HasRecipients extend Message, so any tile that implements one of them also exposes eid and
 * type.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.MessageModel

interface Message {
    val eid: String
    val type: MessageModel.Type
}

interface HasOptions {
    val hasOptions: Boolean
}

interface Commentable : Message

interface Reactable : Message {
    val isReacted: Boolean
    val reactionsCount: Int
}

interface HasBody : Message {
    val body: Body
}

interface HasTimestamp {
    val timeStamp: Long
    val isEdited: Boolean
    /**
     * Defaults to false; only tiles that can end, such as polls, override it.
     */
    val isEnded: Boolean get() = false
}

interface HasAttachments {
    val attachments: List<AttachmentUiModel>
}

interface HasAvatar {
    val authorAvatar: String
}

interface HasAuthor {
    val authorName: String
    val authorEid: String?
}

interface HasUserAuthor {
    val authorState: AuthorState
    val isExternalAuthor: Boolean
}

interface Deletable {
    val permissions: String
    val deletedText: String?
}

interface Translatable {
    val translation: Translation?
}

interface HasPostingFailed {
    val isPostingFailed: Boolean
}

interface Restrictable {
    val isLocked: Boolean
}

interface Pinnable {
    val pinnerName: String?
}

interface HasRecipients : Message {
    val recipientTitle: RecipientTitle?
}
