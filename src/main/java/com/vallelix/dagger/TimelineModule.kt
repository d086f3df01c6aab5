/*
 * Wires the timeline fragment and the user list and profile activities into Dagger, maps
 * TimelineViewModel for the factory, and provides the timeline service and UI mappers.
 * CommonMappers is built from the two string providers, and TimelineUiMappers wraps it; neither is
 * scoped, so each injection point gets its own instance.
 */
package com.vallelix.dagger

import androidx.lifecycle.ViewModel
import com.vallelix.feature.user.list.UserListActivity
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.api.TimelineService
import com.vallelix.ui.fragments.TimelineFragment
import com.vallelix.ui.models.mappers.CommonMappers
import com.vallelix.ui.models.mappers.TimelineUiMappers
import com.vallelix.usecase.FilesStringProvider
import com.vallelix.usecase.StringProvider
import com.vallelix.viewmodel.timeline.TimelineViewModel
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import retrofit2.Retrofit

/** Injectors, view models and services of the timeline and its tiles. */
@Module
abstract class TimelineModule {
    @ContributesAndroidInjector
    abstract fun timelineFragment(): TimelineFragment

    @ContributesAndroidInjector
    abstract fun userListActivity(): UserListActivity

    @ContributesAndroidInjector
    abstract fun userActivity(): UserActivity

    @Binds
    @IntoMap
    @ViewModelKey(TimelineViewModel::class)
    abstract fun timelineViewModel(vm: TimelineViewModel): ViewModel

    companion object {
        @Provides
        @JvmStatic
        fun timelineService(retrofit: Retrofit): TimelineService = retrofit.create(TimelineService::class.java)

        /**
         * Built anew on each request, so every consumer, TimelineUiMappers included, receives a
         * separate CommonMappers.
         */
        @Provides
        @JvmStatic
        fun commonMappers(stringProvider: StringProvider, filesStringProvider: FilesStringProvider) =
            CommonMappers(stringProvider, filesStringProvider)

        @Provides
        @JvmStatic
        fun timelineUiMappers(commonMappers: CommonMappers) = TimelineUiMappers(commonMappers)
    }
}
