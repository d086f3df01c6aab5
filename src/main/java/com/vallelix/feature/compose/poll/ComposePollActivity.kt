/*
 * Extends the message editor with a question field above the body and one field per existing
 * answer, and sends all of them to the repository on save.
 */
package com.vallelix.feature.compose.poll

import android.content.Context
import android.widget.EditText
import com.vallelix.feature.compose.message.ComposeMessageActivity
import com.vallelix.module.data.model.domain.MessageModel
import nl.vallelix.ihg.R

/** Edits a poll's question, text and answers and saves them. */
class ComposePollActivity : ComposeMessageActivity() {

    private lateinit var question: EditText
    private lateinit var answers: List<EditText>

    override fun fields(message: MessageModel) {
        question = field(message.title, R.id.composeMessageTitle)
        // Calling super here sets the body field that the base save reads, and places it between
        // the question and the answers.
        super.fields(message)
        // A message without a poll gets no answer fields, so an empty answer list is stored.
        answers = message.poll?.answers.orEmpty().map { field(it.text) }
    }

    override suspend fun store(body: String) =
        repository.edit(networkEid, messageEid, body, question.text.toString(), answers.map { it.text.toString() })

    companion object {
        fun editPollIntent(context: Context, networkEid: String, messageEid: String) =
            intent(context, ComposePollActivity::class.java, networkEid, messageEid, context.getString(R.string.EDIT_POLL))
    }
}
