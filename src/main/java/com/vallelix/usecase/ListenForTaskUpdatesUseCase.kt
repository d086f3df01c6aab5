package com.vallelix.usecase

import com.vallelix.api.webservice.TaskService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The live task-update channel: while connected it asks the server for its task version, and tells
 * once per newer version than the lists were loaded with that tasks changed.
 */
@Singleton
class ListenForTaskUpdatesUseCase @Inject constructor(
    private val taskService: TaskService,
    private val taskRepository: TaskRepository,
    private val sharedStorageUtils: SharedStorageUtils,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {
    private val updates = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private var job: Job? = null
    private var announcedVersion = -1

    fun connect() {
        job?.cancel()
        job = CoroutineScope(ioDispatcher).launch {
            while (true) {
                delay(pollIntervalMs)
                val networkEid = sharedStorageUtils.networkEid ?: continue
                val version = runCatching { taskService.getVersion(networkEid).version }.getOrNull() ?: continue
                if (taskRepository.version >= 0 && version > taskRepository.version && version > announcedVersion) {
                    announcedVersion = version
                    updates.emit(Unit)
                }
            }
        }
    }

    fun disconnect() {
        job?.cancel()
        job = null
    }

    fun observeUpdates(): Flow<Unit> = updates

    companion object {
        /** Time between two version requests; tests lower it. */
        var pollIntervalMs = 5_000L
    }
}
