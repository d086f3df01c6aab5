/*
 * Looks up the signed-in network once per collection. This cold flow reads the stored network eid
 * and fetches that network from AppService, and flowOn runs both steps on the IO dispatcher.
 */
package com.vallelix.storage.repository.network

import com.vallelix.api.webservice.AppService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.util.SharedStorageUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import javax.inject.Inject

class NetworkRepositoryCo @Inject constructor(
    private val appService: AppService,
    private val sharedStorageUtils: SharedStorageUtils,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {
    /** The network the user is signed in to, null when signed out. */
    fun observeActiveNetwork(): Flow<NetworkResponse?> = flow {
        // When no eid is stored, no request is made and the flow emits null.
        emit(sharedStorageUtils.networkEid?.let { appService.getNetwork(it) })
    }.flowOn(ioDispatcher)
}
