/*
 * Hosts a journey list as a child fragment under a tappable label that shows the current status
 * filter, with the status name in bold. Tapping the label starts the filter activity with the
 * current status. When it returns an OK result, the chosen status is stored, the label is redrawn
 * and the list is told to refilter. The view model comes from the activity scope, and its UI state
 * is watched only to pass errors to ErrorHandler. Injection in onCreate has to run before
 * onViewCreated, which needs the injected factory.
 */
package com.vallelix.feature.journeys.overview

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.journeys.list.JourneyListFragment
import com.vallelix.feature.journeys.overview.filter.JourneyFilterActivity
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.ui.state.UiStateRender
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ihg.R
import nl.vallelix.vallelix.databinding.FragmentJourneyOverviewBinding

/**
 * The fragment observes its own UI state; onChanged reads nothing from the state but its error.
 */
class JourneyOverviewFragment : Fragment(), UiStateRender<JourneyOverviewState>, Observer<JourneyOverviewState> {

    private lateinit var viewModel: JourneyOverviewViewModel

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    private val binding by ViewBindingDelegate(FragmentJourneyOverviewBinding::inflate)

    /**
     * The list is created with TO_COMPLETE, which matches the starting value of filter below; if
     * either one changes, the label and the list disagree on first show.
     */
    private val journeyListFragment by lazy { JourneyListFragment(JourneyStatus.TO_COMPLETE) }
    private var filter: JourneyStatus = JourneyStatus.TO_COMPLETE

    /**
     * The launcher is registered in a property initializer so it exists before the fragment
     * starts, as the Activity Result API requires.
     */
    private val filterActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Reads back the same key that the click listener puts on the launch intent.
            val filter = result.data?.getSerializableExtra(JourneyFilterActivity.EXTRA_JOURNEYS_FILTER) as JourneyStatus
            // updateFilter also writes this.filter, so the next line passes the list the same
            // status that was just returned.
            updateFilter(filter)
            journeyListFragment.updateFilter(this.filter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This has to run before initViewModel, which reads viewModelsFactory.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The current filter goes out with the launch intent so the filter screen gets the active
        // status.
        binding.filterView.setOnClickListener {
            val filterIntent = Intent(context, JourneyFilterActivity::class.java)
            filterIntent.putExtra(JourneyFilterActivity.EXTRA_JOURNEYS_FILTER, filter)
            filterActivityLauncher.launch(filterIntent)
        }

        // A replace rather than an add keeps a recreated view from stacking a second list on the
        // same container.
        childFragmentManager.beginTransaction()
            .replace(binding.fragmentJourneyList.id, journeyListFragment)
            .commit()

        initViewModel()
        // This draws the label from the filter field, which keeps its value for as long as this
        // fragment instance lives.
        updateFilter(filter)
        viewModel.observeUiState(viewLifecycleOwner, this)
    }

    override fun onChanged(state: JourneyOverviewState?) {
        // The error is read with the state passed to its get, and a non-null result is handed to
        // ErrorHandler.
        state?.error?.get(state)?.let { ErrorHandler.handleError(requireActivity(), it) }
    }

    private fun initViewModel() {
        // With the activity as owner, other fragments of the same activity get this same view
        // model.
        viewModel = ViewModelProvider(requireActivity(), viewModelsFactory)[JourneyOverviewViewModel::class.java]
    }

    private fun updateFilter(filter: JourneyStatus) {
        this.filter = filter
        val filterText = filterToLocalizedString(filter)
        val showing = getString(R.string.JOURNEYS_FILTER_SHOWING, filterText)
        val showingText = SpannableString(showing)
        // indexOf finds the first match; for example, in "Showing Completed" with "Completed", the
        // bold span covers 8 to 17.
        val filterTextStart = showing.indexOf(filterText)
        val style = StyleSpan(Typeface.BOLD)
        showingText.setSpan(style, filterTextStart, filterTextStart + filterText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        binding.filterView.text = showingText
    }

    private fun filterToLocalizedString(status: JourneyStatus?): String {
        return when (status) {
            JourneyStatus.TO_COMPLETE -> getString(R.string.JOURNEYS_FILTER_TO_COMPLETE)
            JourneyStatus.COMPLETED -> getString(R.string.JOURNEYS_FILTER_COMPLETED)
            else -> status.toString()
        }
    }
}
