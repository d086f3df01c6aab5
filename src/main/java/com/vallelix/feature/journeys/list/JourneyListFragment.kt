/*
 * Shows a paged list of journeys, optionally filtered by status, and opens a detail screen when a
 * card is tapped. The view model is scoped to the hosting activity and pushes each
 * JourneyListState into onChanged. onChanged reports the state's error, updates the scroll
 * listener's paging flags and diffs the new journeys into the adapter. The adapter and load-more
 * listener last only as long as the view. Injection in onCreate must run before the lazy view
 * model is first read.
 */
package com.vallelix.feature.journeys.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.journeys.detail.JourneyDetailActivity
import com.vallelix.feature.journeys.detail.JourneyDetailActivityArgs
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.state.UiStateRender
import com.vallelix.util.LoadMoreListener
import com.vallelix.util.argumentOrNull
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import nl.vallelix.vallelix.databinding.FragmentJourneyListBinding

class JourneyListFragment : Fragment(), UiStateRender<JourneyListState>, Observer<JourneyListState> {
    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    private val binding by ViewBindingDelegate(FragmentJourneyListBinding::inflate)
    private val adapter by ViewLifecycleAwareDelegate { DelegatableAdapter() }
    /**
     * The next page starts at the adapter's current item count. For example, with 20 journeys
     * shown, the fetch starts at offset 20 and uses the current filter.
     */
    private val loadMoreListener by ViewLifecycleAwareDelegate { LoadMoreListener(adapter) { viewModel.fetchJourneys(adapter.itemCount, filter) } }
    /**
     * Because the provider is built on the activity, fragments in the same activity get the same
     * view model instance. The first access needs viewModelsFactory to be injected already.
     */
    private val viewModel: JourneyListViewModel by lazy {
        ViewModelProvider(
            requireActivity(), viewModelsFactory
        ).get(JourneyListViewModel::class.java)
    }

    /**
     * Kept in the arguments, so a recreated fragment lists with the same filter.
     */
    private var filter: JourneyStatus? by argumentOrNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This injection must come before onViewCreated, which is where viewModel is first used.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.listJourneys) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@JourneyListFragment.adapter
            addOnScrollListener(loadMoreListener)
        }
        adapter.addDelegate(JourneyCardAdapterDelegate {
            navigateToJourneyDetail(it)
        })
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so
        // onChanged never touches a dead binding.
        viewModel.observeUiState(viewLifecycleOwner, this)
        loadData()
    }

    override fun onChanged(state: JourneyListState?) {
        if (state == null) return
        state.error.get(state)?.let { error ->
            ErrorHandler.handleError(requireActivity(), error)
        }
        // The paging flags let the scroll listener decide when a further fetch should be
        // triggered.
        loadMoreListener.hasMore = state.hasMore
        loadMoreListener.loading = state.isLoading
        adapter.setItemsWithDiffs(state.journeys, CommonDiffUtilCallback(adapter.items, state.journeys))
    }

    private fun navigateToJourneyDetail(journey: JourneysModel) {
        startActivity(
            Intent(requireActivity(), JourneyDetailActivity::class.java).apply {
                putExtras(JourneyDetailActivityArgs(journey.eid).toBundle())
            }
        )
    }

    private fun loadData() {
        // The view model subscribes for the current filter first, and then the first page is
        // requested from offset 0.
        viewModel.subscribeToData(filter)
        viewModel.fetchJourneys(0, filter)
    }

    /**
     * The new filter is stored before reloading, so paging and recreation both use it. The list
     * then restarts from offset 0.
     */
    fun updateFilter(filter: JourneyStatus?) {
        this.filter = filter
        loadData()
    }

    companion object {
        /**
         * Lets callers create the fragment as JourneyListFragment(filter), with the filter
         * defaulting to null.
         */
        operator fun invoke(filter: JourneyStatus? = null): JourneyListFragment {
            return JourneyListFragment().apply {
                this.filter = filter
            }
        }
    }
}
