/*
 * Lets the user pick a single user of a network. newIntent packs the network eid and title, and
 * onCreate fetches the users from TaskService and shows one row for each. A tap returns that
 * user's eid and finishes. Load errors go to ErrorHandler, leaving the list empty.
 */
package com.vallelix.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.api.webservice.TaskService
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.ViewUtils
import com.vallelix.module.data.model.api.response.UserResponse
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.vallelix.ihg.R

/** User picker: the network's users; a tap returns SELECTED_USERS_EIDS with that user. */
class SelectUsersActivity : AppCompatActivity() {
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
                // The adapter is set only after the request succeeds; until then the list has no
                // adapter and shows nothing.
                list.adapter = UserAdapter(taskService.getUsers(intent.getStringExtra(NETWORK_EID)!!))
            } catch (e: Exception) {
                ErrorHandler.handleError(this@SelectUsersActivity, e)
            }
        }
    }

    private inner class UserAdapter(private val users: List<UserResponse>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = users.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_user, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val user = users[position]
            holder.itemView.findViewById<TextView>(R.id.labelName).text = user.name
            ViewUtils.loadNetworkImageWithCropping(holder.itemView.findViewById<ImageView>(R.id.imageAvatar), user.avatarUrl)
            holder.itemView.setOnClickListener {
                // The eid is wrapped in a one-element ArrayList, so the caller reads it with
                // getStringArrayListExtra.
                setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra("SELECTED_USERS_EIDS", arrayListOf(user.eid)))
                finish()
            }
        }
    }

    companion object {
        private const val NETWORK_EID = "NETWORK_EID"
        private const val TITLE = "TITLE"

        fun newIntent(context: Context, networkEid: String, title: String): Intent =
            Intent(context, SelectUsersActivity::class.java).putExtra(NETWORK_EID, networkEid).putExtra(TITLE, title)
    }
}
