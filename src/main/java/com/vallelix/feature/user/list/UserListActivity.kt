/*
 * Lists the users of one message in a plain text list. Intent extras decide whether reactors or
 * recipients are fetched and whether each name gets its reaction appended. The network comes from
 * shared storage and the message eid from the intent; both must be present, or the double-bang
 * throws.
 */
package com.vallelix.feature.user.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.vallelix.module.data.api.TimelineService
import com.vallelix.util.SharedStorageUtils
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The users who reacted to a message (with their reaction when several kinds exist), or its recipients. */
class UserListActivity : AppCompatActivity() {
    @Inject lateinit var service: TimelineService

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        val list = ListView(this)
        setContentView(list)
        val network = SharedStorageUtils(this).networkEid!!
        val eid = intent.getStringExtra(MESSAGE_EID)!!
        // Defaults to true, so getReactorsIntent does not need to set it, and only
        // getRecipientsIntent sets it to false.
        val reactors = intent.getBooleanExtra(REACTORS, true)
        // Only the reactors intent sets this, so recipients always show bare names.
        val withReaction = intent.getBooleanExtra(MULTIPLE_REACTIONS, false)
        lifecycleScope.launch {
            val users = if (reactors) service.reactors(network, eid) else service.recipients(network, eid)
            // A row reads "name (reaction)" only when reactions are enabled and that user's
            // reaction is non-null; otherwise it shows just the name.
            list.adapter = ArrayAdapter(this@UserListActivity, android.R.layout.simple_list_item_1,
                users.map { if (withReaction && it.reaction != null) "${it.name} (${it.reaction})" else it.name })
        }
    }

    companion object {
        private const val MESSAGE_EID = "MESSAGE_EID"
        private const val REACTORS = "REACTORS"
        private const val MULTIPLE_REACTIONS = "MULTIPLE_REACTIONS"

        @JvmStatic
        fun getReactorsIntent(context: Context, messageEid: String, multipleReactionsEnabled: Boolean): Intent =
            Intent(context, UserListActivity::class.java).putExtra(MESSAGE_EID, messageEid)
                .putExtra(MULTIPLE_REACTIONS, multipleReactionsEnabled)

        @JvmStatic
        fun getRecipientsIntent(context: Context, messageEid: String): Intent =
            Intent(context, UserListActivity::class.java).putExtra(MESSAGE_EID, messageEid).putExtra(REACTORS, false)
    }
}
