/*
 * Builds an edit form in code: a toolbar, then the message's fields loaded from the repository,
 * then a save button. Subclasses change which fields appear by overriding fields, and what is
 * written by overriding store; both run inside this base flow. Saving sets RESULT_OK and finishes.
 * A failure in loading or in saving only shows its message in a toast and leaves the screen open.
 */
package com.vallelix.feature.compose.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.messagedetail.MessageDetailRepository
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.vallelix.ihg.R

/** Edits the text of an update or a comment and saves it; the screens showing it reload. */
open class ComposeMessageActivity : AppCompatActivity() {

    @Inject lateinit var repository: MessageDetailRepository

    protected lateinit var networkEid: String
    protected lateinit var messageEid: String
    private lateinit var form: LinearLayout
    private lateinit var body: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate, as dagger-android expects for activities.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // Both ids are required; starting without either one throws a NullPointerException here.
        networkEid = intent.getStringExtra(NETWORK_EID)!!
        messageEid = intent.getStringExtra(MESSAGE_EID)!!
        val toolbar = Toolbar(this)
        form = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
        }
        setContentView(ScrollView(this).apply { addView(form) })
        setSupportActionBar(toolbar)
        supportActionBar?.title = intent.getStringExtra(TITLE)
        // The save button is added only after the message has loaded and fields has run, so save
        // can never read body before it is set.
        lifecycleScope.launch {
            try {
                fields(repository.message(networkEid, messageEid))
                form.addView(Button(this@ComposeMessageActivity).apply {
                    id = R.id.composeMessageSave
                    setText(R.string.SAVE)
                    setOnClickListener { save() }
                })
            } catch (e: Exception) {
                Toast.makeText(this@ComposeMessageActivity, e.message ?: e.toString(), Toast.LENGTH_LONG).show()
            }
        }
    }

    /** Adds the fields to edit, filled from the message. */
    protected open fun fields(message: MessageModel) {
        // This must run, including from a subclass override, because save reads body and would
        // fail if it were never set.
        body = field(message.body, R.id.composeMessageBody)
    }

    /**
     * Each call appends to form, so the order of field calls is the order of the fields on screen.
     */
    protected fun field(text: String, id: Int = 0) = EditText(this).apply {
        this.id = id
        setText(text)
        form.addView(this)
    }

    /**
     * The base version writes only the body; a subclass overrides it to send more fields with the
     * same ids.
     */
    protected open suspend fun store(body: String) = repository.edit(networkEid, messageEid, body)

    private fun save() {
        lifecycleScope.launch {
            try {
                store(body.text.toString())
                setResult(RESULT_OK)
                finish()
            } catch (e: Exception) {
                Toast.makeText(this@ComposeMessageActivity, e.message ?: e.toString(), Toast.LENGTH_LONG).show()
            }
        }
    }

    companion object {
        private const val NETWORK_EID = "NETWORK_EID"
        private const val MESSAGE_EID = "MESSAGE_EID"
        private const val TITLE = "TITLE"

        /**
         * All three extras are always written; target selects which activity class opens, and
         * every subclass reads the same keys.
         */
        fun intent(context: Context, target: Class<*>, networkEid: String, messageEid: String, title: String): Intent =
            Intent(context, target).putExtra(NETWORK_EID, networkEid).putExtra(MESSAGE_EID, messageEid).putExtra(TITLE, title)

        fun editUpdateIntent(context: Context, networkEid: String, messageEid: String) =
            intent(context, ComposeMessageActivity::class.java, networkEid, messageEid, context.getString(R.string.EDIT_UPDATE))

        fun editCommentIntent(context: Context, networkEid: String, commentEid: String, composeTitle: String) =
            intent(context, ComposeMessageActivity::class.java, networkEid, commentEid, composeTitle)
    }
}
