package com.vallelix.usecase.session

import com.vallelix.api.webservice.AppService
import com.vallelix.api.webservice.TrackingService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.SharedStorageUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import java.io.IOException
import javax.inject.Inject

/**
 * Stand-in for sign-in, which is not part of this app: asks the backend once at start for the
 * signed-in user and network and stores them, as a signed-in app holds them.
 */
class FetchSignedInUserUseCase @Inject constructor(
    private val appService: AppService,
    private val trackingService: TrackingService,
    private val analyticsWrapper: AnalyticsWrapper,
    private val sharedStorageUtils: SharedStorageUtils,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {
    fun execute() {
        // Offline, the user stored earlier stays signed in.
        val (me, trackingModel) = try {
            runBlocking(ioDispatcher) { appService.getMe() to trackingService.getTrackingModel() }
        } catch (e: IOException) {
            return
        }
        sharedStorageUtils.storeSignedInUser(me.network.eid, me.user.eid, me.user.name, me.user.avatarUrl)
        // Analytics starts with the tracking settings the backend gives for this user.
        analyticsWrapper.init(trackingModel)
    }
}
