/*
 * Shows a poll's answers as a list of plain TextViews inside the given RecyclerView. The layout
 * manager and the details button's visibility are set once in init; each render installs a fresh
 * Adapter over that poll's answers and rebinds the details click, so a reused row shows only the
 * current poll's answers.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.PollAnswerUiModel
import com.vallelix.ui.models.PollTileUiModel
import com.vallelix.usecase.StringProvider
import nl.vallelix.ihg.R

/**
 * The poll's answers, with results once the user voted or the poll ended. Tapping an answer calls
 * answerListener(pollEid, optionId, isRetraction): tapping one's own answer retracts the vote. An ended
 * poll takes no taps. The details button opens the poll, and is hidden on the detail screen
 * (isDetailScreen true).
 */
class AnswersRenderer(
    private val openDetailButton: View,
    private val recyclerView: RecyclerView,
    private val stringProvider: StringProvider,
    private val answerListener: (pollEid: String, optionId: String, isRetraction: Boolean) -> Unit,
    private val messageClickListener: (Message) -> Unit = {},
    isDetailScreen: Boolean = false,
) : Renderer<PollTileUiModel> {

    init {
        openDetailButton.setVisible(!isDetailScreen)
        // LinearLayoutManager lays items out vertically by default.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun render(item: PollTileUiModel) {
        openDetailButton.setOnClickListener { messageClickListener(item) }
        recyclerView.adapter = Adapter(item)
    }

    // Reads from the poll it was built with, so each render needs a new instance.
    private inner class Adapter(private val poll: PollTileUiModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = poll.answers.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(32, 24, 32, 24)
            }
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val answer: PollAnswerUiModel = poll.answers[position]
            (holder.itemView as TextView).apply {
                // Results appear once the user voted or the poll ended: POLL_ANSWER_RESULT gets
                // the answer text, its percentage and its vote count; otherwise only the text
                // shows.
                text = if (poll.hasVoted || poll.isEnded) {
                    stringProvider.getString(R.string.POLL_ANSWER_RESULT, answer.text, answer.percentage, answer.votes)
                } else {
                    answer.text
                }
                // The user's own answer is bold and selected.
                setTypeface(null, if (answer.isVoted) Typeface.BOLD else Typeface.NORMAL)
                isSelected = answer.isVoted
                // Passes answer.isVoted as isRetraction, e.g. true for the answer the user already
                // picked.
                setOnClickListener { if (!poll.isEnded) answerListener(poll.eid, answer.id, answer.isVoted) }
            }
        }
    }
}
