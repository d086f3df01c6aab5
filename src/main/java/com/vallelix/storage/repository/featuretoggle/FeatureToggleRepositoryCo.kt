/*
 * Caches the network's combined feature toggles in a StateFlow. The first collector fetches them
 * from AppService on the IO dispatcher. Later collectors reuse the stored value without a new
 * request.
 */
package com.vallelix.storage.repository.featuretoggle

import com.vallelix.api.webservice.AppService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.util.SharedStorageUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FeatureToggleRepositoryCo @Inject constructor(
    private val appService: AppService,
    private val sharedStorageUtils: SharedStorageUtils,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * Null means the toggles have not been fetched yet. filterNotNull keeps that state from
     * reaching collectors.
     */
    private val toggles = MutableStateFlow<FeatureToggleModel?>(null)

    /** The network's toggles, fetched from the backend on first use and kept for the app's life. */
    fun observeCombinedToggles(): Flow<FeatureToggleModel> = toggles
        .onStart {
            // A failed fetch, or a missing network eid hitting !!, leaves the value null and sends
            // the exception to the current collector. The next collector then tries again.
            if (toggles.value == null) {
                toggles.value = withContext(ioDispatcher) { appService.getToggles(sharedStorageUtils.networkEid!!) }
            }
        }
        .filterNotNull()
}
