package com.vallelix.storage.repository.timeline

import com.vallelix.module.data.api.TimelineService
import com.vallelix.module.data.model.domain.MessageModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import retrofit2.HttpException
import javax.inject.Inject
import javax.inject.Singleton

/** Holds the timeline pages fetched so far; every change the backend answers replaces its message. */
@Singleton
class TimelineRepository @Inject constructor(private val service: TimelineService) {
    private val messages = MutableStateFlow<List<MessageModel>>(emptyList())

    fun observe(): Flow<List<MessageModel>> = messages

    /** Returns whether more pages exist. Offset 0 starts the list again. */
    suspend fun fetch(network: String, offset: Int): Boolean {
        val page = service.timeline(network, offset, PAGE_SIZE)
        messages.value = (if (offset == 0) emptyList() else messages.value) + page.messages
        return page.hasMore
    }

    suspend fun update(call: suspend TimelineService.() -> MessageModel) {
        val changed = service.call()
        messages.value = messages.value.map { if (it.eid == changed.eid) changed else it }
    }

    /** Fetches a listed message [eid] again; one the backend no longer has (404) leaves the list. */
    suspend fun refresh(eid: String, fetch: suspend () -> MessageModel) {
        if (messages.value.none { it.eid == eid }) return
        val changed = try { fetch() } catch (e: HttpException) { if (e.code() == 404) null else throw e }
        messages.value = messages.value.mapNotNull { if (it.eid == eid) changed else it }
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
