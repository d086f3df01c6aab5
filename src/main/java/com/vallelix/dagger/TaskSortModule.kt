/*
 * Registers the task sort and filter options fragment for injection and adds
 * TaskSortAndFilterViewModel to the factory map.
 */
package com.vallelix.dagger

import androidx.lifecycle.ViewModel
import com.vallelix.feature.tasks.sorting.TaskSortAndFilterViewModel
import com.vallelix.feature.tasks.sorting.TaskSortFilterOptionsFragment
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/** Injectors, view models and services of task sort and filter. */
@Module
abstract class TaskSortModule {
    @ContributesAndroidInjector
    abstract fun taskSortFilterOptionsFragment(): TaskSortFilterOptionsFragment

    @Binds
    @IntoMap
    @ViewModelKey(TaskSortAndFilterViewModel::class)
    abstract fun taskSortAndFilterViewModel(vm: TaskSortAndFilterViewModel): ViewModel
}
