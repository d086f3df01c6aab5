/*
 * Runs the per-message actions of a detail screen as coroutines in the view model scope and
 * reports each outcome by posting a new state to a LiveData. Subclasses supply the starting state,
 * the `with` copy that carries one-off events, and the `load` that refreshes the message. Most
 * actions go through `run`: it makes the backend call, then shows an optional snackbar, then does
 * an optional reload, and it turns any exception into an error state. `reload` also starts a
 * single watcher on the repository's change stream, so that changes made elsewhere trigger the
 * same load.
 */
package com.vallelix.viewmodel.delegates.messageactions

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.storage.repository.messagedetail.MessageDetailRepository
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.navigation.CloseScreen
import com.vallelix.ui.navigation.NavBase
import com.vallelix.ui.navigation.NavigateToEdit
import com.vallelix.ui.navigation.NavigateToRecipients
import com.vallelix.ui.navigation.NavigateToUrl
import com.vallelix.viewmodel.ViewModelUiState
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import nl.vallelix.ihg.R

/**
 * The message actions the update and poll screens share. Each action calls the backend, then shows
 * its snackbar and reloads the message; a failure goes to [with]'s error.
 */
abstract class MessageActionsViewModel<S : Any>(
    protected val repository: MessageDetailRepository,
    protected val context: Context,
) : ViewModel(), ViewModelUiState<S> {

    /**
     * Holds no value until the first post; readers go through `state`, which falls back to
     * `initial`.
     */
    private val uiState = MutableLiveData<S>()
    /**
     * The change watcher; it is started at most once and lives as long as the view model scope.
     */
    private var watching: Job? = null

    protected abstract val initial: S

    /**
     * Every action builds its next state from this, so the first post of a fresh view model starts
     * from `initial`.
     */
    protected val state: S get() = uiState.value ?: initial

    /** A copy of the state carrying only the given one-off events. */
    protected abstract fun S.with(
        isLoading: Boolean = false,
        navigateTo: NavBase? = null,
        snackbar: String? = null,
        error: Throwable? = null,
        askForStoragePermission: Boolean = false,
    ): S

    /**
     * Called by `run` after it has posted the loading state; an exception thrown here is posted as
     * an error like any other failure.
     */
    protected abstract suspend fun load(networkEid: String, messageEid: String)

    /** Whether an edit of or comment on [eid] changes what this screen shows. */
    protected open fun concerns(eid: String, messageEid: String) = eid == messageEid

    override fun observeUiState(owner: LifecycleOwner, observer: Observer<S>) {
        uiState.observe(owner, observer)
    }

    protected fun post(state: S) {
        uiState.value = state
    }

    /** Loads the message now and again whenever it is edited or commented on elsewhere. */
    protected fun reload(networkEid: String, messageEid: String) {
        // Only the first call starts the watcher, so its filter and loads keep that call's ids;
        // later calls with other ids get only the immediate load below.
        if (watching == null) {
            watching = viewModelScope.launch {
                repository.changes.filter { concerns(it, messageEid) }.collect { run(networkEid, messageEid, null, true) {} }
            }
        }
        // The immediate load, with no snackbar; it runs whether or not the watcher was just
        // started.
        run(networkEid, messageEid, null, true) {}
    }

    /**
     * `done` is a string resource shown after block succeeds. Example: changeSubscribed(n, m,
     * true) calls the setting endpoint, posts the NOTIFICATIONS_TURNED_ON snackbar, posts
     * isLoading and then loads m. With reload false, nothing is loaded.
     */
    protected fun run(networkEid: String, messageEid: String, @StringRes done: Int?, reload: Boolean = true, block: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                block()
                // Posted as its own state before the loading one, because each `with` copy carries
                // only the events passed to it.
                done?.let { post(state.with(snackbar = context.getString(it))) }
                if (reload) {
                    post(state.with(isLoading = true))
                    load(networkEid, messageEid)
                }
            } catch (e: Exception) {
                // A failure in block, in the snackbar step or in load stops the sequence here, so
                // none of the later steps run.
                post(state.with(error = e))
            }
        }
    }

    /**
     * Runs with no snackbar and no reload, because the screen is closed instead.
     */
    fun delete(networkEid: String, messageEid: String, type: MessageModel.Type) =
        run(networkEid, messageEid, null, false) {
            repository.delete(networkEid, messageEid)
            // Placed inside the block, so a failed delete posts an error instead of closing the
            // screen.
            post(state.with(navigateTo = CloseScreen))
        }

    fun changeSubscribed(networkEid: String, messageEid: String, subscribed: Boolean) =
        run(networkEid, messageEid, if (subscribed) R.string.NOTIFICATIONS_TURNED_ON else R.string.NOTIFICATIONS_TURNED_OFF) {
            // Same setting call as the other toggles; each toggle differs only in its key and its
            // snackbar text.
            repository.setting(networkEid, messageEid, "subscribed", subscribed)
        }

    fun changeCommentable(networkEid: String, messageEid: String, commentable: Boolean) =
        run(networkEid, messageEid, if (commentable) R.string.COMMENTS_TURNED_ON else R.string.COMMENTS_TURNED_OFF) {
            repository.setting(networkEid, messageEid, "commentable", commentable)
        }

    fun changeLocked(networkEid: String, messageEid: String, type: MessageModel.Type, locked: Boolean) =
        run(networkEid, messageEid, if (locked) R.string.MESSAGE_LOCKED else R.string.MESSAGE_UNLOCKED) {
            repository.setting(networkEid, messageEid, "locked", locked)
        }

    /**
     * Navigation only: there is no backend call, so it does not go through run.
     */
    fun openEditMessage(messageEid: String, type: MessageModel.Type) = post(state.with(navigateTo = NavigateToEdit(messageEid)))

    /**
     * chosenDate may be null and is handed to the repository as it is.
     */
    fun pin(networkEid: String, messageEid: String, chosenDate: Date?, type: MessageModel.Type) =
        run(networkEid, messageEid, R.string.MESSAGE_PINNED) { repository.pin(networkEid, messageEid, chosenDate) }

    fun unpin(networkEid: String, messageEid: String) =
        run(networkEid, messageEid, R.string.MESSAGE_UNPINNED) { repository.unpin(networkEid, messageEid) }

    /**
     * Reports and blocks skip the reload; only the snackbar or an error is posted.
     */
    fun reportMessage(networkEid: String, messageEid: String) =
        run(networkEid, messageEid, R.string.MESSAGE_REPORTED, false) { repository.reportMessage(networkEid, messageEid) }

    /**
     * The user id goes in the message id slot of run; with reload false it is never used for
     * loading.
     */
    fun reportUser(networkEid: String, userEid: String) =
        run(networkEid, userEid, R.string.USER_REPORTED, false) { repository.reportUser(networkEid, userEid) }

    fun blockMessage(networkEid: String, messageEid: String) =
        run(networkEid, messageEid, R.string.MESSAGE_BLOCKED, false) { repository.blockMessage(networkEid, messageEid) }

    fun blockUser(networkEid: String, userEid: String) =
        run(networkEid, userEid, R.string.USER_BLOCKED, false) { repository.blockUser(networkEid, userEid) }

    /**
     * No snackbar; the reload that follows refreshes the message.
     */
    fun changeReaction(networkEid: String, messageEid: String, setReacted: Boolean, type: ReactableModel.ReactionType) =
        run(networkEid, messageEid, null) { repository.react(networkEid, messageEid, setReacted, type) }

    fun openRecipients(networkEid: String, messageEid: String) = post(state.with(navigateTo = NavigateToRecipients(messageEid)))

    fun handleUrlClick(url: String) = post(state.with(navigateTo = NavigateToUrl(url)))

    /**
     * Not routed through run: it has its own error handling and does no reload.
     */
    fun downloadFile(networkEid: String, file: AttachmentUiModel.File) {
        viewModelScope.launch {
            try {
                val saved = repository.download(file.fileUrl, file.filename)
                post(state.with(snackbar = context.getString(R.string.FILE_DOWNLOADED, saved.name)))
            } catch (e: SecurityException) {
                post(state.with(askForStoragePermission = true))
            } catch (e: Exception) {
                post(state.with(error = e))
            }
        }
    }
}
