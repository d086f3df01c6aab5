/*
 * Shows the steps of one journey as swipeable pages, which it loads through JourneyDetailViewModel
 * using the journey id from the navigation args. Each state emission passes the steps to
 * JourneyPagerAdapter. The page-change callback and onChanged both refresh the previous/next
 * buttons, the page indicator and the mark-as-done controls. The callback also records
 * selectedItemPosition, which later emissions and the mark-done click use to find the current
 * page. Marking a step done tells the resumed page fragment, then rewrites the adapter list with
 * that step flagged done.
 */
package com.vallelix.feature.journeys.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.viewpager2.widget.ViewPager2
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.journeys.detail.JourneyDetailState
import com.vallelix.feature.journeys.detail.JourneyDetailViewModel
import com.vallelix.feature.journeys.detail.page.JourneyPageFragment
import com.vallelix.ui.state.UiStateRender
import com.vallelix.util.nextPage
import com.vallelix.util.previousPage
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ihg.R
import nl.vallelix.vallelix.databinding.FragmentJourneyPagerBinding

class JourneyPagerFragment :
    Fragment(),
    Observer<JourneyDetailState>,
    UiStateRender<JourneyDetailState> {
    private val args: JourneyPagerFragmentArgs by navArgs()
    private val binding by ViewBindingDelegate(FragmentJourneyPagerBinding::inflate)
    private val adapter by ViewLifecycleAwareDelegate { JourneyPagerAdapter(this) }
    private lateinit var viewModel: JourneyDetailViewModel

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    /**
     * The index last reported by onPageSelected, starting at 0. onChanged reads it once the
     * adapter already holds items, and the mark-done click reads it to choose which step to flag.
     */
    private var selectedItemPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before onViewCreated, because setupViewModel reads the lateinit
        // viewModelsFactory.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()

        // Both view model calls need the journey id. Without an arguments bundle nothing is
        // requested and the pager stays empty.
        arguments?.let {
            viewModel.observeJourneySteps(args.journeyEid)
            viewModel.fetchJourneySteps(args.journeyEid)
        }
    }

    override fun onChanged(uiState: JourneyDetailState?) {
        uiState?.apply {
            error.get(this)?.let { ErrorHandler.handleError(requireActivity(), it) }
            // The first journey emission moves the pager to args.position without animation; later
            // ones keep the page being viewed. That position must be a valid index into steps, or
            // the items lookup throws.
            journey?.let { journey ->
                val position = if (adapter.itemCount == 0) args.position else selectedItemPosition
                adapter.updateItems(journey.steps)
                binding.pageIndicator.attach(binding.viewPagerJourneyPage)
                binding.viewPagerJourneyPage.setCurrentItem(position, false)

                updateNavigationButtonState(position, adapter.itemCount)
                updateMarkAsDoneButtonState(adapter.items[position].isDone)
            }
        }
    }

    private fun updateNavigationButtonState(position: Int, size: Int) {
        // With size 3 and position 2, next is disabled and previous is enabled. With size 1, both
        // are disabled and the indicator is hidden.
        binding.buttonNext.isEnabled = position < size - 1 && size > 1
        binding.buttonPrevious.isEnabled = position > 0 && size > 1
        binding.pageIndicator.isVisible = size > 1
    }

    /**
     * A done step hides the mark-as-done label and its warning, shows the read label and disables
     * the button. A step not yet done gets the reverse.
     */
    private fun updateMarkAsDoneButtonState(isDone: Boolean) {
        binding.labelMarkAsDone.isVisible = !isDone
        binding.labelMarkAsDoneWarning.isVisible = !isDone
        binding.labelRead.isVisible = isDone
        binding.buttonMarkDone.isEnabled = !isDone
    }

    private fun setupView() {
        binding.toolbar.setupWithNavController(findNavController())
        // getColorStateList can return null, in which case the indicator keeps its current color.
        ResourcesCompat
            .getColorStateList(
                resources,
                getIndicatorColor(args.journeyIndicatorColor),
                null,
            )?.let {
                binding.pageIndicator.setIndicatorColor(it)
            }
        binding.viewPagerJourneyPage.adapter = adapter
        binding.viewPagerJourneyPage.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // This runs for every selection, including the setCurrentItem call in
                    // onChanged. It updates the title and controls before storing the position.
                    val currentItem = adapter.items[position]
                    binding.toolbar.title = currentItem.title

                    updateNavigationButtonState(position, adapter.itemCount)
                    updateMarkAsDoneButtonState(currentItem.isDone)

                    selectedItemPosition = position
                }
            },
        )
        // ViewPager2 keeps up to three pages built on each side of the current one.
        binding.viewPagerJourneyPage.offscreenPageLimit = 3

        binding.buttonPrevious.setOnClickListener {
            binding.viewPagerJourneyPage.previousPage()
        }
        binding.buttonNext.setOnClickListener {
            binding.viewPagerJourneyPage.nextPage()
        }
        binding.buttonMarkDone.setOnClickListener {
            // The first child fragment in RESUMED state is taken as the current page. At least one
            // must be resumed and it must be a JourneyPageFragment, or first or the cast throws.
            childFragmentManager.fragments
                .first { it.lifecycle.currentState == Lifecycle.State.RESUMED }
                .let { it as JourneyPageFragment }
                .markAsDone()

            updateMarkAsDoneButtonState(isDone = true)
            // The copy is swapped into a new list and passed to updateItems, so the adapter's step
            // matches the disabled button. Swiping away and back then still shows the step as done
            // until the next emission replaces the list.
            val currentItem = adapter.items[selectedItemPosition]
            val newItem = currentItem.copy(isDone = true)
            val newList = adapter.items.toMutableList()
            newList[selectedItemPosition] = newItem
            adapter.updateItems(newList)
        }
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, viewModelsFactory).get(JourneyDetailViewModel::class.java)
        viewModel.observeUiState(this, this)
    }

    /**
     * Maps a journey color resource to its tint list. Any other value, including null, gets the
     * default page indicator tint.
     */
    private fun getIndicatorColor(color: Int?) =
        when (color) {
            R.color.journey_purple -> R.color.tint_journey_purple
            R.color.journey_blue -> R.color.tint_journey_blue
            R.color.journey_yellow -> R.color.tint_journey_yellow
            R.color.journey_red -> R.color.tint_journey_red
            R.color.journey_mint -> R.color.tint_journey_mint
            else -> R.color.tint_page_indicator_item
        }
}
