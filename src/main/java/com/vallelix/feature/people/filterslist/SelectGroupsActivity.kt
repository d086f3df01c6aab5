/*
 * Builds its list in code: the groups request runs once, in a flow tied to the activity's
 * lifecycle scope, and its result sets the adapter. A failed request goes through ErrorHandler as
 * a toast, and the list stays empty. The result intent is the only output and is set just before
 * finishing.
 */
package com.vallelix.feature.people.filterslist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.api.webservice.PeopleService
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.people.peoplelist.PeopleListFragment
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.ui.models.RootGroupEid
import com.vallelix.util.SharedStorageUtils
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import nl.vallelix.ihg.R
import nl.vallelix.vallelix.databinding.RowGroupItemBinding

/** Group picker: "All people" then the network's groups; a tap returns the eid as EXTRA_FILTER_GROUP_EID. */
class SelectGroupsActivity : AppCompatActivity() {
    @Inject
    lateinit var peopleService: PeopleService

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this).apply { layoutManager = LinearLayoutManager(context) }
        setContentView(list)
        // Runs on every creation, so a recreated activity repeats the request; the all-people
        // entry, whose eid is the enum constant's name, always comes first.
        flow { emit(peopleService.getGroups(sharedStorageUtils.networkEid!!)) }
            .onEach { groups ->
                list.adapter = GroupAdapter(listOf(GroupModel(RootGroupEid.ALL_PEOPLE.name, getString(R.string.ALL_PEOPLE), null)) + groups)
            }
            .catch { ErrorHandler.handleError(this@SelectGroupsActivity, it) }
            .launchIn(lifecycleScope)
    }

    /**
     * Declared inner so its click handler can set the activity's result and finish it.
     */
    private inner class GroupAdapter(private val groups: List<GroupModel>) : RecyclerView.Adapter<GroupHolder>() {
        override fun getItemCount() = groups.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            GroupHolder(RowGroupItemBinding.inflate(layoutInflater, parent, false))

        override fun onBindViewHolder(holder: GroupHolder, position: Int) {
            val group = groups[position]
            holder.binding.groupNameTextView.text = group.name
            holder.binding.groupDesctiptionTextView.text = group.description
            // Each bind replaces the listener, so a recycled holder always returns the group it
            // currently shows.
            holder.binding.root.setOnClickListener {
                setResult(Activity.RESULT_OK, Intent().putExtra(PeopleListFragment.EXTRA_FILTER_GROUP_EID, group.eid))
                finish()
            }
        }
    }

    private class GroupHolder(val binding: RowGroupItemBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * The chosen eid arrives only when the caller starts this for a result.
         */
        fun getIntent(context: Context) = Intent(context, SelectGroupsActivity::class.java)
    }
}
