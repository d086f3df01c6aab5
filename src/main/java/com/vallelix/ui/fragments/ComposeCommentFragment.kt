/*
 * Builds a one-line comment form in code and posts its text through MessageDetailRepository.
 * newCommentInstance sets the network eid, the parent eid and whether the keyboard should open at
 * once. send trims the text and posts it, then clears the field. It also tells the
 * CommentsListFragment in the parent manager's commentsListContainer the new comment's eid.
 */
package com.vallelix.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.vallelix.storage.repository.messagedetail.MessageDetailRepository
import com.vallelix.util.argument
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.vallelix.ihg.R

/** The comment box under a message: sending posts the comment, which the comments list then shows. */
class ComposeCommentFragment : Fragment() {

    @Inject lateinit var repository: MessageDetailRepository

    private var networkEid by argument<String>()
    private var parentEid by argument<String>()
    private var isForcingComposeComment by argument<Boolean>()
    private lateinit var input: EditText

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        input = EditText(context).apply {
            id = R.id.composeCommentInput
            setHint(R.string.WRITE_COMMENT)
            // Zero width with weight 1 lets the field take all the width the send button leaves in
            // the horizontal row.
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        }
        val send = Button(context).apply {
            id = R.id.composeCommentSend
            setText(R.string.SEND)
            setOnClickListener { send() }
        }
        return LinearLayout(context).apply {
            addView(input)
            addView(send)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This happens only on first creation, so a recreated view doesn't reopen the keyboard.
        // Posting waits until the view is attached and laid out.
        if (isForcingComposeComment && savedInstanceState == null) view.post { showKeyboard() }
    }

    /**
     * Public, and callable once onCreateView has run, since it uses input, which is set there.
     */
    fun showKeyboard() {
        input.requestFocus()
        requireContext().getSystemService(InputMethodManager::class.java).showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun send() {
        val text = input.text.toString().trim()
        // Blank or whitespace-only text sends nothing.
        if (text.isEmpty()) return
        lifecycleScope.launch {
            try {
                val comment = repository.postComment(networkEid, parentEid, text)
                // The field is cleared only after a successful post, so on failure the text stays
                // for another try. After a success, the comments list, when it is the fragment in
                // commentsListContainer, is given the new eid.
                input.text.clear()
                (parentFragmentManager.findFragmentById(R.id.commentsListContainer) as? CommentsListFragment)?.onCommentSent(comment.eid)
            } catch (e: Exception) {
                // Errors show the exception message, or the exception itself when it has none, as
                // a long toast.
                Toast.makeText(requireContext(), e.message ?: e.toString(), Toast.LENGTH_LONG).show()
            }
        }
    }

    companion object {
        fun newCommentInstance(networkEid: String, parentEid: String, isForcingComposeComment: Boolean) =
            ComposeCommentFragment().apply {
                this.networkEid = networkEid
                this.parentEid = parentEid
                this.isForcingComposeComment = isForcingComposeComment
            }
    }
}
