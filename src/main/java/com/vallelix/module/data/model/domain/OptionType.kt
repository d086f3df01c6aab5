package com.vallelix.module.data.model.domain

/** The actions a message's options sheet can offer; the backend names them the same way. */
enum class OptionType {
    DELETE, NOTIFICATIONS_OFF, NOTIFICATIONS_ON, NOT_COMMENTABLE, COMMENTABLE, UNLOCK, LOCK, EDIT, EDIT_HISTORY,
    PIN, UNPIN, TRANSLATE, REMOVE_TRANSLATION, REPORT_MESSAGE, REPORT_USER, BLOCK_MESSAGE, BLOCK_USER, UN_VOTE, END_POLL
}
