/*
 * Lets the user choose how tasks are sorted and filtered: sort field and order, completed tasks,
 * tasks assigned by the user, tags, due dates and assignees. Each change is sent to a
 * TaskSortAndFilterViewModel shared with the parent fragment, and onChanged draws back the state
 * it emits. Setup runs in a coroutine started from onViewCreated. It reads the task-permission
 * toggle once, resolves the network eid, subscribes to options, applies any due-date result
 * waiting in the navigation saved state, then wires the listeners. Tags and assignees come back
 * from picker activities, and due dates come back through the back-stack entry's savedStateHandle.
 * The done item saves; a saveSuccessful state logs analytics and navigates up, while the bridged
 * back press logs a cancel event and navigates up.
 */
package com.vallelix.feature.tasks.sorting

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.vallelix.controller.recipient.RecipientViewHolder
import com.vallelix.dagger.MainDispatcher
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.setCompoundButtonTintList
import com.vallelix.extensions.setCompoundDrawablesRelativeTint
import com.vallelix.extensions.setVisible
import com.vallelix.feature.tasks.tags.SelectTagsActivity
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.AssigneeFilter
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.AssigneeFilterType
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilter
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Filters
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Order
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Sorting
import com.vallelix.ui.activities.SelectRecipientActivity
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.NetworkColors
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import nl.vallelix.ihg.R
import nl.vallelix.vallelix.databinding.FragmentTaskSortFilterOptionsBinding
import nl.vallelix.vallelix.databinding.IncludeTaskFilterBinding

/**
 * Screen for choosing how tasks are sorted and filtered.
 *
 * It uses:
 * [TaskSortAndFilterViewModel] - business logic
 * [SharedStorageUtils] - to access current network
 *
 * The applied criteria arrive through [TaskSortAndFilterState.saveSuccessful], after which the screen is closed.
 */

class TaskSortFilterOptionsFragment : Fragment(), Observer<TaskSortAndFilterState> {
    /**
     * Factory used by both ViewModelProvider calls in initViewModels, so injection must happen
     * before those calls.
     */
    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    /**
     * Supplies the current network eid; when it is null the setup coroutine pops this screen.
     */
    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    /**
     * The setup coroutine in onViewCreated runs on this dispatcher, so its view updates happen
     * there.
     */
    @Inject
    @MainDispatcher
    lateinit var mainDispatcher: CoroutineDispatcher

    /**
     * Read only once, through first(); later toggle changes do not reach this screen while it is
     * shown.
     */
    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo
    /**
     * Stays false until the setup coroutine reads the toggle; setupViews uses it to show or hide
     * the assigned-by-me row.
     */
    private var taskPermissionEnabled: Boolean = false

    /**
     * Receives the apply, cancel and clear-filters events sent from this screen.
     */
    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    // used to intercept the back press of this screen
    private var fragmentBridgeViewModel: FragmentBridgeViewModel? = null
    /**
     * Assigned in initViewModels; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: TaskSortAndFilterViewModel
    /**
     * Assigned in the setup coroutine only when the stored eid is non-null; the assignee picker
     * intent reads it on click.
     */
    private lateinit var networkEid: String

    /*********** NAVIGATE TO SELECT TAGS SCREEN ******************************************************************/
    private val selectTagsRecipientLauncher = registerForActivityResult(StartActivityForResult()) { activityResult ->
        if (activityResult.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // Only RESULT_OK reaches here, so a cancelled tag picker leaves the tag filter as it was.
        handleNewTagSelectionResult(activityResult)
    }

    /*********** NAVIGATE TO SELECT ASSIGNEE SCREEN **************************************************************/
    private val selectAssigneeRecipientLauncher =
        registerForActivityResult(StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            // Only RESULT_OK reaches here, so backing out of the recipient picker adds no assignee
            // filter.
            handleAssigneeSelectionResult(activityResult)
        }

    /**
     * onCreateView returns this binding's root, so every binding access below refers to that
     * inflated layout.
     */
    private val binding by ViewBindingDelegate(FragmentTaskSortFilterOptionsBinding::inflate)
    /**
     * One listener instance is kept so the sort-by listener can detach it and later reattach the
     * very same object.
     */
    private val groupSortOrderListener by ViewLifecycleAwareDelegate {
        // Any sort-order change saves both groups, because saveSortOptions reads the current sort
        // field and order together.
        RadioGroup.OnCheckedChangeListener { _, _ -> saveSortOptions() }
    }

    // region Subscribers

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        binding.root

    /**
     * Setup is done here rather than in onCreate, so viewLifecycleOwner is available to the
     * observers and the coroutine.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Calling super first keeps the base fragment's view setup in place before this screen
        // adds its own.
        super.onViewCreated(view, savedInstanceState)
        // Injection has to come before initViewModels, which needs viewModelsFactory and the other
        // injected fields.
        AndroidSupportInjection.inject(this)

        // Makes onCreateOptionsMenu run, which adds the done item that triggers saveOptions.
        setHasOptionsMenu(true)

        // Must run before anything touches viewModel, which is lateinit and set there: the done
        // item and the pickers' results can arrive before the toggle below is read.
        initViewModels()

        // the task permission toggle has to be known before the views are set up
        viewLifecycleOwner.lifecycleScope.launch(mainDispatcher) {
            // Suspends until the combined toggles emit once, then keeps only the taskPermission
            // flag.
            taskPermissionEnabled = featureToggleRepositoryCo.observeCombinedToggles()
                .map { it.taskPermission }
                .first()

            // A missing network means the assignee picker cannot be built, so the screen leaves
            // instead.
            val eid = sharedStorageUtils.networkEid
            // Null eid: the screen pops; otherwise the eid is kept for the assignee picker intent.
            if (eid == null) {
                // no current network -> leave the screen
                findNavController().popBackStack()
            } else {
                // Stored for the assignee click listener set up later in setupViews.
                networkEid = eid
            }

            // Subscribing happens only after the toggle read, so the first states arrive after
            // that suspension point.
            viewModel.subscribeToOptions()

            // Checks for a due-date result each time the view is created, because that screen
            // returns its selection through this entry's saved state.
            registerDueDateResultReceiver()
            // Runs last, once taskPermissionEnabled is known, so the assigned-by-me row gets the
            // right visibility.
            setupViews()
        }
    }

    /**
     * Renders each emitted state. Event-like fields are read through get(state), and each one acts
     * only when it yields a value.
     */
    override fun onChanged(taskSortAndFilter: TaskSortAndFilterState?) {
        // A null state is ignored and leaves the screen unchanged.
        taskSortAndFilter ?: return

        // With null criteria the sort and filter controls keep whatever they currently show.
        taskSortAndFilter.criteria?.let { criteria ->
            setSortBySelection(criteria.sortBy)
            // Order is applied after sort-by on purpose. Checking a sort-by radio fires its
            // listener, which forces that field's default order; setting the order afterwards
            // restores the saved one.
            setSortingOrderSelection(criteria.order)
            // Setting isChecked fires the switch listener when the value changes, so the value
            // also flows back into the view model.
            binding.switchShowCompletedTasks.isChecked = criteria.filters.showCompletedTask
            binding.switchAssignedByMe.isChecked = criteria.filters.showAssignedByMe
            // The tag count drives both the row text and the badge; see updateTagsText.
            updateTagsText(criteria.filters.tagEidList.size)
            // Only the number of due-date filters is shown here, never their values.
            updateDueDateBadge(criteria.filters.dueDateFilterList.size)
            // Assignee count only toggles the badge; the badge shows no number.
            updateAssigneeBadge(criteria.filters.assigneeFilterList.size)
        }

        // When this yields the currently selected tag eids, the tag picker opens in filter mode
        // with them preselected.
        taskSortAndFilter.openTagSelection.get(taskSortAndFilter)?.let { tagEidList ->
            selectTagsRecipientLauncher.launch(
                SelectTagsActivity.newIntent(
                    context = requireContext(),
                    selectedEidList = ArrayList(tagEidList),
                    isFilterMode = true
                )
            )
        }

        // Due-date filters are passed to the next screen as their enum ordinals; for example,
        // TODAY and THIS_WEEK become their two ordinals in an IntArray.
        taskSortAndFilter.openDueDateFilterSelection
            .get(taskSortAndFilter)
            ?.let { dueDateFilterList ->
                findNavController().navigate(
                    TaskSortAndFilterFragmentDirections.actionToTaskDueDateFilterScreen(
                        dueDateFilterList.map { it.ordinal }.toIntArray()
                    )
                )
            }

        // Visibility of the clear-filters button follows the state's flag directly.
        binding.btnClearFilters.btnClearFilters.visibility =
            if (taskSortAndFilter.showClearFiltersButton) View.VISIBLE else View.GONE

        // Errors are shown through ErrorHandler with the hosting activity.
        taskSortAndFilter.error.get(taskSortAndFilter)?.let {
            ErrorHandler.handleError(requireActivity(), it)
        }

        // Analytics are logged before navigateUp, while this fragment is still attached.
        taskSortAndFilter.saveSuccessful.get(taskSortAndFilter)?.let { criteriaSaved ->
            logApplySortingEvent(criteriaSaved.order, criteriaSaved.sortBy, criteriaSaved.filters)
            findNavController().navigateUp()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Adds the check menu, whose done item is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.check_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the done item is handled here; other items go to the default handling.
        if (item.itemId == R.id.actionDone) {
            // user has made selections, save them
            viewModel.saveOptions()
            // Returning true marks the done item as handled.
            return true
        }

        // Every item other than done goes to the default Fragment handling.
        return super.onOptionsItemSelected(item)
    }

    // endregion

    // region Private Methods

    private fun initViewModels() {
        // Bridge checks use this activity, but the provider below is scoped to requireActivity()
        // as well.
        val activity = requireActivity()

        // Activity-scoped provider, so the bridge view model is the same instance the activity
        // uses for back-press events.
        ViewModelProvider(requireActivity(), viewModelsFactory).apply {
            // The back-press bridge is wired only when the activity implements BridgeViewModel;
            // otherwise default back handling applies.
            if (activity is BridgeViewModel) {
                // Held in a nullable field, so screens whose activity lacks the bridge simply
                // leave it null.
                fragmentBridgeViewModel = get(FragmentBridgeViewModel::class.java)
                fragmentBridgeViewModel?.apply {
                    // Asks the activity to route back presses for this destination id to the
                    // bridge instead of handling them itself.
                    overrideBackPress(R.id.taskSortAndFilterScreen, true)
                    // Observed with viewLifecycleOwner, so the observer ends when this view is
                    // destroyed.
                    observeActivityCalls(viewLifecycleOwner) { activityEvents ->
                        activityEvents.onBackPressed.get(activityEvents)?.let { fragmentId ->
                            if (fragmentId != R.id.taskSortAndFilterScreen) return@observeActivityCalls
                            // Back press counts as a cancel: it is logged and the screen leaves
                            // without calling saveOptions.
                            logCancelSortingEvent()
                            // Navigates up directly, because the activity's own back handling was
                            // overridden for this screen.
                            findNavController().navigateUp()
                        }
                    }
                }
            }
        }

        // scoped to the parent fragment, so the view model is shared with it
        ViewModelProvider(
            requireParentFragment(),
            viewModelsFactory,
        ).apply {
            // Scoped to the parent fragment, so the parent sees the same criteria this screen
            // edits.
            viewModel = get(TaskSortAndFilterViewModel::class.java)
            // This fragment is the observer; every emitted state is handled in onChanged.
            viewModel.observeUiState(viewLifecycleOwner, this@TaskSortFilterOptionsFragment)
        }
    }

    private fun handleNewTagSelectionResult(activityResult: ActivityResult) {
        // A missing extra becomes an empty list, and that empty list is still passed on to the
        // view model.
        val tagEidList =
            activityResult.data?.getStringArrayListExtra("SELECTED_TAG_EID_LIST") ?: emptyList()
        // Hands the picked tag eids to the view model, which answers with a new state for
        // onChanged.
        viewModel.newTagSelection(tagEidList)
    }

    private fun handleAssigneeSelectionResult(activityResult: ActivityResult) {
        activityResult.data?.apply {
            // Prefers the first eid of a multi-select result and falls back to the
            // single-recipient extra.
            val eidSelected = getStringArrayListExtra("SELECTED_USERS_EIDS")?.firstOrNull()
                ?: getStringExtra("RECIPIENT_EID")
            // The group type arrives as an ordinal; if it is absent, 0 selects the first Type
            // constant.
            val recipientGroupType = RecipientViewHolder.Type.values()[
                getIntExtra("RECIPIENT_GROUP_TYPE", 0)
            ]

            // Only four recipient types map to a filter type; any other type gives null and the
            // result is dropped.
            val assigneePickerType = when (recipientGroupType) {
                RecipientViewHolder.Type.DEPARTMENT -> AssigneeFilterType.DEPARTMENT
                RecipientViewHolder.Type.BUSINESS_UNIT_WITH_CHILDREN -> AssigneeFilterType.BUSINESS_UNIT
                RecipientViewHolder.Type.USERS -> AssigneeFilterType.INDIVIDUAL
                RecipientViewHolder.Type.GROUP -> AssigneeFilterType.GROUP
                else -> null
            }

            // Both an eid and a mapped type are required; otherwise nothing is sent to the view
            // model.
            if (eidSelected != null && assigneePickerType != null) {
                viewModel.newAssigneeSelection(AssigneeFilter(eid = eidSelected, assigneeFilterType = assigneePickerType))
            }
        }
    }

    private fun setupViews() {
        // Network toolbar colour marks selected radios and switch thumbs.
        val activeItemBgColor = NetworkColors.getInstance().toolbarBgColor
        val inactiveItemTextColor = ContextCompat.getColor(requireContext(), R.color.alto)
        val inActiveSwitchColor = ContextCompat.getColor(requireContext(), R.color.white)

        // Track colour is the toolbar colour with its alpha set to 80 out of 255, about 31%
        // opacity.
        val activeTrackColor = ColorUtils.setAlphaComponent(activeItemBgColor, 80)
        with(binding.radioSortByDueDate) {
            setCompoundDrawablesRelativeTint(
                selectedBgColor = activeItemBgColor,
                unselectedBgColor = inactiveItemTextColor,
                gravity = 2
            )
        }
        with(binding.radioSortByTaskName) {
            setCompoundDrawablesRelativeTint(
                selectedBgColor = activeItemBgColor,
                unselectedBgColor = inactiveItemTextColor,
                gravity = 2
            )
        }
        with(binding.radioSortDescending) {
            setCompoundDrawablesRelativeTint(
                selectedBgColor = activeItemBgColor,
                unselectedBgColor = inactiveItemTextColor,
                gravity = 2
            )
        }
        with(binding.radioSortAscending) {
            setCompoundDrawablesRelativeTint(
                selectedBgColor = activeItemBgColor,
                unselectedBgColor = inactiveItemTextColor,
                gravity = 2
            )
        }
        with(binding.switchShowCompletedTasks) {
            setCompoundButtonTintList(
                selectedThumbColor = activeItemBgColor,
                unselectedThumbColor = inActiveSwitchColor,
                selectedTrackColor = activeTrackColor,
                unselectedTrackColor = inactiveItemTextColor
            )
        }
        with(binding.switchAssignedByMe) {
            setCompoundButtonTintList(
                selectedThumbColor = activeItemBgColor,
                unselectedThumbColor = inActiveSwitchColor,
                selectedTrackColor = activeTrackColor,
                unselectedTrackColor = inactiveItemTextColor
            )
        }

        // Picking a sort field forces its default order. The order listener is detached first, so
        // forcing the order does not save a half-updated pair.
        binding.radioGrpSortBy.setOnCheckedChangeListener { _, sortBy ->
            binding.radioGrpSortOrder.setOnCheckedChangeListener(null)

            // Example: choosing creation date checks Descending; choosing task name checks
            // Ascending.
            if (sortBy == R.id.radioSortByCreationDate) {
                // 'Creation date' is always sorted descending
                binding.radioSortDescending.isChecked = true
            } else {
                // any other option is sorted ascending
                binding.radioSortAscending.isChecked = true
            }

            // The same delegate instance is reattached, so later manual order changes save again.
            binding.radioGrpSortOrder.setOnCheckedChangeListener(groupSortOrderListener)

            // Saves once, with the new field and the forced order together.
            saveSortOptions()
        }
        // Initial attachment of the order listener; later changes in the sort-by listener detach
        // and reattach this same instance.
        binding.radioGrpSortOrder.setOnCheckedChangeListener(groupSortOrderListener)

        // tag option
        tagsBinding.clickArea.setOnClickListener { viewModel.openSelectTagsScreen() }

        // due_date option
        with(dueDateBinding) {
            // The shared include layout gets its label here; the tag row's text is set in
            // updateTagsText instead.
            textView.setText(R.string.TASK_SORT_OPTION_DUE_DATE)
            clickArea.setOnClickListener {
                // The view model decides whether to open the screen; navigation happens through
                // openDueDateFilterSelection in onChanged.
                viewModel.openDueDateFilterScreen()
            }
        }

        // assignee option
        with(assigneeBinding) {
            // Sets the assignee row's label on the shared include layout.
            textView.setText(R.string.TASK_SORT_OPTION_ASSIGNEE)
            clickArea.setOnClickListener {
                // Unlike tags and due dates, the assignee picker is launched straight from the
                // click, limited to the network recipient type.
                selectAssigneeRecipientLauncher.launch(
                    SelectRecipientActivity.getStartIntent(
                        context = requireContext(),
                        networkEid = networkEid,
                        source = MessageModel.Type.TASK.type,
                        recipientTypeList = listOf(RecipientViewHolder.Type.NETWORK.recipientType),
                        title = getString(R.string.TITLE_FILTER_BY),
                        isFilterMode = true
                    )
                )
            }
        }

        // completed tasks option
        binding.switchShowCompletedTasks.setOnCheckedChangeListener { _, selected ->
            viewModel.showOrHideCompletedTasks(selected)
        }

        // ---------- Reset Button begin ----------
        binding.btnClearFilters.btnClearFilters.setOnClickListener {
            // Clearing goes through the view model; the controls update when the resulting state
            // reaches onChanged.
            viewModel.clearFilters()
            // Logged on every clear-filters click, with a name that has no properties attached.
            analyticsWrapper.logEvent(
                Event.SimpleEvent(
                    name = "[TF] Clear Filters"
                )
            )
        }
        // ---------- Reset Button end ----------

        binding.switchAssignedByMe.setOnCheckedChangeListener { _, selected ->
            viewModel.showAssignedByMe(
                selected
            )
        }
        // The switch, its label and its divider share one visibility, taken from the toggle read
        // in onViewCreated.
        binding.switchAssignedByMe.visibility = if (taskPermissionEnabled) View.VISIBLE else View.GONE
        binding.txtAssignedByMe.visibility = if (taskPermissionEnabled) View.VISIBLE else View.GONE
        binding.dividerAssignedByMe.root.visibility = if (taskPermissionEnabled) View.VISIBLE else View.GONE
    }

    /**
     * Picks up the list the due-date screen left in this entry's saved state.
     */
    private fun registerDueDateResultReceiver() {
        findNavController()
            .currentBackStackEntry
            ?.savedStateHandle
            ?.let { savedStateHandle ->
                savedStateHandle
                    .get<ArrayList<DueDateFilter>>("DUE_DATE_FILTER")
                    ?.let { dueDateFilterList ->
                        viewModel.newDueDateFiltersSelection(dueDateFilterList)
                        // Removed after use so the same result is not applied again the next time
                        // the view is created.
                        savedStateHandle.remove<Any>("DUE_DATE_FILTER")
                    }
            }
    }

    /**
     * Reads both radio groups, so it needs one button checked in each; see the getters below.
     */
    private fun saveSortOptions() = viewModel.sortOptionsChanged(
        sortBy = getSortBySelection(),
        sortOrder = getSortOrderSelection()
    )

    /**
     * get the sort by option selected by user from UI
     */
    private fun getSortBySelection() = when (binding.radioGrpSortBy.checkedRadioButtonId) {
        // When nothing is checked, the id is -1, which falls to else and throws
        // IllegalStateException.
        R.id.radioSortByDueDate -> Sorting.DUE_DATE
        R.id.radioSortByCreationDate -> Sorting.CREATION_DATE
        R.id.radioSortByAssignee -> Sorting.ASSIGNEE
        R.id.radioSortByTaskName -> Sorting.TASK_NAME
        else -> error("Unknown sortBy id!")
    }

    /**
     * get the sort order option selected by user from UI
     */
    private fun getSortOrderSelection() = when (binding.radioGrpSortOrder.checkedRadioButtonId) {
        // As with sort-by, a group with no checked button falls to else and throws.
        R.id.radioSortAscending -> Order.ASCENDING
        R.id.radioSortDescending -> Order.DESCENDING
        else -> error("Unknown sortOrder id!")
    }

    /**
     * sets the sort by option in the UI
     */
    private fun setSortBySelection(sortBy: Sorting) {
        // Checking a radio here fires radioGrpSortBy's listener, which forces that field's default
        // order and saves.
        when (sortBy) {
            Sorting.DUE_DATE -> binding.radioSortByDueDate.isChecked = true
            Sorting.CREATION_DATE -> binding.radioSortByCreationDate.isChecked = true
            Sorting.ASSIGNEE -> binding.radioSortByAssignee.isChecked = true
            Sorting.TASK_NAME -> binding.radioSortByTaskName.isChecked = true
            else -> {
                /* unit */
            }
        }
    }

    /**
     * sets the sort order option in the UI
     */
    private fun setSortingOrderSelection(sortingOrder: Order) {
        // Checking a radio fires groupSortOrderListener, which saves the current field and order.
        when (sortingOrder) {
            Order.ASCENDING -> binding.radioSortAscending.isChecked = true
            Order.DESCENDING -> binding.radioSortDescending.isChecked = true
            else -> {
                /* unit */
            }
        }
    }

    /**
     * The assignee badge shows no number: its letters are set to an empty string and only its
     * visibility reflects the count.
     */
    private fun updateAssigneeBadge(assigneeCount: Int) {
        assigneeBinding.badge.setVisible(assigneeCount > 0)
        assigneeBinding.badge.setLetters("")
        assigneeBinding.badge.setBackgroundPaint(NetworkColors.getInstance().toolbarBgColor)
    }

    /**
     * Example: two due-date filters show a badge reading "2"; zero hides the badge.
     */
    private fun updateDueDateBadge(dueDateCount: Int) {
        dueDateBinding.badge.setVisible(dueDateCount > 0)
        dueDateBinding.badge.setLetters(dueDateCount.toString())
        dueDateBinding.badge.setBackgroundPaint(NetworkColors.getInstance().toolbarBgColor)
    }

    /**
     * Example: three tags show the plain tag title with a badge reading "3"; zero shows the title,
     * " - ", then the show-all text, with no badge.
     */
    private fun updateTagsText(tagCount: Int) {
        if (tagCount > 0) {
            tagsBinding.textView.text = getString(R.string.TITLE_TAG)
            tagsBinding.badge.setVisible(true)
            tagsBinding.badge.setLetters(tagCount.toString())
            tagsBinding.badge.setBackgroundPaint(NetworkColors.getInstance().toolbarBgColor)
        } else {
            tagsBinding.textView.text =
                "${getString(R.string.TITLE_TAG)} - ${getString(R.string.TASK_LIST_SHOW_ALL_OPTION)}"
            tagsBinding.badge.setVisible(false)
        }
    }

    private fun logApplySortingEvent(
        order: Order,
        sorting: Sorting,
        filters: Filters
    ) {
        // Exhaustive when over Order; no else branch is written here.
        val readableOrder = when (order) {
            Order.ASCENDING -> "Ascending"
            Order.DESCENDING -> "Descending"
        }
        // Exhaustive when over Sorting; no else branch is written here.
        val readableSorting = when (sorting) {
            Sorting.DUE_DATE -> "Due date"
            Sorting.CREATION_DATE -> "Creation Date"
            Sorting.ASSIGNEE -> "Assignee"
            Sorting.TASK_NAME -> "Task name"
        }
        // Booleans are capitalised, so true becomes "True". Lists are joined with joinToString's
        // default ", ": for example, TODAY and THIS_WEEK give "Today, This Week".
        val properties = mapOf<String, String>(
            "Sorting order" to readableOrder,
            "Sorting options" to readableSorting,
            "Show completed" to filters.showCompletedTask.toString().replaceFirstChar { it.uppercase() },
            "No. of tags" to filters.tagEidList.size.toString(),
            "Due date selection" to
                if (filters.dueDateFilterList.isEmpty()) {
                    "None"
                } else {
                    // Due-date values without a readable label fall back to their enum name.
                    filters.dueDateFilterList
                        .joinToString { dueDate ->
                            when (dueDate) {
                                DueDateFilter.TODAY -> "Today"
                                DueDateFilter.TOMORROW -> "Tomorrow"
                                DueDateFilter.THIS_WEEK -> "This Week"
                                else -> dueDate.name
                            }
                        }
                },
            "Type of assignee" to
                if (filters.assigneeFilterList.isNotEmpty()) {
                    // Each assignee is reported by its filter type, with a null type shown as
                    // "None".
                    filters.assigneeFilterList
                        .joinToString { assignee ->
                            when (assignee.assigneeFilterType) {
                                null -> "None"
                                AssigneeFilterType.INDIVIDUAL -> "Individual"
                                AssigneeFilterType.DEPARTMENT -> "Department"
                                AssigneeFilterType.BUSINESS_UNIT -> "Business Unit"
                                AssigneeFilterType.GROUP -> "Group"
                            }
                        }
                } else {
                    "None"
                }
        )
        // Sent once per successful save, from onChanged, just before navigating up.
        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                name = "[TS] Apply Task Sorting ",
                properties = properties
            )
        )
    }

    /**
     * Called only from the bridged back press in initViewModels.
     */
    private fun logCancelSortingEvent() {
        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                name = "[TS] Cancel Task Sorting"
            )
        )
    }

    // endregion

    // region Getters / Setters

    private val tagsBinding: IncludeTaskFilterBinding
        get() = binding.filterOptionTag
    /**
     * Each of these getters reads through binding on every access, so it follows the current
     * view's binding.
     */
    private val dueDateBinding: IncludeTaskFilterBinding
        get() = binding.filterOptionDueDate
    private val assigneeBinding: IncludeTaskFilterBinding
        get() = binding.filterOptionAssignee

    // endregion

    companion object {
        /**
         * Creates the fragment without arguments; it needs none because setup reads injected
         * storage and the shared view model.
         */
        fun newInstance() = TaskSortFilterOptionsFragment()
    }
}
