/*
 * Builds the Dagger component as the process starts, injects this application, then starts loading
 * the signed-in user; androidInjector hands the injected dispatcher to dagger.android for the
 * app's other components.
 */
package com.vallelix

import android.app.Application
import com.vallelix.dagger.DaggerAppComponent
import com.vallelix.usecase.session.FetchSignedInUserUseCase
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

class VallelixApplication : Application(), HasAndroidInjector {
    @Inject lateinit var androidInjector: DispatchingAndroidInjector<Any>
    @Inject lateinit var fetchSignedInUserUseCase: FetchSignedInUserUseCase

    override fun onCreate() {
        super.onCreate()
        DaggerAppComponent.factory().create(this).inject(this)
        // Must run after the inject call above, because reading a lateinit field before injection
        // throws.
        fetchSignedInUserUseCase.execute()
    }

    override fun androidInjector() = androidInjector
}
