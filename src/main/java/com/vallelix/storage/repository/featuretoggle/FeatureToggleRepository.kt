/*
 * Gives RxJava callers the coroutine toggles. Each subscription blocks an io() thread until
 * FeatureToggleRepositoryCo yields its first value, then emits that one value and completes.
 */
package com.vallelix.storage.repository.featuretoggle

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import javax.inject.Inject
import javax.inject.Singleton

/** RxJava face of [FeatureToggleRepositoryCo]: the same toggles. */
@Singleton
class FeatureToggleRepository @Inject constructor(private val repositoryCo: FeatureToggleRepositoryCo) {
    fun observeCombinedToggles(): Observable<FeatureToggleModel> =
        Observable.fromCallable { runBlocking { repositoryCo.observeCombinedToggles().first() } }
            .subscribeOn(Schedulers.io())
}
