/*
 * Shows a message's earlier versions as a scrolling column of text rows under a toolbar built in
 * code. getIntent packs the network and message eids as extras, and onCreate reads them back. It
 * then asks the repository for the history and appends one row per version, or shows a toast with
 * the error.
 */
package com.vallelix.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.vallelix.storage.repository.messagedetail.MessageDetailRepository
import dagger.android.AndroidInjection
import java.text.DateFormat
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.vallelix.ihg.R

/** The earlier versions of a message, newest first, each with the time it was replaced. */
class EditHistoryActivity : AppCompatActivity() {

    @Inject lateinit var repository: MessageDetailRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, as dagger-android expects, so repository is set
        // before the history is requested.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        val toolbar = Toolbar(this)
        val list = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
        }
        // The toolbar is the first child of the same list the rows are added to, so it scrolls
        // away with them.
        setContentView(ScrollView(this).apply { addView(list) })
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(R.string.EDIT_HISTORY)
        lifecycleScope.launch {
            try {
                // Versions are ordered by edited, a millisecond timestamp, descending, so the most
                // recently replaced version comes first.
                repository.history(intent.getStringExtra(NETWORK_EID)!!, intent.getStringExtra(MESSAGE_EID)!!)
                    .sortedByDescending { it.edited }
                    .forEach { version ->
                        list.addView(TextView(this@EditHistoryActivity).apply {
                            setPadding(32, 24, 32, 24)
                            // listOfNotNull drops a missing title, body or answers list, so a row
                            // holds only the lines that version has. Each answer gets a bullet:
                            // answers [Yes, No] add the lines "• Yes" and "• No" under the date.
                            text = listOfNotNull(
                                DateFormat.getDateTimeInstance().format(Date(version.edited)),
                                version.title,
                                version.body,
                                version.answers?.joinToString("\n") { "• $it" },
                            ).joinToString("\n")
                        })
                    }
            } catch (e: Exception) {
                Toast.makeText(this@EditHistoryActivity, e.message ?: e.toString(), Toast.LENGTH_LONG).show()
            }
        }
    }

    companion object {
        private const val NETWORK_EID = "NETWORK_EID"
        private const val MESSAGE_EID = "MESSAGE_EID"

        fun getIntent(context: Context, networkEid: String, messageEid: String): Intent =
            Intent(context, EditHistoryActivity::class.java).putExtra(NETWORK_EID, networkEid).putExtra(MESSAGE_EID, messageEid)
    }
}
