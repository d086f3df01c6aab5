/*
 * Lets the user pick one recipient from a list fetched from TaskService. getStartIntent packs the
 * network, source, allowed recipient types, title and filter flag. onCreate reads them, loads the
 * recipients and hands them to RecipientAdapter, whose row tap sets the result intent and
 * finishes. Load errors go to ErrorHandler and leave the list without an adapter.
 */
package com.vallelix.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.api.webservice.TaskService
import com.vallelix.controller.recipient.RecipientViewHolder
import com.vallelix.error.ErrorHandler
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.vallelix.vallelix.databinding.RowGroupItemBinding

/**
 * Recipient picker: the network's groups, departments and business units (and, to filter by, its
 * users); a tap returns RECIPIENT_EID, RECIPIENT_NAME, RECIPIENT_ICON_URL and RECIPIENT_GROUP_TYPE.
 */
class SelectRecipientActivity : AppCompatActivity() {
    @Inject
    lateinit var taskService: TaskService

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(TITLE)
        val list = RecyclerView(this).apply { layoutManager = LinearLayoutManager(context) }
        setContentView(list)
        lifecycleScope.launch {
            try {
                val recipients = taskService.getRecipients(
                    intent.getStringExtra(NETWORK_EID)!!,
                    intent.getStringExtra(SOURCE)!!,
                    intent.getStringArrayListExtra(RECIPIENT_TYPES)!!.joinToString(","),
                ).filter { intent.getBooleanExtra(FILTER_MODE, false) || it.type != RecipientViewHolder.Type.USERS.recipientType }
                list.adapter = RecipientAdapter(recipients)
            } catch (e: Exception) {
                ErrorHandler.handleError(this@SelectRecipientActivity, e)
            }
        }
    }

    /**
     * Inner class, so row taps can call the activity's setResult and finish directly.
     */
    private inner class RecipientAdapter(private val recipients: List<TaskService.TaskRecipient>) :
        RecyclerView.Adapter<RecipientViewHolder>() {
        override fun getItemCount() = recipients.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RecipientViewHolder(RowGroupItemBinding.inflate(layoutInflater, parent, false))

        override fun onBindViewHolder(holder: RecipientViewHolder, position: Int) {
            val recipient = recipients[position]
            // The lambda given to bind is the row's tap action; it captures this position's
            // recipient.
            holder.bind(recipient) {
                setResult(
                    Activity.RESULT_OK,
                    Intent()
                        .putExtra("RECIPIENT_EID", recipient.eid)
                        .putExtra("RECIPIENT_NAME", recipient.name)
                        .putExtra("RECIPIENT_ICON_URL", recipient.iconUrl)
                        .putExtra("RECIPIENT_GROUP_TYPE", RecipientViewHolder.Type.fromRecipientType(recipient.type).ordinal),
                )
                // Finishing right after setResult delivers the pick with RESULT_OK; backing out
                // instead leaves the default canceled result.
                finish()
            }
        }
    }

    companion object {
        private const val NETWORK_EID = "NETWORK_EID"
        private const val SOURCE = "SOURCE"
        private const val RECIPIENT_TYPES = "RECIPIENT_TYPES"
        private const val TITLE = "TITLE"
        private const val FILTER_MODE = "FILTER_MODE"

        /**
         * isFilterMode defaults to false, which leaves user recipients out of the list.
         */
        fun getStartIntent(
            context: Context,
            networkEid: String,
            source: String,
            recipientTypeList: List<String>,
            title: String,
            isFilterMode: Boolean = false,
        ): Intent = Intent(context, SelectRecipientActivity::class.java)
            .putExtra(NETWORK_EID, networkEid)
            .putExtra(SOURCE, source)
            .putStringArrayListExtra(RECIPIENT_TYPES, ArrayList(recipientTypeList))
            .putExtra(TITLE, title)
            .putExtra(FILTER_MODE, isFilterMode)
    }
}
