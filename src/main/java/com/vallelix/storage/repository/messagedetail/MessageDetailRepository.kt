/*
 * Wraps the MessageDetailService and TimelineService calls for one message and broadcasts which
 * messages were changed. Mutating calls emit on one or both shared flows only after the backend
 * call returns, so a call that throws emits nothing. Read, report and block calls pass straight
 * through without emitting. changes carries only an eid and fires for edits and new comments,
 * while updates carries the network and eid. download writes a response body into app storage on
 * the IO dispatcher.
 */
package com.vallelix.storage.repository.messagedetail

import android.content.Context
import android.os.Environment
import com.vallelix.api.webservice.MessageDetailService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.api.TimelineService
import com.vallelix.module.data.model.api.response.EditMessageRequest
import com.vallelix.module.data.model.domain.ReactableModel
import java.io.File
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withContext

/** One message and what can be done to it, from the backend; [changes] tells of edits made elsewhere. */
@Singleton
class MessageDetailRepository @Inject constructor(
    private val service: MessageDetailService,
    private val timelineService: TimelineService,
    private val context: Context,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * There is no replay, so with no collectors an emitted eid is lost. With collectors, up to
     * eight pending eids are buffered; beyond that, emit suspends the mutating call until a
     * collector catches up.
     */
    private val changed = MutableSharedFlow<String>(extraBufferCapacity = 8)

    /** The eid of each message edited or commented on through this repository. */
    val changes: SharedFlow<String> = changed

    /**
     * Buffers the same way as changed. Each pair is (networkEid, eid).
     */
    private val updatedMessages = MutableSharedFlow<Pair<String, String>>(extraBufferCapacity = 8)

    /** Network and eid of each message changed, deleted, reacted to, voted on or commented on through this repository. */
    val updates: SharedFlow<Pair<String, String>> = updatedMessages

    /**
     * Extension on any call result: it emits the pair and then returns the receiver unchanged, so
     * a call chain keeps the service's return value.
     */
    private suspend fun <T> T.updated(networkEid: String, eid: String): T = also { updatedMessages.emit(networkEid to eid) }

    suspend fun message(networkEid: String, eid: String) = service.getMessage(networkEid, eid)

    suspend fun delete(networkEid: String, eid: String) = service.delete(networkEid, eid).updated(networkEid, eid)

    suspend fun edit(networkEid: String, eid: String, body: String, title: String? = null, answers: List<String>? = null) {
        service.edit(networkEid, eid, EditMessageRequest(body, title, answers))
        changed.emit(eid)
        // Here the receiver is the repository itself and the result is unused; only the emission
        // matters. The eid goes out on changed before the pair goes out on updates.
        updated(networkEid, eid)
    }

    suspend fun setting(networkEid: String, eid: String, setting: String, value: Boolean) =
        service.changeSetting(networkEid, eid, setting, value).updated(networkEid, eid)

    suspend fun options(networkEid: String, eid: String) = service.getOptions(networkEid, eid)

    suspend fun history(networkEid: String, eid: String) = service.getHistory(networkEid, eid)

    suspend fun translation(networkEid: String, eid: String) = service.getTranslation(networkEid, eid)

    /**
     * A null until is sent as null; otherwise it is sent as epoch milliseconds.
     */
    suspend fun pin(networkEid: String, eid: String, until: Date?) = service.pin(networkEid, eid, until?.time).updated(networkEid, eid)

    suspend fun unpin(networkEid: String, eid: String) = service.unpin(networkEid, eid).updated(networkEid, eid)

    suspend fun reportMessage(networkEid: String, eid: String) = service.reportMessage(networkEid, eid)

    suspend fun reportUser(networkEid: String, userEid: String) = service.reportUser(networkEid, userEid)

    suspend fun blockMessage(networkEid: String, eid: String) = service.blockMessage(networkEid, eid)

    suspend fun blockUser(networkEid: String, userEid: String) = service.blockUser(networkEid, userEid)

    /**
     * Both values are sent as strings. For example, LIKE with setReacted true sends type=LIKE and
     * reacted=true.
     */
    suspend fun react(networkEid: String, eid: String, setReacted: Boolean, type: ReactableModel.ReactionType) =
        timelineService.react(networkEid, eid, mapOf("type" to type.name, "reacted" to setReacted.toString())).updated(networkEid, eid)

    suspend fun vote(networkEid: String, eid: String, optionId: String) = timelineService.vote(networkEid, eid, mapOf("optionId" to optionId)).updated(networkEid, eid)

    suspend fun retractVote(networkEid: String, eid: String) = timelineService.retractVote(networkEid, eid).updated(networkEid, eid)

    suspend fun endPoll(networkEid: String, eid: String) = service.endPoll(networkEid, eid).updated(networkEid, eid)

    /**
     * offset and limit go to the service as given; this repository keeps no paging state.
     */
    suspend fun comments(networkEid: String, parentEid: String, offset: Int, limit: Int) =
        service.getComments(networkEid, parentEid, offset, limit)

    suspend fun postComment(networkEid: String, parentEid: String, body: String) =
        service.postComment(networkEid, parentEid, body).also { changed.emit(parentEid) }.updated(networkEid, parentEid)

    /** Saves the file in the app's downloads folder and returns it. */
    suspend fun download(url: String, filename: String): File {
        // The network call runs on the caller's dispatcher; only the file write moves to
        // ioDispatcher.
        val body = service.download(url)
        return withContext(ioDispatcher) {
            // outputStream opens the file without append, so an existing file with the same name
            // is overwritten.
            File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename).apply {
                // use closes both streams even when copying throws.
                body.byteStream().use { input -> outputStream().use { input.copyTo(it) } }
            }
        }
    }
}
