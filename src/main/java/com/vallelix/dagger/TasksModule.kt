/*
 * Wires the task screens and the user, recipient and tag pickers into Dagger, creates TaskService
 * from the shared Retrofit, and adds two task view models to the factory map. CreateTaskViewModel
 * is bound to its own injectable constructor, while TasksViewModel is built by hand in a provider
 * from its interactor, storage helper and string provider.
 */
package com.vallelix.dagger

import androidx.lifecycle.ViewModel
import com.vallelix.api.webservice.TaskService
import com.vallelix.feature.tasks.tags.SelectTagsActivity
import com.vallelix.ui.activities.SelectRecipientActivity
import com.vallelix.ui.activities.SelectUsersActivity
import com.vallelix.ui.fragments.tasks.CreateTaskFragment
import com.vallelix.ui.fragments.tasks.TasksFragment
import com.vallelix.ui.fragments.tasks.TasksListFragment
import com.vallelix.usecase.StringProvider
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.tasks.CreateTaskViewModel
import com.vallelix.viewmodel.tasks.TasksInteractor
import com.vallelix.viewmodel.tasks.TasksViewModel
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import retrofit2.Retrofit

/** Injectors, view models and services of tasks list and the create-task screen. */
@Module
abstract class TasksModule {
    @ContributesAndroidInjector abstract fun tasksFragment(): TasksFragment
    @ContributesAndroidInjector abstract fun tasksListFragment(): TasksListFragment
    @ContributesAndroidInjector abstract fun createTaskFragment(): CreateTaskFragment
    @ContributesAndroidInjector abstract fun selectUsersActivity(): SelectUsersActivity
    @ContributesAndroidInjector abstract fun selectRecipientActivity(): SelectRecipientActivity
    @ContributesAndroidInjector abstract fun selectTagsActivity(): SelectTagsActivity

    @Binds @IntoMap @ViewModelKey(CreateTaskViewModel::class)
    abstract fun createTaskViewModel(vm: CreateTaskViewModel): ViewModel

    companion object {
        @Provides @JvmStatic fun taskService(retrofit: Retrofit): TaskService = retrofit.create(TaskService::class.java)

        @Provides @JvmStatic @IntoMap @ViewModelKey(TasksViewModel::class)
        fun tasksViewModel(interactor: TasksInteractor, sharedStorageUtils: SharedStorageUtils, stringProvider: StringProvider): ViewModel =
            TasksViewModel(interactor, sharedStorageUtils, stringProvider)
    }
}
