/*
 * Backs the task compose screen. It fills the state with the assignee, with a task being edited or
 * duplicated, and with the selected tags and uploaded attachments, and finally sends the task.
 * State changes go through `update` on the LiveData, and coroutine work goes through the local
 * `launch`, which turns a failure into an error event plus a status. Uploads live in a separate
 * StateFlow that `subscribeForUploads` mirrors into the state, so attachments appear in the state
 * only while that collection runs. The selected tag ids are kept as a field and added to every
 * body that is sent.
 */
package com.vallelix.viewmodel.tasks

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.api.webservice.TaskService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.ui.fragments.tasks.TaskType
import com.vallelix.ui.models.ComposeAttachmentUiModel
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.ViewModelUiState
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.tasks.CreateTaskState.Status
import java.time.LocalDateTime
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody

/** Loads the assignee, the task to edit or duplicate and the tags, keeps the uploads, and sends the task. */
class CreateTaskViewModel @Inject constructor(
    private val context: Context,
    private val taskRepository: TaskRepository,
    private val taskService: TaskService,
    private val sharedStorageUtils: SharedStorageUtils,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : ViewModel(), ViewModelUiState<CreateTaskState> {
    /**
     * Starts non-null, which `update` relies on for its !!.
     */
    private val state = MutableLiveData(CreateTaskState())
    /**
     * List of completed uploads; only uploadFile and deleteUpload write it.
     */
    private val uploads = MutableStateFlow<List<ComposeAttachmentUiModel>>(emptyList())
    /**
     * Cache of the network's tags, used only to turn the selected ids into names.
     */
    private var tags: List<TaskService.TaskTag> = emptyList()
    /**
     * The selected tag ids, sent with every create, edit or duplicate body.
     */
    private var tagEids: List<String> = emptyList()

    override fun observeUiState(owner: LifecycleOwner, observer: Observer<CreateTaskState>) = state.observe(owner, observer)

    private fun update(block: CreateTaskState.() -> CreateTaskState) {
        state.value = state.value!!.block()
    }

    /**
     * Any exception sets the status to failStatus and wraps the exception in a OneShot error; by
     * default the screen goes back to CAN_CREATE so the user can retry.
     */
    private fun launch(failStatus: Status = Status.CAN_CREATE, block: suspend () -> Unit) = viewModelScope.launch {
        try {
            block()
        } catch (e: Exception) {
            update { copy(status = failStatus, error = OneShot(e)) }
        }
    }

    /** Loads the network's tags, which name the selected ones. */
    fun loadData() = launch {
        // Without a stored network id the cache stays as it is, but the text is still rebuilt.
        sharedStorageUtils.networkEid?.let { tags = taskService.getTags(it) }
        update { copy(tagsText = tagsText()) }
    }

    /**
     * Ids missing from the cache are dropped, and an empty result becomes null. Example: selection
     * [a, b] with only a cached, named "Work", gives "Work"; with nothing cached it gives null.
     */
    private fun tagsText() = tagEids.mapNotNull { eid -> tags.firstOrNull { it.eid == eid }?.name }.joinToString(", ").ifEmpty { null }

    fun subscribeForUploads() = viewModelScope.launch {
        // A StateFlow emits its current list at once, so the state syncs on subscribe and then
        // again on each change to the uploads.
        uploads.collect { list ->
            update {
                // Uploads whose kind is "file" go to files; every other kind is counted as image
                // or video.
                copy(attachmentIds = list.map { it.id }, imagesAndVideos = list.filter { it.kind != "file" }, files = list.filter { it.kind == "file" })
            }
        }
    }

    /**
     * Synchronous: reads the signed-in user from shared storage, with no network call.
     */
    fun loadCurrentUser() = update {
        copy(userModel = CreateTaskState.Assignee(sharedStorageUtils.userEid, sharedStorageUtils.userAvatarUrl, sharedStorageUtils.userName))
    }

    fun fetchSelectedUser(networkEid: String, userEid: String) = launch {
        val user = taskService.getUser(networkEid, userEid)
        update { copy(userModel = CreateTaskState.Assignee(user.eid, user.avatarUrl, user.name)) }
    }

    fun fetchTaskDetailsForEdit(networkEid: String, taskEid: String) = fetchTask(networkEid, taskEid)

    fun fetchTaskDetailsForDuplication(networkEid: String, taskEid: String) = fetchTask(networkEid, taskEid)

    private fun fetchTask(networkEid: String, taskEid: String) {
        // Set before the coroutine starts, so the screen shows loading at once.
        update { copy(status = Status.LOADING) }
        launch(Status.ERROR_FETCHING_TASK) {
            val task = taskRepository.getTask(networkEid, taskEid)
            // Replaces the selection with the task's tags; a task with no tags clears it.
            tagEids = task.tags.orEmpty()
            // Only the first recipient becomes the assignee; with no recipient, userModel becomes
            // null.
            val recipient = task.recipients.firstOrNull()
            // Title, deadline and description are wrapped in OneShots so the form fields are
            // filled once. A task with no due date gives an empty OneShot, and a missing
            // description gives an empty string. The tag text uses whatever tags are cached at
            // this point.
            update {
                copy(
                    status = Status.CAN_CREATE,
                    taskType = TaskType.fromDomain(task.getTaskType()),
                    userModel = recipient?.let { CreateTaskState.Assignee(it.eid, it.thumbnailUrl, it.name) },
                    editTaskTitle = OneShot(task.title),
                    editTaskDeadLine = task.dueDate?.let { OneShot(it) } ?: OneShot.empty(),
                    editTaskDescription = OneShot(task.description.orEmpty()),
                    tagsText = tagsText(),
                )
            }
        }
    }

    /**
     * Passes a copy of the ids, so the tag screen gets its own list.
     */
    fun openSelectTagsScreen() = update { copy(openTagSelection = OneShot(ArrayList(tagEids))) }

    /**
     * The new selection is stored at once. The tags are fetched only if none are cached yet, and
     * then the names are rebuilt.
     */
    fun newTagSelection(networkEid: String, tagEids: List<String>) {
        this.tagEids = tagEids
        launch {
            if (tags.isEmpty()) tags = taskService.getTags(networkEid)
            update { copy(tagsText = tagsText()) }
        }
    }

    /** Uploads the content at [uri] as an "image", "video" or "file". */
    fun uploadFile(uri: String, networkEid: String, kind: String) {
        // Set before the coroutine starts; launch's failure path resets it to CAN_CREATE.
        update { copy(status = Status.UPLOADING) }
        launch {
            val parsed = Uri.parse(uri)
            // Reads the whole content into memory on the IO dispatcher; if the resolver returns
            // null, the !! throws, and launch turns that into an error.
            val bytes = withContext(ioDispatcher) { context.contentResolver.openInputStream(parsed)!!.use { it.readBytes() } }
            // Falls back to the kind as the upload name when the uri has no last path segment.
            val name = parsed.lastPathSegment ?: kind
            val upload = taskService.upload(networkEid, kind, name, bytes.toRequestBody())
            // Appended only after the server responds, so the list holds only finished uploads;
            // the id is stored as a string.
            uploads.update { it + ComposeAttachmentUiModel(upload.id.toString(), upload.name, kind, uri) }
            update { copy(status = Status.CAN_CREATE) }
        }
    }

    fun deleteUpload(networkEid: String, attachmentId: Long) = launch {
        taskService.deleteUpload(networkEid, attachmentId)
        // Matches the string form of the id, as uploadFile stores it; the local list changes only
        // after the server delete succeeds.
        uploads.update { list -> list.filter { it.id != attachmentId.toString() } }
    }

    fun createTask(
        networkEid: String, entityEid: String, entityType: String, content: String, type: String,
        attachments: List<String>, deadline: LocalDateTime?, description: String,
    ) = send(Status.TASK_END_OPERATION_COMPLETED) {
        taskRepository.createTask(networkEid, body(entityEid, entityType, content, type, attachments, deadline, description, null))
    }

    fun editTask(
        networkEid: String, taskId: String, deadline: LocalDateTime?, title: String, type: String,
        attachments: List<String>, description: String,
    ) = send(Status.TASK_END_OPERATION_COMPLETED) {
        // An edit sends no entity id or type, only the task content.
        taskRepository.editTask(networkEid, taskId, body(null, null, title, type, attachments, deadline, description, null))
    }

    fun duplicateTask(
        networkEid: String, entityEid: String, entityType: String, content: String, type: String,
        attachments: List<String>, deadline: LocalDateTime?, description: String, fromTaskEid: String,
    ) = send(Status.TASK_END_OPERATION_COMPLETED_SHOW_MESSAGE) {
        // Same request as create, except that the source task id is set.
        taskRepository.createTask(networkEid, body(entityEid, entityType, content, type, attachments, deadline, description, fromTaskEid))
    }

    /**
     * Sets SENDING, then sets the given done status after block; a failure goes back to CAN_CREATE
     * with an error.
     */
    private fun send(done: Status, block: suspend () -> Unit) {
        update { copy(status = Status.SENDING) }
        launch {
            block()
            update { copy(status = done) }
        }
    }

    /**
     * The deadline is read in the device's default time zone and sent as epoch milliseconds, and a
     * null deadline stays null; the current tag selection is added every time.
     */
    private fun body(
        entityEid: String?, entityType: String?, title: String, type: String, attachments: List<String>,
        deadline: LocalDateTime?, description: String, duplicateOf: String?,
    ) = TaskService.TaskBody(
        entityEid, entityType, title, type, attachments,
        deadline?.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli(), description, tagEids, duplicateOf,
    )
}
