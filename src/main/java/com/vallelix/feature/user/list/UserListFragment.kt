/*
 * Loads users page by page from PeopleService into a RecyclerView. The first page is requested at
 * offset 0 once the view exists, and the scroll listener's callback requests the next page with
 * the current list size as the offset. Each page is appended to the users list that the inner
 * adapter reads, and a page at offset 0 replaces the list instead. The listener's loading flag is
 * set before each request and cleared when the page arrives; hasMore is set from whether the page
 * came back full. The group eid argument switches between network users and group members.
 */
package com.vallelix.feature.user.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.api.GlideApp
import com.vallelix.api.webservice.PeopleService
import com.vallelix.error.ErrorHandler
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.util.LoadMoreListener
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import nl.vallelix.ihg.R

/** The users of a network, or the members of one of its groups, in pages of 20 loaded on scroll. */
class UserListFragment : Fragment() {
    @Inject
    lateinit var peopleService: PeopleService

    /**
     * Owned by the fragment and read directly by the adapter, which keeps no copy of its own.
     */
    private val users = mutableListOf<UserResponse>()
    private val adapter = UserAdapter()
    /**
     * Created in onCreateView, so loadPage can only run after the view is built.
     */
    private lateinit var loadMoreListener: LoadMoreListener

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            // A missing flag reads as false, since Bundle.getBoolean defaults to false.
            isNestedScrollingEnabled = requireArguments().getBoolean(IS_SCROLLABLE)
            adapter = this@UserListFragment.adapter
            // The offset is the number of users already loaded; for example, after two full pages
            // users.size is 40, so the next request uses offset 40 with limit 20.
            loadMoreListener = LoadMoreListener(this@UserListFragment.adapter) { loadPage(users.size) }
            addOnScrollListener(loadMoreListener)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadPage(0)
    }

    private fun loadPage(offset: Int) {
        loadMoreListener.loading = true
        val networkEid = requireArguments().getString(NETWORK_EID)!!
        val groupEid = requireArguments().getString(GROUP_EID)
        // The flow emits a single page. Because it is launched in the view lifecycle scope, it is
        // cancelled when the view is destroyed.
        flow {
            emit(
                if (groupEid == null) peopleService.getUsers(networkEid, PAGE_LIMIT, offset)
                else peopleService.getGroupMembers(networkEid, groupEid, PAGE_LIMIT, offset)
            )
        }.onEach { page ->
            if (offset == 0) users.clear()
            // Appends the page; only the offset 0 case cleared the list first.
            users += page
            adapter.notifyDataSetChanged()
            // Only a full page counts as maybe more. For example, 45 users arrive as 20, 20 and 5,
            // and the page of 5 sets hasMore false; with exactly 40 users, one more request
            // returns an empty page.
            loadMoreListener.hasMore = page.size == PAGE_LIMIT
            loadMoreListener.loading = false
        }.catch { ErrorHandler.handleError(requireActivity(), it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private inner class UserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Reads the fragment's list directly, so any change to users must be followed by a notify
         * call.
         */
        override fun getItemCount() = users.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val user = users[position]
            holder.itemView.findViewById<TextView>(R.id.labelName).text = user.name
            // Glide is bound to the item view, so the request follows that view's lifecycle;
            // circleCrop shows the avatar round.
            GlideApp.with(holder.itemView).load(user.avatarUrl).placeholder(R.color.yellow_dark).circleCrop()
                .into(holder.itemView.findViewById<ImageView>(R.id.imageAvatar))
        }
    }

    companion object {
        private const val PAGE_LIMIT = 20
        private const val NETWORK_EID = "networkEid"
        private const val GROUP_EID = "groupEid"
        private const val IS_SCROLLABLE = "isScrollable"

        fun getNetworkUsersInstance(networkEid: String, isScrollable: Boolean) = UserListFragment().apply {
            arguments = bundleOf(NETWORK_EID to networkEid, IS_SCROLLABLE to isScrollable)
        }

        /**
         * Setting GROUP_EID is what makes loadPage fetch group members instead of network users.
         */
        fun getGroupMembersInstance(networkEid: String, groupEid: String, isScrollable: Boolean) = UserListFragment().apply {
            arguments = bundleOf(NETWORK_EID to networkEid, GROUP_EID to groupEid, IS_SCROLLABLE to isScrollable)
        }
    }
}
