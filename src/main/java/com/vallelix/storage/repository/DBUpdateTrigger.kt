package com.vallelix.storage.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import javax.inject.Inject
import javax.inject.Singleton

/** The tables whose changes can be observed. */
enum class DBUpdateTriggerIndex { Journeys }

/** Tells observers of a table that it changed; each observer emits once on collect and after every change. */
@Singleton
class DBUpdateTrigger @Inject constructor() {
    private val versions = DBUpdateTriggerIndex.values().associateWith { MutableStateFlow(0) }

    fun trigger(index: DBUpdateTriggerIndex) = versions.getValue(index).update { it + 1 }

    fun observeCo(index: DBUpdateTriggerIndex): Flow<*> = versions.getValue(index)
}
