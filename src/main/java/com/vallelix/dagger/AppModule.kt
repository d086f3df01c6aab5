/*
 * Provides the app-wide bindings: context, database handler, networking stack and the view model
 * factory. One Retrofit per component is built from the environment's base URL, a shared
 * OkHttpClient and Gson, and the service interfaces here and in the other modules are created from
 * it. Screens obtain view models through a map keyed by class that ViewModelFactory reads.
 */
package com.vallelix.dagger

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.vallelix.Environment
import com.vallelix.api.webservice.AppService
import com.vallelix.storage.DBHandler
import com.vallelix.storage.IDBHandler
import com.vallelix.ui.activities.MainActivity
import com.vallelix.viewmodel.FragmentBridgeViewModel
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import dagger.multibindings.Multibinds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

/** The one factory of every view model: each is created by its provider from the Dagger graph. */
@Singleton
class ViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = creators.getValue(modelClass).get() as T
}

@Module
abstract class AppModule {
    @Binds abstract fun context(application: Application): Context
    @Binds abstract fun viewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory
    @Binds abstract fun dbHandler(handler: DBHandler): IDBHandler
    /**
     * Declares the view model map so that it exists even when no module contributes to it; Dagger
     * also offers it as a map of Providers, which is what the factory injects.
     */
    @Multibinds abstract fun viewModels(): Map<Class<out ViewModel>, ViewModel>

    @ContributesAndroidInjector abstract fun mainActivity(): MainActivity

    @Binds @IntoMap @ViewModelKey(FragmentBridgeViewModel::class)
    abstract fun fragmentBridgeViewModel(vm: FragmentBridgeViewModel): ViewModel

    companion object {
        /**
         * Unscoped; the same Environment value feeds both the Retrofit base URL and the Mixpanel
         * server URL.
         */
        @Provides @JvmStatic fun environment() = Environment.STAND_IN
        /**
         * The qualifiers let consumers choose the IO or Main dispatcher by annotation, since both
         * share the CoroutineDispatcher type.
         */
        @Provides @JvmStatic @IoDispatcher fun ioDispatcher(): CoroutineDispatcher = Dispatchers.IO
        @Provides @JvmStatic @MainDispatcher fun mainDispatcher(): CoroutineDispatcher = Dispatchers.Main
        @Provides @JvmStatic @Singleton fun gson() = Gson()
        @Provides @JvmStatic @Singleton fun okHttpClient() = OkHttpClient()

        /**
         * Built once per component; Retrofit's builder rejects a base URL whose path does not end
         * in "/".
         */
        @Provides @JvmStatic @Singleton
        fun retrofit(context: Context, environment: Environment, okHttpClient: OkHttpClient, gson: Gson): Retrofit =
            Retrofit.Builder()
                .baseUrl(environment.baseUrl(context))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()

        /**
         * Unscoped, so each injection gets a new service proxy from the shared Retrofit.
         */
        @Provides @JvmStatic fun appService(retrofit: Retrofit): AppService = retrofit.create(AppService::class.java)
    }
}
