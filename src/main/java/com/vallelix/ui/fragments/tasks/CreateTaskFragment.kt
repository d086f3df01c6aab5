/*
 * Screen for composing a task: it creates a new task of a given type, edits an existing one, or
 * duplicates one, and covers the name, description, assignee, tags, deadline and attachments. The
 * navigation argument picks the operation. onCreateView reads the usability toggle once and wires
 * the pickers and result launchers, then onViewCreated binds the view model, starts loading and
 * builds the views. The view model pushes CreateTaskState into onChanged, which copies recipient,
 * type, attachment ids and progress into fields, fills loaded edit values and renders attachments,
 * while field setters and text watchers keep the send menu item's enabled state current. The
 * toggle selects one of two parallel view sets, so nearly every view access branches on it, and
 * the toolbar send action reads its inputs from whichever set is active.
 */
package com.vallelix.ui.fragments.tasks

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.HorizontalComposeAttachmentDelegate
import com.vallelix.controller.adapter.delegates.VerticalComposeAttachmentDelegate
import com.vallelix.controller.recipient.RecipientViewHolder
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.DATE_FORMATTER_DAY_MONTH_YEAR
import com.vallelix.extensions.DATE_FORMATTER_MONTH_DAY_YEAR
import com.vallelix.extensions.formatBy24
import com.vallelix.extensions.makeSnackbar
import com.vallelix.extensions.ViewUtils
import com.vallelix.feature.tasks.tags.SelectTagsActivity
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.activities.SelectRecipientActivity
import com.vallelix.ui.activities.SelectUsersActivity
import com.vallelix.usecase.IconStringProvider
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.AttachmentObserver
import com.vallelix.util.ImageUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.PermissionObserver
import com.vallelix.util.PermissionUtil
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.TypefaceUtils
import com.vallelix.util.UiUtils
import com.vallelix.util.nearestHalfHour
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import com.vallelix.viewmodel.tasks.CreateTaskState
import com.vallelix.viewmodel.tasks.CreateTaskViewModel
import dagger.android.support.AndroidSupportInjection
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import javax.inject.Inject
import nl.vallelix.ihg.R
import nl.vallelix.vallelix.databinding.FragmentTaskCreateBinding

class CreateTaskFragment : Fragment(), Observer<CreateTaskState> {

    /**
     * All injected fields are filled by AndroidSupportInjection.inject in onCreateView, so none of
     * them may be read before that call runs.
     */
    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var iconStringProvider: IconStringProvider

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    @Inject
    lateinit var stringProvider: StringProvider

    @Inject
    lateinit var featureToggleRepository: FeatureToggleRepository

    /**
     * Images and videos go to the horizontal list and files to the vertical one; initAttachmentsUi
     * adds their delegates and renderAttachments replaces their items on every state.
     */
    private val imagesAdapter by ViewLifecycleAwareDelegate { DelegatableAdapter() }
    private val filesAdapter by ViewLifecycleAwareDelegate { DelegatableAdapter() }
    private val binding by ViewBindingDelegate(FragmentTaskCreateBinding::inflate)
    private val args: CreateTaskFragmentArgs by navArgs()
    /**
     * Assigned at the start of onViewCreated; the listeners registered earlier in onCreateView
     * only reach it from click callbacks, which fire after the view exists.
     */
    private lateinit var viewModel: CreateTaskViewModel
    private lateinit var fragmentBridgeViewModel: FragmentBridgeViewModel

    /**
     * All three launchers are registered in onCreateView and unregistered in onDestroy.
     */
    private lateinit var selectedRecipientLauncher: ActivityResultLauncher<Intent>
    private lateinit var selectedIndividualRecipientLauncher: ActivityResultLauncher<Intent>
    private lateinit var selectTagsRecipientLauncher: ActivityResultLauncher<Intent>
    /**
     * Assigned in onViewCreated only when shared storage holds a value; otherwise the screen pops
     * itself before any code below reads it.
     */
    private lateinit var networkEid: String
    /**
     * Both observers are built in onCreate against the activity's result registry and added to
     * this fragment's lifecycle in onCreateView.
     */
    private lateinit var permissionObserver: PermissionObserver
    private lateinit var attachmentObserver: AttachmentObserver

    /**
     * Stays null until onCreateOptionsMenu runs, so updateSendMenuItem calls made before that
     * change nothing.
     */
    private var createTaskMenuItem: MenuItem? = null

    /**
     * The setter refreshes the send item, so choosing a recipient, or receiving a null id from the
     * group picker, re-evaluates whether sending is allowed.
     */
    private var taskRecipientId: String? = null
        set(value) {
            field = value
            updateSendMenuItem()
        }

    /**
     * The setter redraws the due-date views; it is set by the pickers, by the clear buttons and by
     * a deadline loaded for edit or duplicate.
     */
    private var taskDeadline: LocalDateTime? = null
        set(value) {
            field = value
            updateTaskDeadlineLayouts(taskDeadline)
        }

    /**
     * True whenever the latest state status is anything other than CAN_CREATE, which keeps the
     * send item disabled.
     */
    private var taskOperationsInProgress: Boolean = false
        set(value) {
            field = value
            updateSendMenuItem()
        }

    /**
     * These are copied from each state; Edit and Duplicate send the type from here, and Duplicate
     * refuses to send while it is still NONE.
     */
    private var taskAttachmentIds = emptyList<String>()
    private var taskType: TaskType = TaskType.NONE
    /**
     * Read once in onCreateView and used for the life of the view to choose between the new and
     * the old view set.
     */
    private var usabilityImprovementsEnabled = false

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        with(binding) {

            // Exactly one of the two composer groups is visible, matching the toggle.
            ViewUtils.setVisible(groupTaskComposerNew, usabilityImprovementsEnabled)
            ViewUtils.setVisible(groupTaskComposerOld, usabilityImprovementsEnabled.not())

            // Create wires the assignee click unless it is an individual task the user may not
            // assign, Edit only dims the assignee, and Duplicate and any other operation get their
            // listener later from onChanged, once the task type is known.
            when (val op = args.createTaskOperation) {
                is TaskOperation.Create -> {
                    setTitle(op.taskType)
                    initViewForTaskCreation(op.taskType)

                    // Example: a SHARED task always gets the listener, while an INDIVIDUAL task
                    // gets it only when canAssignIndividualTasks is true, and is dimmed otherwise.
                    if (op.taskType != TaskType.INDIVIDUAL || op.canAssignIndividualTasks) {
                        registerRecipientClickListeners(op.taskType)
                    } else {
                        disableAssigneeViewsOpacity()
                    }
                }
                is TaskOperation.Edit -> {
                    disableAssigneeViewsOpacity()
                }
                else -> {
                }
            }

            initAttachmentsUi()
            // Each layout is tinted with the network's toolbar colour.
            inputLayoutTaskName.setInputColor()
            inputLayoutDescription.setInputColor()
            inputLayoutTag.setInputColor()
            // Watchers are attached to both view sets, but getTaskNameInput reads only the active
            // one; every watcher re-evaluates the send item, and edits to the description also
            // trigger that refresh even though only the name is checked.
            with(inputTaskName) {
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        updateSendMenuItem()
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        // nothing todo here
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // nothing todo here
                    }
                })
            }
            with(inputDescription) {
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        updateSendMenuItem()
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        // nothing todo here
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // nothing todo here
                    }
                })
            }
            with(taskTitleEditText) {
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        updateSendMenuItem()
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        // nothing todo here
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // nothing todo here
                    }
                })
            }
            with(descriptionEditText) {
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        updateSendMenuItem()
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        // nothing todo here
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // nothing todo here
                    }
                })
            }
        }
    }

    /**
     * True only for a Duplicate operation; it gates the back-press override and the per-state
     * recipient listener.
     */
    private fun isDuplicate() = args.createTaskOperation is TaskOperation.Duplicate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observers are created this early with the activity's registry so they exist before
        // onCreateView adds them to the lifecycle and observes their results.
        permissionObserver = PermissionObserver(requireActivity().activityResultRegistry)
        attachmentObserver = AttachmentObserver(requireActivity().activityResultRegistry)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection must come before the toggle read, which needs featureToggleRepository.
        AndroidSupportInjection.inject(this)
        // blockingFirst blocks the calling thread until the first combined toggle value arrives;
        // the value has to be known before the deadline, tag and recipient wiring below, which
        // branch on it.
        usabilityImprovementsEnabled = featureToggleRepository.observeCombinedToggles()
            .blockingFirst()
            .usabilityImprovements
        with(lifecycle) {
            // LifecycleRegistry ignores an observer that is already added, so a recreated view
            // does not register these twice.
            addObserver(permissionObserver)
            addObserver(attachmentObserver)
        }
        // Launchers are registered here, before the fragment reaches STARTED, as
        // registerForActivityResult requires.
        registerTaskDeadlineCallbacks()
        registerIndividualRecipientLauncher()
        registerSelectGroupRecipientLauncher()
        registerSelectTagLauncher()
        registerTagClickListener()
        observePermissionGrant()
        observeAttachmentSelection()
        return binding.root
    }

    /**
     * Opens the tag selection when the tag field or its surrounding area is clicked.
     */
    private fun registerTagClickListener() {
        // Both the tag field and the area around it share one listener that clears focus first and
        // then asks the view model to open tag selection; the result comes back as
        // openTagSelection in a later state.
        val clickListener = ClearFocusClickListener {
            viewModel.openSelectTagsScreen()
        }
        binding.tagsClickArea.setOnClickListener(clickListener)
        binding.inputTag.setOnClickListener(clickListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Enables onCreateOptionsMenu, which captures the send item.
        setHasOptionsMenu(true)

        // initViewModel runs first because the operation fetch, the loading calls and setupViews
        // below all use viewModel.
        initViewModel()

        // Without a network eid the screen leaves at once, and nothing below runs.
        sharedStorageUtils.getNetworkEid()?.let {
            networkEid = it
        } ?: run {
            findNavController().popBackStack()
            return
        }

        // Edit and Duplicate fetch the existing task; its title, deadline and description come
        // back through onChanged.
        when (val op = args.createTaskOperation) {
            is TaskOperation.Duplicate -> viewModel.fetchTaskDetailsForDuplication(
                networkEid = networkEid,
                taskEid = op.taskId
            )
            is TaskOperation.Edit -> viewModel.fetchTaskDetailsForEdit(
                networkEid = networkEid,
                taskEid = op.taskId
            )
            else -> {
            }
        }

        // Loading and upload subscription run for every operation, and setupViews runs after them.
        viewModel.loadData()
        viewModel.subscribeForUploads()
        setupViews()
    }

    /**
     * Tints a text input layout with the network's toolbar colour.
     */
    private fun TextInputLayout.setInputColor() =
        UiUtils.updateTextInputLayoutColors(this, NetworkColors.getInstance().toolbarBgColor)

    private fun initViewModel() {
        viewModel = ViewModelProvider(this, viewModelsFactory).get(CreateTaskViewModel::class.java)
        // The fragment passes itself both as owner and as the Observer, so every state arrives in
        // onChanged.
        viewModel.observeUiState(this, this)

        requireActivity().let {
            // Only a host implementing BridgeViewModel gets the bridge; otherwise
            // fragmentBridgeViewModel stays uninitialized, which onDestroy checks before using it.
            if (it is BridgeViewModel) {
                fragmentBridgeViewModel = ViewModelProvider(it, viewModelsFactory).get(FragmentBridgeViewModel::class.java)

                // For duplicates only, back presses on createTaskScreen are routed through the
                // bridge, and the observer logs the cancel event and then navigates up; the cast
                // is guarded by isDuplicate.
                if (isDuplicate()) {
                    fragmentBridgeViewModel.overrideBackPress(R.id.createTaskScreen, true)
                    fragmentBridgeViewModel.observeActivityCalls(viewLifecycleOwner) {
                        when (it.onBackPressed.get(it)) {
                            R.id.createTaskScreen -> {
                                sendAnalyticsEventForTaskDuplicationCancel(args.createTaskOperation as TaskOperation.Duplicate)
                                findNavController().navigateUp()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For individual tasks the id-based assign group is shown only in the old UI, and the current
     * user is requested so onChanged can fill in the assignee. Every other type shows a
     * placeholder name and a users icon instead.
     */
    private fun initViewForTaskCreation(taskType: TaskType) {
        if (taskType == TaskType.INDIVIDUAL) {
            binding.apply {
                assignToIdGroup.isVisible = !usabilityImprovementsEnabled
            }
            viewModel.loadCurrentUser()
        } else {
            binding.apply {
                txtRecipientName.text = getString(R.string.TASK_ASSIGN_TO_PLACEHOLDER)
                txtGroupIcon.isVisible = usabilityImprovementsEnabled
                assignToGroup.isVisible = usabilityImprovementsEnabled.not()
                assignToIdGroup.isVisible = false
                // On the right-hand side iconTextView still refers to the binding's view, because
                // the local is not in scope within its own initializer; with the toggle on,
                // txtGroupIcon is used instead.
                val iconTextView = if (usabilityImprovementsEnabled) txtGroupIcon else iconTextView
                with(iconTextView) {
                    isVisible = true
                    text = iconStringProvider.users
                    typeface = TypefaceUtils.getTypefaceAwesome(activity)
                    backgroundTintList = ColorStateList.valueOf(NetworkColors.getInstance().toolbarBgColor)
                }
            }
        }
    }

    private fun updateTaskDeadlineLayouts(taskDeadline: LocalDateTime?) {
        // A null deadline shows the empty prompt; a set deadline shows the date, the time and the
        // clear button.
        val isNull = taskDeadline == null
        if (usabilityImprovementsEnabled) {
            // The new UI formats dates as day-month-year and the old UI as month-day-year; in
            // both, times follow the device's 12- or 24-hour setting.
            taskDeadline?.let { date ->
                with(binding) {
                    btnSelectedDate.text = date.format(DATE_FORMATTER_DAY_MONTH_YEAR)
                    btnSelectedTime.text = date.toLocalTime()
                        ?.formatBy24(DateFormat.is24HourFormat(context))
                }
            }
            with(binding) {
                ViewUtils.setVisible(txtDueDate, isNull)
                ViewUtils.setVisible(dueDateClickArea, isNull)
                ViewUtils.setVisible(txtDueDateLabel, !isNull)
                ViewUtils.setVisible(btnClearDueDate, !isNull)
                btnSelectedDate.isVisible = !isNull
                btnSelectedTime.isVisible = !isNull
            }
        } else {
            with(binding) {
                ViewUtils.setVisible(dueDateSelectionTextView, isNull)
                ViewUtils.setVisible(dueDateDateTextView, !isNull)
                ViewUtils.setVisible(dueDateTimeTextView, !isNull)
                ViewUtils.setVisible(dateSelectionClearButton, !isNull)
            }
            if (taskDeadline != null) {
                binding.dueDateDateTextView.text = taskDeadline.format(DATE_FORMATTER_MONTH_DAY_YEAR)
                binding.dueDateTimeTextView.text = taskDeadline.toLocalTime()
                    ?.formatBy24(DateFormat.is24HourFormat(context))
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_create_task, menu)
        // The enabled state of the send item is not recomputed here; it changes only on the next
        // updateSendMenuItem call.
        createTaskMenuItem = menu.findItem(R.id.createTask)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.createTask) {
            val operation = args.createTaskOperation
            when (operation) {
                is TaskOperation.Create -> {
                    // A local copy is needed for the smart cast, because the property has a custom
                    // setter.
                    val taskRecipientId = taskRecipientId
                    if (taskRecipientId != null) {
                        // Create takes its type from the navigation argument, not from state, and
                        // nothing is sent while no recipient is set.
                        viewModel.createTask(
                            networkEid = networkEid,
                            entityEid = taskRecipientId,
                            entityType = operation.taskType.recipientType,
                            content = getTaskNameInput(),
                            type = operation.taskType.type,
                            attachments = taskAttachmentIds,
                            deadline = taskDeadline,
                            description = getDescriptionInput()
                        )
                    }
                }
                is TaskOperation.Edit -> {
                    // Edit sends no recipient, and its type comes from the loaded state.
                    viewModel.editTask(
                        networkEid = networkEid,
                        taskId = operation.taskId,
                        deadline = taskDeadline,
                        title = getTaskNameInput(),
                        type = taskType.type,
                        attachments = taskAttachmentIds,
                        description = getDescriptionInput()
                    )
                }
                is TaskOperation.Duplicate -> {
                    // Duplicate needs both a recipient and a loaded type; the success event is
                    // logged before the request is issued, so it records the tap rather than the
                    // outcome.
                    val taskRecipientId = taskRecipientId
                    if (taskRecipientId != null && taskType != TaskType.NONE) {
                        sendAnalyticsEventForTaskDuplicationSuccess(operation)
                        viewModel.duplicateTask(
                            networkEid = networkEid,
                            entityEid = taskRecipientId,
                            entityType = taskType.recipientType,
                            content = getTaskNameInput(),
                            type = taskType.type,
                            attachments = taskAttachmentIds,
                            deadline = taskDeadline,
                            description = getDescriptionInput(),
                            fromTaskEid = operation.fromDetails
                        )
                    }
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Both getters read from the view set chosen by the toggle.
     */
    private fun getDescriptionInput(): String =
        if (usabilityImprovementsEnabled) {
            binding.inputDescription.text.toString()
        } else {
            binding.descriptionEditText.text.toString()
        }

    private fun getTaskNameInput(): String =
        if (usabilityImprovementsEnabled) {
            binding.inputTaskName.text.toString()
        } else {
            binding.taskTitleEditText.text.toString()
        }

    override fun onDestroy() {
        // Releases the launchers registered in onCreateView.
        with(selectedRecipientLauncher) {
            unregister()
        }

        with(selectedIndividualRecipientLauncher) {
            unregister()
        }

        with(selectTagsRecipientLauncher) {
            unregister()
        }

        // This releases the back-press override so the activity stops routing back presses for
        // this screen id. Only a BridgeViewModel host has the bridge.
        if (::fragmentBridgeViewModel.isInitialized) fragmentBridgeViewModel.overrideBackPress(R.id.createTaskScreen, false)

        super.onDestroy()
    }

    /**
     * Terminal statuses close the screen; every other state is rendered onto the views and fields.
     */
    override fun onChanged(state: CreateTaskState?) {
        if (state == null) {
            return
        }
        // Three statuses end the screen: completion, completion with a message, which shows the
        // duplicate-success snackbar, and a failed task fetch.
        if (state.status == CreateTaskState.Status.TASK_END_OPERATION_COMPLETED ||
            state.status == CreateTaskState.Status.TASK_END_OPERATION_COMPLETED_SHOW_MESSAGE ||
            state.status == CreateTaskState.Status.ERROR_FETCHING_TASK
        ) {
            if (state.status == CreateTaskState.Status.TASK_END_OPERATION_COMPLETED_SHOW_MESSAGE) {
                requireActivity().makeSnackbar(R.string.TASK_DUPLICATE_SUCCESSFUL, Snackbar.LENGTH_SHORT).show()
            }
            findNavController().popBackStack()
            return
        }

        // A user model, from loadCurrentUser or fetchSelectedUser, sets the recipient id and its
        // avatar and name; in the old UI it also swaps the group view for the id-based assign
        // view.
        state.userModel?.let { userModel ->
            taskRecipientId = userModel.eid
            if (usabilityImprovementsEnabled) {
                ViewUtils.loadNetworkImageWithCropping(
                    binding.imgAvatar.target,
                    userModel.avatarUrl
                )
                binding.txtRecipientName.text = userModel.assignToText
            } else {
                ViewUtils.loadNetworkImageWithCropping(
                    binding.avatarImageView.target,
                    userModel.avatarUrl
                )
                binding.assignedToNameTextView.text = userModel.assignToText
                binding.assignToGroup.isVisible = false
                binding.assignToIdGroup.isVisible = true
            }
        }

        // Tag text is written to the tag field of the active view set.
        if (usabilityImprovementsEnabled) {
            binding.inputTag.setText(state.tagsText)
        } else {
            binding.txtTagsOld.text = state.tagsText
        }

        // The type, title and attachment ids are refreshed on every state; setTitle ignores NONE,
        // so the title stays unchanged until the type is known.
        taskType = state.taskType
        setTitle(state.taskType)
        taskAttachmentIds = state.attachmentIds

        // Example: a CAN_CREATE status gives false and lets the send item enable, while any other
        // status gives true and disables it.
        taskOperationsInProgress = state.status != CreateTaskState.Status.CAN_CREATE

        // These edit values are read through get(state), and a null result means there is nothing
        // to apply.
        state.editTaskTitle.get(state)?.let {
            if (usabilityImprovementsEnabled) {
                binding.inputTaskName.setText(it)
            } else {
                binding.taskTitleEditText.setText(it)
            }
        }

        state.editTaskDeadLine.get(state)?.let {
            // The epoch millis are converted to local time in the device zone, and the
            // taskDeadline setter then redraws the due-date views.
            taskDeadline = LocalDateTime.ofInstant(Instant.ofEpochMilli(it.time), ZoneId.systemDefault())
        }

        state.editTaskDescription.get(state)?.let {
            if (usabilityImprovementsEnabled) {
                binding.inputDescription.setText(it)
            } else {
                binding.descriptionEditText.setText(it)
            }
        }

        // For duplicates the recipient listener is re-registered on each state with the latest
        // type; setOnClickListener replaces the previous listener.
        if (isDuplicate()) {
            registerRecipientClickListeners(state.taskType)
        }

        // Set after the tag field was clicked; the tag screen opens with the current selection.
        state.openTagSelection.get(state)?.let {
            openSelectTagsScreen(selectedTags = it)
        }

        state.error.get(state)?.let {
            ErrorHandler.handleError(requireActivity(), it)
        }

        // Attachments are rendered on every state, and the attach button is then shown or hidden
        // against the limit.
        renderAttachments(state)
        updateMaxAttachmentsLayout(state)
    }

    private fun openSelectTagsScreen(selectedTags: ArrayList<String>) {
        selectTagsRecipientLauncher.launch(SelectTagsActivity.newIntent(requireContext(), selectedTags))
    }

    private fun updateMaxAttachmentsLayout(state: CreateTaskState) {
        // Example: with a maximum of 5 and 5 attachments, the button is hidden and the message
        // shows "5"; with 4 attachments the button is shown and the message is hidden.
        val maxAttachmentCountReached = state.attachmentCount >= state.maxAttachmentCount
        ViewUtils.setVisible(binding.attachImageButton, !maxAttachmentCountReached)
        ViewUtils.setVisible(binding.maxAttachmentTextView, maxAttachmentCountReached)
        if (maxAttachmentCountReached) {
            binding.maxAttachmentTextView.text = getString(
                R.string.ATTACHMENT_LIMIT_MESSAGE,
                state.maxAttachmentCount.toString()
            )
        }
    }

    private fun setTitle(taskType: TaskType) {
        // NONE maps to no title, so the action bar keeps its current title, and a host that is not
        // an AppCompatActivity is left untouched.
        val titleId = when(taskType) {
            TaskType.NONE -> null
            TaskType.INDIVIDUAL -> R.string.CREATE_INDIVIDUAL_TASK
            TaskType.SHARED -> R.string.CREATE_SHARED_TASK
            TaskType.SPLIT -> R.string.CREATE_SPLIT_TASK
        }

        titleId?.let {
           (requireActivity() as? AppCompatActivity)?.supportActionBar?.setTitle(it)
        }
    }

    private fun initAttachmentsUi() {
        // Both delegates delete an upload by id; the id string has to parse as a Long, or toLong
        // throws NumberFormatException.
        imagesAdapter.addDelegate(HorizontalComposeAttachmentDelegate {
            viewModel.deleteUpload(networkEid = networkEid, attachmentId = it.id.toLong())
        })
        filesAdapter.addDelegate(VerticalComposeAttachmentDelegate {
            viewModel.deleteUpload(networkEid = networkEid, attachmentId = it.id.toLong())
        })

        // Images and videos scroll horizontally, while files are listed vertically.
        binding.imagesRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.filesRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        binding.imagesRecyclerView.adapter = imagesAdapter
        binding.filesRecyclerView.adapter = filesAdapter
    }

    private fun renderAttachments(state: CreateTaskState) {
        // Each list is diffed from the adapter's current items to the new state's items; the
        // attachment popup menu is built again on every call.
        imagesAdapter.setItemsWithDiffs(
            state.imagesAndVideos,
            CommonDiffUtilCallback(imagesAdapter.items, state.imagesAndVideos)
        )
        filesAdapter.setItemsWithDiffs(
            state.files,
            CommonDiffUtilCallback(filesAdapter.items, state.files)
        )
        initAttachmentsPopupMenu()
    }

    /**
     * Returns true for the four attachment actions and false for any other item.
     */
    private val menuCallBack = PopupMenu.OnMenuItemClickListener { item ->
        when (item?.itemId) {
            R.id.action_take_photo -> {
                // When ensureCameraPermission returns false, the capture waits for
                // observePermissionGrant, which captures once a result grants the permission.
                if (PermissionUtil.ensureCameraPermission(requireActivity(), permissionObserver)) {
                    attachmentObserver.captureImage(ImageUtils.getCaptureImageUri(requireContext()))
                }
                true
            }
            R.id.action_add_image -> {
                attachmentObserver.pickUpImage()
                true
            }
            R.id.action_add_video -> {
                attachmentObserver.pickUpVideo()
                true
            }
            R.id.action_add_file -> {
                attachmentObserver.pickUpFile()
                true
            }
            else -> false
        }
    }

    private fun initAttachmentsPopupMenu() {
        UiUtils.createPopupMenu(
            requireActivity(),
            R.menu.menu_attachments_message_update,
            binding.attachImageButton,
            menuCallBack
        )
    }

    private fun observePermissionGrant() {
        // The capture runs only if the result maps CAMERA to true and the permission check also
        // confirms it.
        permissionObserver.permissionResult.observe(viewLifecycleOwner) { result ->
            if (result[Manifest.permission.CAMERA] == true &&
                PermissionUtil.hasCameraPermission(activity)
            ) {
                attachmentObserver.captureImage(ImageUtils.getCaptureImageUri(requireContext()))
            }
        }
    }

    private fun observeAttachmentSelection() {
        attachmentObserver.attachmentResult.observe(viewLifecycleOwner) { result ->
            val attachmentValue = when (result.requestType) {
                // Every other value is uploaded as a file.
                AttachmentObserver.IMAGE -> "image"
                AttachmentObserver.VIDEO -> "video"
                else -> "file"
            }
            viewModel.uploadFile(result.uri.toString(), networkEid, attachmentValue)
        }
    }

    private fun registerIndividualRecipientLauncher() {
        selectedIndividualRecipientLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val selectedRecipientIds = result.data?.getStringArrayListExtra(
                        "SELECTED_USERS_EIDS"
                    )
                    selectedRecipientIds?.firstOrNull()?.let {
                        viewModel.fetchSelectedUser(networkEid, it)
                    }
                }
            }
    }

    private fun registerSelectGroupRecipientLauncher() {
        selectedRecipientLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data ?: return@registerForActivityResult
                    taskRecipientId = data.getStringExtra("RECIPIENT_EID")
                    val recipient = data.getStringExtra("RECIPIENT_NAME")
                    val recipientIcon = data.getStringExtra("RECIPIENT_ICON_URL")

                    if (usabilityImprovementsEnabled) {
                        binding.txtRecipientName.text = recipient
                    } else {
                        binding.assignedToNameTextView.text = recipient
                    }
                    if (!recipientIcon.isNullOrBlank()) {
                        if (usabilityImprovementsEnabled) {
                            ViewUtils.loadNetworkImageWithCropping(
                                binding.imgAvatar.target,
                                recipientIcon
                            )
                            binding.txtGroupIcon.isVisible = false
                            binding.imgAvatar.isVisible = true
                        } else {
                            ViewUtils.loadNetworkImageWithCropping(
                                binding.avatarImageView.target,
                                recipientIcon
                            )
                            binding.assignToGroup.isVisible = false
                            binding.assignToIdGroup.isVisible = true
                        }
                    }
                }
            }
    }

    private fun registerSelectTagLauncher() {
        selectTagsRecipientLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode != Activity.RESULT_OK) {
                    return@registerForActivityResult
                }

                val selectedIds =
                    result.data?.getStringArrayListExtra("SELECTED_TAG_EID_LIST")

                viewModel.newTagSelection(networkEid, selectedIds ?: emptyList())
            }
    }

    private fun openSelectUserScreen() {
        // The individual picker reports back to selectedIndividualRecipientLauncher.
        val intent = SelectUsersActivity.newIntent(
            context = requireContext(),
            networkEid = networkEid,
            title = getString(R.string.TASKS_ASSIGN_TO_TITLE)
        )
        selectedIndividualRecipientLauncher.launch(intent)
    }

    private fun openSelectGroupRecipientScreen() {
        // The group picker offers only the NETWORK recipient type.
        val intent = SelectRecipientActivity.getStartIntent(
            context = requireContext(),
            networkEid = networkEid,
            source = MessageModel.Type.TASK.type,
            recipientTypeList = listOf(
                RecipientViewHolder.Type.NETWORK.recipientType
            ),
            title = getString(R.string.TASKS_ASSIGN_TO_TITLE)
        )
        selectedRecipientLauncher.launch(intent)
    }

    private fun updateSendMenuItem() {
        // Example: recipient "a1", name "Call", with nothing in progress enables the item; an
        // empty name, an empty or null recipient, or an operation in progress disables it.
        createTaskMenuItem?.run {
            isEnabled = (taskRecipientId?.isNotEmpty() == true) &&
                getTaskNameInput().isNotEmpty() &&
                taskOperationsInProgress.not()
        }
    }

    /**
     * Registers a callback for the usecase when the user taps on one of the due date views
     */
    private fun registerTaskDeadlineCallbacks() {
        // One listener serves every due-date view and dispatches on the view id: tapping the empty
        // prompt opens the date picker and then the time picker, tapping the date or the time
        // opens only that picker, and clear sets the deadline to null.
        val clickListener = ClearFocusClickListener {
            when (it?.id) {
                R.id.dueDateClickArea,
                R.id.dueDateSelectionTextView -> openDatePicker(forceTimePickerNext = true)
                R.id.btnSelectedDate,
                R.id.dueDateDateTextView -> openDatePicker()
                R.id.btnSelectedTime,
                R.id.dueDateTimeTextView -> openTimePicker()
                R.id.btnClearDueDate,
                R.id.dateSelectionClearButton -> taskDeadline = null
            }
        }
        // Only the active view set gets the listener.
        if (usabilityImprovementsEnabled) {
            binding.dueDateClickArea.setOnClickListener(clickListener)
            binding.btnSelectedDate.setOnClickListener(clickListener)
            binding.btnSelectedTime.setOnClickListener(clickListener)
            binding.btnClearDueDate.setOnClickListener(clickListener)
        } else {
            binding.dueDateSelectionTextView.setOnClickListener(clickListener)
            binding.dateSelectionClearButton.setOnClickListener(clickListener)
            binding.dueDateDateTextView.setOnClickListener(clickListener)
            binding.dueDateTimeTextView.setOnClickListener(clickListener)
        }
    }

    /**
     * Opens the date picker. If [forceTimePickerNext] is true when the user confirm the date the
     * time picker will be displayed as well.
     */
    private fun openDatePicker(forceTimePickerNext: Boolean = false) {
        // The picker starts on the current deadline, or on today when none is set.
        val taskDeadline = this.taskDeadline ?: LocalDateTime.now()

        DatePickerDialog(
            requireContext(),
            R.style.DatePickerTheme,
            { _, year, month, day ->
                this.taskDeadline = this.taskDeadline?.run {
                    withYear(year)?.withMonth(month + 1)?.withDayOfMonth(day)
                } ?: nearestHalfHour().let {
                    LocalDateTime.of(year, month + 1, day, it.hour, it.minute)
                }

                // The time picker opens after the deadline has been assigned, so its listener has
                // a deadline to update.
                if (forceTimePickerNext) {
                    openTimePicker()
                }
            },
            taskDeadline.year,
            taskDeadline.monthValue - 1,
            taskDeadline.dayOfMonth
        ).apply {
            // Days before today are disabled, but earlier times on today's date can still be
            // picked in the time picker.
            datePicker.minDate = Calendar.getInstance().timeInMillis
        }.show()
    }

    private fun openTimePicker() {
        // The picker starts on the deadline's time, or on nearestHalfHour() when none is set; its
        // result only updates an existing deadline, so with a null deadline the deadline stays
        // null.
        val taskDeadlineTime = taskDeadline?.toLocalTime() ?: nearestHalfHour()

        TimePickerDialog(requireContext(),
                R.style.DatePickerTheme,
                { _, hours, mins ->
                    taskDeadline = taskDeadline?.withHour(hours)?.withMinute(mins)
                },
                taskDeadlineTime.hour,
                taskDeadlineTime.minute,
                DateFormat.is24HourFormat(context))
                .show()
    }

    /**
     * Opens the user or group recipient selection, depending on [taskType], when the assignee
     * area is clicked.
     */
    private fun registerRecipientClickListeners(taskType: TaskType) {
        // The listener captures the type it was registered with, so a later call with a different
        // type needs to register again.
        val clickListener = ClearFocusClickListener {
            if (taskType == TaskType.INDIVIDUAL) {
                openSelectUserScreen()
            } else {
                openSelectGroupRecipientScreen()
            }
        }
        if (usabilityImprovementsEnabled) {
            binding.assigneeClickArea.setOnClickListener(clickListener)
        } else {
            binding.recipientSelectionContainer.setOnClickListener(clickListener)
        }
    }

    /**
     * The assignee views are only dimmed to half opacity; on these paths no recipient listener is
     * registered.
     */
    private fun disableAssigneeViewsOpacity() {
        if (usabilityImprovementsEnabled) {
            binding.imgAvatar.alpha = 0.5f
            binding.txtRecipientName.alpha = 0.5f
        } else {
            binding.avatarImageView.alpha = 0.5f
            binding.assignedToNameTextView.alpha = 0.5f
        }
    }

    /**
     * Clears focus from the activity's focused view before running the callback, so a text field
     * is no longer focused when a picker or screen opens.
     */
    inner class ClearFocusClickListener(val callback: (v: View?) -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            requireActivity().currentFocus?.clearFocus()
            callback.invoke(v)
        }
    }

    /**
     * The cancel and success events carry the same properties, the item type and the origin from
     * the operation, and differ only in their name.
     */
    private fun sendAnalyticsEventForTaskDuplicationCancel(op: TaskOperation.Duplicate) {
        val analyticsEvent = Event.SimpleEvent(
            name = "Duplicate task cancel",
            properties = mapOf(
                "Task Type" to op.itemType,
                "Origin" to op.origin
            )
        )
        analyticsWrapper.logEvent(analyticsEvent)
    }

    private fun sendAnalyticsEventForTaskDuplicationSuccess(op: TaskOperation.Duplicate) {
        val analyticsEvent = Event.SimpleEvent(
            name = "Duplicate task success",
            properties = mapOf(
                "Task Type" to op.itemType,
                "Origin" to op.origin
            )
        )
        analyticsWrapper.logEvent(analyticsEvent)
    }

}
