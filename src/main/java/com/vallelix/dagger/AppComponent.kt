/*
 * Declares the app's singleton Dagger graph from the listed modules, built through a factory that
 * binds the Application instance.
 */
package com.vallelix.dagger

import android.app.Application
import com.vallelix.VallelixApplication
import dagger.BindsInstance
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class, AppModule::class, JourneysModule::class, TasksModule::class,
        TaskSortModule::class, TimelineModule::class, MessageDetailModule::class,
    ]
)
interface AppComponent {
    fun inject(application: VallelixApplication)

    @Component.Factory
    interface Factory {
        // @BindsInstance puts the Application into the graph, and AppModule then binds it to
        // Context.
        fun create(@BindsInstance application: Application): AppComponent
    }
}
