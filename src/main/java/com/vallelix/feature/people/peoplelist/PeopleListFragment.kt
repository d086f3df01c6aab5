/*
 * Shows a people list whose content depends on an optional filter group, with a label that opens a
 * group picker. onViewCreated wires the flow in order: it gets the view model, observes its state,
 * requests the subscription type, places a child UserListFragment for the current filter,
 * registers the picker launcher and loads the filter label. A picker result goes back through
 * setFragment and loadFilter, so the child list and label change together. State updates show the
 * filter row only for enterprise networks, set the label to the loaded group's name and pass
 * errors to ErrorHandler.
 */
package com.vallelix.feature.people.peoplelist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.setVisible
import com.vallelix.feature.people.filterslist.SelectGroupsActivity
import com.vallelix.feature.user.list.UserListFragment
import com.vallelix.ui.models.RootGroupEid
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.argumentOrNull
import com.vallelix.util.setMenuIconsTint
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ihg.R
import nl.vallelix.vallelix.databinding.FragmentPeopleListBinding

class PeopleListFragment : Fragment(), Observer<PeopleListState> {

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    private val binding: FragmentPeopleListBinding by ViewBindingDelegate(FragmentPeopleListBinding::inflate)
    /**
     * The !! throws if sharedStorageUtils holds no networkEid, so a network must be stored before
     * this fragment builds its list.
     */
    private val networkEid: String by ViewLifecycleAwareDelegate { sharedStorageUtils.networkEid!! }
    private var filterGroupEid: String? by argumentOrNull()
    private lateinit var viewModel: PeopleListViewModel
    private lateinit var userListFragment: UserListFragment
    private lateinit var selectedFilterGroupLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so that the factory and storage fields are set before onViewCreated
        // reads them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        viewModel = ViewModelProvider(this, viewModelsFactory).get(PeopleListViewModel::class.java)
        // Observation uses viewLifecycleOwner because onChanged writes to binding views, which
        // exist only while the view does.
        viewModel.observeUiState(viewLifecycleOwner, this)
        viewModel.getNetworkSubscription()
        setFragment(filterGroupEid)
        // The launcher must be assigned before the click listener below can run, because it is a
        // lateinit.
        registerSelectGroupsLauncher()
        loadFilter(filterGroupEid)

        binding.textFilter.setOnClickListener {
            selectedFilterGroupLauncher.launch(SelectGroupsActivity.getIntent(requireContext()))
            // The slide animation is applied after the picker is launched.
            activity?.overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out)
        }
    }

    override fun onDestroy() {
        selectedFilterGroupLauncher.unregister()
        super.onDestroy()
    }

    override fun onChanged(state: PeopleListState?) {
        if (state == null) return

        binding.containerFilters.setVisible(state.isEnterprise)
        // A null filterGroup leaves the label as it is, because the all-people label is set
        // directly by setFilterToAllPeople.
        state.filterGroup?.let { binding.textFilter.text = it.name }
        state.error[state]?.let { ErrorHandler.handleError(requireActivity(), it) }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)
        menu.setMenuIconsTint()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Clearing the action view leaves the search item as a plain icon with no inline
        // expandable view.
        menu.findItem(R.id.action_search).actionView = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Home finishes the whole host activity rather than popping this fragment.
                requireActivity().finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun loadFilter(filter: String?) {
        // Only a group filter goes through the view model, and its name then arrives in onChanged;
        // null means all people and sets the label right away.
        if (filter != null) viewModel.loadFilterGroup(filter) else setFilterToAllPeople()
    }

    private fun setFilterToAllPeople() {
        binding.textFilter.setText(getString(R.string.ALL_PEOPLE))
    }

    private fun setFragment(filter: String?) {
        // A null filter lists every user of the network, and a group filter lists that group's
        // members; both lists scroll.
        userListFragment = if (filter == null) {
            UserListFragment.getNetworkUsersInstance(networkEid, isScrollable = true)
        } else {
            UserListFragment.getGroupMembersInstance(networkEid, filter, isScrollable = true)
        }

        childFragmentManager.beginTransaction().apply {
            // A new list replaces the shown one, so a re-picked filter never stacks a second list.
            val isNewFragment = childFragmentManager.fragments.contains(userListFragment).not()
            when {
                !isNewFragment -> show(userListFragment)
                else -> replace(R.id.fragmentContainer, userListFragment)
            }
        }.commit()

        // Storing the filter means the current choice is the one the delegate holds after each
        // picker result.
        filterGroupEid = filter
    }

    private fun registerSelectGroupsLauncher() {
        selectedFilterGroupLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // A cancelled result, or one with no data, changes neither the list nor the
                    // label.
                    result.data?.let { data ->
                        // The root group means no filter, i.e. all people of the network
                        val groupFilterEid = when (val selectedGroup =
                            data.getStringExtra(EXTRA_FILTER_GROUP_EID)) {
                            // For example, a returned ALL_PEOPLE name gives null and the
                            // network-wide list, while a returned "g1" gives the members of g1; a
                            // missing extra also gives null.
                            RootGroupEid.ALL_PEOPLE.name -> null
                            else -> selectedGroup
                        }
                        setFragment(groupFilterEid)
                        loadFilter(groupFilterEid)
                    }
                }
            }
    }

    companion object {
        const val SELECT_GROUPS_REQUEST_CODE = 201

        /**
         * A null filter opens the all-people list.
         */
        fun newInstance(filter: String?) = PeopleListFragment().apply { filterGroupEid = filter }

        /**
         * The picker must put the selected group under this key for the result handler to read it.
         */
        const val EXTRA_FILTER_GROUP_EID = "EXTRA_FILTER_GROUP_EID"
    }
}
