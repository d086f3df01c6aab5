/*
 * Shows the steps of one journey as a vertical list that is driven by JourneyDetailViewModel
 * state. onViewCreated first builds the toolbar, the adapter delegates and the RecyclerView. It
 * then gets the view model, subscribes this fragment, and starts observing and fetching steps for
 * the journeyEid navigation argument. Each state that reaches onChanged reports any error, sets
 * the toolbar title and the background color, and diffs the steps plus a footer into the adapter.
 * Tapping a step opens the pager screen at that step's position.
 */
package com.vallelix.feature.journeys.detail

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.error.ErrorHandler
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.state.UiStateRender
import com.vallelix.ui.view.NoStretchDrawableItemDecorator
import com.vallelix.util.NetworkColorUtils
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ihg.R
import nl.vallelix.vallelix.databinding.FragmentJourneyStepsBinding

class JourneyStepsFragment :
    Fragment(),
    UiStateRender<JourneyDetailState>,
    Observer<JourneyDetailState> {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    private val args: JourneyStepsFragmentArgs by navArgs()

    /**
     * Inflated without attaching to the container, because onCreateView returns this root and the
     * fragment attaches it.
     */
    private val binding: FragmentJourneyStepsBinding by ViewBindingDelegate { layoutInflater, container ->
        FragmentJourneyStepsBinding.inflate(layoutInflater, container, false)
    }

    private val adapter: DelegatableAdapter by ViewLifecycleAwareDelegate {
        DelegatableAdapter()
    }

    private lateinit var viewModel: JourneyDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here so that viewModelsFactory is set before setupViewModel reads it in
        // onViewCreated.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupView adds the delegates and attaches the adapter before setupViewModel subscribes,
        // so the first state delivered finds a ready list.
        setupView()
        setupViewModel()
        // Observing starts before fetching, and both use the same journeyEid argument.
        viewModel.observeJourneySteps(args.journeyEid)
        viewModel.fetchJourneySteps(args.journeyEid)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_journey_detail, menu)
    }

    /**
     * A null state is ignored and leaves the current list as it is.
     */
    override fun onChanged(state: JourneyDetailState?) {
        state?.let {
            // An error in the state is handed to ErrorHandler, and the list is still updated
            // below.
            it.error.get(it)?.let { error ->
                ErrorHandler.handleError(requireActivity(), error)
            }
            // Starts empty, so a state with no journey clears the list.
            var items = listOf<JourneyStepUiModel>()
            it.journey?.let { journey ->
                binding.toolbar.title = journey.title
                // The journey's color string is parsed and applied to the whole root view.
                binding.root.setBackgroundColor(Color.parseColor(journey.backgroundColor))
                items = journey.steps
            }
            // A footer is only shown below a non-empty list of steps
            if (items.isNotEmpty()) {
                // For example, 3 steps become 4 items with the footer last, while 0 steps stay at
                // 0 items.
                items = items + JourneyStepUiModel.Footer
            }
            // The diff compares the adapter's current items with the new list.
            adapter.setItemsWithDiffs(
                items,
                CommonDiffUtilCallback(
                    adapter.getItems(),
                    items
                )
            )
        }
    }

    private fun setupView() {
        NetworkColorUtils.setStatusBarColor(
            requireActivity(),
            ContextCompat.getColor(requireContext(), R.color.white)
        )

        val controller = findNavController()
        binding.toolbar.setupWithNavController(controller)
        // The toolbar is not the action bar, so onCreateOptionsMenu never runs: it takes the menu itself.
        binding.toolbar.inflateMenu(R.menu.menu_journey_detail)
        // Close finishes the whole activity instead of going back. Any other item falls through to
        // Fragment.onOptionsItemSelected.
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.actionClose -> {
                    requireActivity().finish()
                    true
                }
                else -> super.onOptionsItemSelected(it)
            }
        }

        // Step rows report their adapter position on click. That position is passed on with the
        // journeyEid and a fixed color resource id, not a resolved color.
        adapter
            .addDelegate(JourneyDetailStepPageAdapterDelegate { position ->
                controller.navigate(
                    JourneyStepsFragmentDirections.actionToJourneyPagerScreen(
                        position = position,
                        journeyEid = args.journeyEid,
                        journeyIndicatorColor = R.color.journey_mint
                    )
                )
            })
            .addDelegate(JourneyDetailStepFooterAdapterDelegate())

        with(binding.listJourneySteps) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@JourneyStepsFragment.adapter

            // The divider drawable must resolve, because the non-null assertion throws otherwise.
            val divider =
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.divider_vertical_dashed_line
                )!!
            addItemDecoration(
                NoStretchDrawableItemDecorator(divider, DividerItemDecoration.VERTICAL)
            )
        }
    }

    private fun setupViewModel() {
        // Scoping the view model to this fragment keeps it for the fragment's lifetime, across
        // configuration changes.
        viewModel = ViewModelProvider(this, viewModelsFactory)[JourneyDetailViewModel::class.java]
        with(viewModel) {
            // Passes this fragment in both roles it implements, as lifecycle owner and as state
            // observer.
            observeUiState(this@JourneyStepsFragment, this@JourneyStepsFragment)
        }
    }
}
