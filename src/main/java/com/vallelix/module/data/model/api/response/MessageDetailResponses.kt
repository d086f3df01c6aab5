package com.vallelix.module.data.model.api.response

import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.module.data.model.domain.OptionType

/** The options the backend allows the signed-in user on one message, and the message's author. */
data class MessageOptionsResponse(val options: List<OptionType> = emptyList(), val authorEid: String? = null)

/** One page of a message's comments, oldest first, and how many there are in all. */
data class CommentsResponse(val comments: List<CommentModel> = emptyList(), val total: Int = 0)

/** An earlier version of a message, replaced at [edited]. */
data class EditHistoryResponse(val body: String = "", val title: String? = null, val answers: List<String>? = null, val edited: Long = 0)

/** A message's new text; a poll also sends its title and answers. */
data class EditMessageRequest(val body: String, val title: String? = null, val answers: List<String>? = null)
