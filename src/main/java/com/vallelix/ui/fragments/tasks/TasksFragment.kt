/*
 * Shows the task screen: two task-list pages in a view pager under a tab strip, a create-task
 * button, and a sort-and-filter toolbar action with a count badge. On view creation it binds the
 * pager, gets the activity-scoped TasksViewModel and observes its state; onChanged acts on
 * one-shot events in each TasksState and applies the badge and tab counts. Setting badgeCount
 * invalidates the menu, so onPrepareOptionsMenu redraws the badge. Feature toggles, each read
 * once, choose the create-task flow and which sort-and-filter screen opens. The task-updates use
 * case is connected in onCreate and disconnected in onDestroy, so it spans the fragment's
 * lifetime, not the view's.
 */
package com.vallelix.ui.fragments.tasks

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager

import com.google.android.material.snackbar.Snackbar
import com.vallelix.dagger.MainDispatcher
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.makeSnackbar
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.fragments.ViewPagerAdapter
import com.vallelix.ui.state.UiStateRender
import com.vallelix.ui.view.FabAction
import com.vallelix.ui.view.FabState
import com.vallelix.usecase.ListenForTaskUpdatesUseCase
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.UiUtils
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import com.vallelix.viewmodel.tasks.TasksState
import com.vallelix.viewmodel.tasks.TasksViewModel

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import nl.vallelix.ihg.R
import nl.vallelix.vallelix.databinding.FragmentTasksBinding

/**
 * Also acts as the ViewPagerDelegate of its own adapter, supplying page count, pages and titles
 * through getCount, createFragment and getName.
 */
class TasksFragment : Fragment(), UiStateRender<TasksState>, Observer<TasksState>, ViewPagerAdapter.ViewPagerDelegate {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    @Inject
    lateinit var listenForTaskUpdatesUseCase: ListenForTaskUpdatesUseCase

    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    @MainDispatcher
    @Inject
    lateinit var mainDispatcher: CoroutineDispatcher

    lateinit var viewModel: TasksViewModel

    /**
     * createFragment and getName map position 0 to my tasks and any other position to other tasks,
     * so a count above 2 would repeat the other-tasks page.
     */
    private val pageCount = 2

    private var fragmentBridgeViewModel: FragmentBridgeViewModel? = null
    /**
     * onCreateView returns this binding's root, so the fragment's view comes from
     * FragmentTasksBinding.inflate through this delegate.
     */
    private val binding: FragmentTasksBinding by ViewBindingDelegate(FragmentTasksBinding::inflate)

    /**
     * Built with childFragmentManager so the pages are child fragments of this screen, and with
     * this fragment as the delegate.
     */
    private val adapter: ViewPagerAdapter by ViewLifecycleAwareDelegate {
        ViewPagerAdapter(
            childFragmentManager,
            this
        )
    }

    /**
     * Lives on the fragment, not the view, so viewModel.subscribe runs on the first onViewCreated
     * only; later recreated views just observe again and call subscribeToEmitter.
     */
    private var isFirstOpen = true
    private var snackbar: Snackbar? = null
    /**
     * Every assignment, even of an unchanged value, invalidates the options menu, which makes
     * onPrepareOptionsMenu run setupBadge with the new count.
     */
    private var badgeCount: Int = 0
        set(value) {
            field = value
            requireActivity().invalidateOptionsMenu()
        }
    /**
     * Null until the first toggle value is read; the value outlives view recreation, so later
     * views skip the read. A button tap while it is still null takes the same path as false.
     */
    private var taskPermissionEnabled: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
        // Paired with disconnect in onDestroy.
        listenForTaskUpdatesUseCase.connect()
    }

    override fun onDestroy() {
        listenForTaskUpdatesUseCase.disconnect()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the first view of this fragment waits for the toggles; the coroutine is tied to the
        // view lifecycle, so it is cancelled if the view is destroyed before a value arrives.
        if (taskPermissionEnabled == null) {
            viewLifecycleOwner.lifecycleScope.launch(mainDispatcher) {
                featureToggleRepositoryCo.observeCombinedToggles()
                    .first().let { featureToggles ->
                        taskPermissionEnabled = featureToggles.taskPermission
                        binding.createTaskFab.isVisible = true
                    }
            }
        } else {
            binding.createTaskFab.isVisible = true
        }
        setHasOptionsMenu(true)
        setupTabLayout()
        // Must run before observeUiState and subscribe, because viewModel is lateinit and reading
        // it earlier would throw.
        initViewModel()
        viewModel.observeUiState(viewLifecycleOwner, this)
        if (isFirstOpen) {
            viewModel.subscribe()
            isFirstOpen = false
        }
        viewModel.subscribeToEmitter()
        // fragmentBridgeViewModel is set only when the activity is a BridgeViewModel; otherwise
        // this call is skipped.
        fragmentBridgeViewModel?.updateActivityConfiguration(R.id.tasksScreen, getActivityConfiguration())

        binding.createTaskFab.setState(FabState.SINGLE(FabAction.ADD))
        // With permission true, the view model decides and answers through the createTask event in
        // onChanged; otherwise the options sheet opens with individual assignment allowed.
        binding.createTaskFab.setSelectionListener {
            if (taskPermissionEnabled == true) {
                viewModel.startCreateTask()
            } else {
                showCreateTaskOptions(true)
            }
        }
    }

    /**
     * The sheet is a child fragment; the task type picked in it goes on to openCreateTaskScreen
     * together with this flag.
     */
    private fun showCreateTaskOptions(canAssignIndividualTasks: Boolean) {
        TaskCreateOptionsFragment.newInstance().also { fragment ->
            fragment.setListener { taskType ->
                openCreateTaskScreen(taskType, canAssignIndividualTasks)
            }
            fragment.show(childFragmentManager, TaskCreateOptionsFragment.TAG)
        }
    }

    /**
     * Error, refresh, filter-change and create-task fields are read through get(state) and acted
     * on only when that returns non-null; badge and tab counts are applied on every non-null
     * state.
     */
    override fun onChanged(state: TasksState?) {
        state?.let {
            it.error.get(it)?.let { error -> ErrorHandler.handleError(requireActivity(), error) }
            it.newInformationAvailable.get(it)?.run {
                // Indefinite, so it stays until its action is used or openCreateTaskScreen
                // dismisses it; its action refetches both lists. A new prompt replaces the stored
                // reference.
                snackbar = requireActivity().makeSnackbar(R.string.TASKS_REFRESH_CTA, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ACTION_VIEW) {
                        fetchTasks()
                    }.also { newSnackbar -> newSnackbar.show() }
            }

            it.sortAndFilterOptionsChanged.get(it)?.let {
                fetchTasks()
            }

            it.createTask.get(it)?.let {
                // When group tasks are allowed the user picks a type in the sheet; otherwise the
                // create screen opens directly for an individual task.
                if (it.canAssignGroupTasks) {
                    showCreateTaskOptions(it.canAssignIndividualTasks)
                } else {
                    openCreateTaskScreen(TaskType.INDIVIDUAL, it.canAssignIndividualTasks)
                }
            }

            badgeCount = it.badgeCount
            showTabsCount(it.myTasksTotalCount, it.otherTasksTotalCount)
        }
    }

    private fun showTabsCount(myTasksCount: Int, otherTasksCount: Int) {
        // Counts appear only when at least one is nonzero: 0 and 3 give both titles with counts (0
        // and 3), while 0 and 0 give the plain titles.
        if (myTasksCount != 0 || otherTasksCount != 0) {
            binding.tabLayout.getTabAt(0)?.text =
                getString(R.string.TASK_LIST_TAB_TITLE_MY_TASKS_WITH_COUNT, myTasksCount)
            binding.tabLayout.getTabAt(1)?.text =
                getString(R.string.TASK_LIST_TAB_TITLE_OTHER_TASKS_WITH_COUNT, otherTasksCount)
        } else {
            binding.tabLayout.getTabAt(0)?.text =
                getString(R.string.TASK_LIST_TAB_TITLE_MY_TASKS)
            binding.tabLayout.getTabAt(1)?.text =
                getString(R.string.TASK_LIST_TAB_TITLE_OTHER_TASKS)
        }
    }

    private fun setupTabLayout() {
        NetworkColorUtils.updateTabLayoutColors(binding.tabLayout)
        // Tab texts set here are later overwritten by showTabsCount whenever a state arrives.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.viewPager.adapter = adapter
        binding.viewPager.currentItem = 0
        // Added after currentItem is set, so selecting the initial page logs no tab event; only
        // later page changes do.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                sendAnalyticsEventForTabTracking(position)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) = Unit

            override fun onPageScrollStateChanged(state: Int) = Unit
        })
    }

    /**
     * Both lists are refetched, whichever tab is showing.
     */
    private fun fetchTasks() {
        viewModel.fetchMyTasksData()
        viewModel.fetchOtherTasksData()
    }

    override fun getCount() = pageCount

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            TasksListFragment.myTasksInstance
        } else {
            TasksListFragment.othersInstance
        }
    }

    override fun getName(position: Int): String {
        return if (position == 0) {
            requireContext().getString(R.string.TASK_LIST_TAB_TITLE_MY_TASKS)
        } else {
            requireContext().getString(R.string.TASK_LIST_TAB_TITLE_OTHER_TASKS)
        }
    }

    /**
     * The refresh snackbar is dismissed first so it does not remain on screen after navigating
     * away; the analytics event is logged before navigation.
     */
    private fun openCreateTaskScreen(type: TaskType, canAssignIndividualTasks: Boolean) {
        snackbar?.dismiss()
        sendAnalyticsForInitiateTaskCreation(type)
        val directions = TasksFragmentDirections.actionToCreateTaskScreen(
            TaskOperation.Create(type, canAssignIndividualTasks)
        )
        findNavController().navigate(directions)
    }

    /**
     * Draws an oval badge filled with the status bar color and outlined with a 2 dp stroke in the
     * toolbar foreground color; it is hidden when the count is 0.
     */
    private fun setupBadge(menu: Menu) {
        menu.findItem(R.id.task_action_sort_and_filter)?.let { itemTask ->
            val textViewCount = itemTask.actionView.findViewById<TextView>(R.id.txtBadgeCount)
            GradientDrawable()
                .apply {
                    shape = GradientDrawable.OVAL
                    setColor(NetworkColors.getInstance().statusBarColor)
                    setStroke(
                        UiUtils.convertDpsToPixels(requireContext(), 2f),
                        NetworkColors.getInstance().toolbarFgColor
                    )
                }
                .let {
                    textViewCount.background = it
                }
            textViewCount.setTextColor(NetworkColors.getInstance().toolbarFgColor)
            textViewCount.text = badgeCount.toString()
            textViewCount.isVisible = badgeCount > 0

            // A custom action view takes taps itself, so its click is forwarded to
            // onOptionsItemSelected to reach the same handling as the menu item.
            itemTask.actionView.setOnClickListener {
                onOptionsItemSelected(itemTask)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.tasks_menu_sort_and_filter, menu)
    }

    /**
     * Runs after the menu is created and again after each invalidateOptionsMenu, so the badge
     * always reflects the latest badgeCount.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        setupBadge(menu)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.task_action_sort_and_filter -> {
            logSortFilterClickEvent()
            // The click is reported as handled at once; navigation happens only after the first
            // toggle value is emitted, and only while this screen is still the current one (a
            // second tap, or another screen opened meanwhile, has no such action). This launch
            // uses the fragment's lifecycleScope, not the view's.
            lifecycleScope.launch(mainDispatcher) {
                featureToggleRepositoryCo.observeCombinedToggles()
                    .first().let { featureToggles ->
                        if (findNavController().currentDestination?.id != R.id.tasksScreen) return@launch
                        // The toggle chooses between the single sort-and-filter screen and its
                        // tabbed variant.
                        if (featureToggles.usabilityImprovements) {
                            findNavController().navigate(
                                TasksFragmentDirections.actionTasksScreenToTaskSortAndFilterScreen()
                            )
                        } else {
                            findNavController().navigate(
                                TasksFragmentDirections.actionTasksScreenToTaskSortAndFilterScreenTabbedView()
                            )
                        }
                    }
            }
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun logSortFilterClickEvent() {
        analyticsWrapper.logEvent(Event.SimpleEvent("[TS] Click on Task Sorting"))
    }

    /**
     * The provider is scoped to the activity, so both view models are shared with any other
     * fragment of this activity that requests them the same way.
     */
    private fun initViewModel() {
        with(requireActivity()) {
            ViewModelProvider(this@with, viewModelsFactory).run {
                if (this@with is BridgeViewModel) {
                    fragmentBridgeViewModel = get(FragmentBridgeViewModel::class.java)
                }
                viewModel = get(TasksViewModel::class.java)
            }
        }
    }

    /**
     * Toolbar elevation is 0 so the tab strip sits flush under it; the activity's FAB state is
     * NONE while this screen shows its own createTaskFab.
     */
    private fun getActivityConfiguration(): ActivityConfiguration {
        return ActivityConfiguration(
            title = getString(R.string.TASKS_TITLE),
            toolbarElevation = 0f,
            fabState = FabState.NONE,
            showUserExpirationBanner = false,
            flashTitle = false
        )
    }

    /**
     * Position 0 logs the my-tasks event; any other position logs the other-tasks event.
     */
    private fun sendAnalyticsEventForTabTracking(position: Int) {
        val analyticsValue = if (position == 0) {
            Event.SimpleEvent("[TM] My tasks")
        } else {
            Event.SimpleEvent("[TM] Other tasks")
        }
        analyticsWrapper.logEvent(analyticsValue)
    }

    /**
     * The task type's type value is sent as the event's Task Type property.
     */
    private fun sendAnalyticsForInitiateTaskCreation(type: TaskType) {
        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                "[TM] Initiate task creation", mapOf("Task Type" to type.type)
            )
        )
    }

    companion object {
        /**
         * JvmField exposes the fully qualified class name as a plain static field to Java callers.
         */
        @JvmField
        val FULL_TAG: String = TasksFragment::class.java.name
    }
}
