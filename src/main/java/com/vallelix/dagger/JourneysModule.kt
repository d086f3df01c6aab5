/*
 * Wires the journeys, people list, user list and custom page screens into Dagger. Each
 * ContributesAndroidInjector line generates a subcomponent that lets that activity or fragment be
 * member-injected, and each IntoMap binding adds a view model under its class key for
 * ViewModelFactory. The services are created from the shared Retrofit, and the analytics set
 * receives the Mixpanel implementation, whose context first points Mixpanel's server URL at the
 * environment's base URL.
 */
package com.vallelix.dagger

import android.content.Context
import androidx.lifecycle.ViewModel
import com.mixpanel.android.mpmetrics.MPConfig
import com.vallelix.Environment
import com.vallelix.api.webservice.JourneyService
import com.vallelix.api.webservice.PeopleService
import com.vallelix.api.webservice.TrackingService
import com.vallelix.feature.journeys.JourneyBannerFragment
import com.vallelix.feature.journeys.JourneyBannerViewModel
import com.vallelix.feature.journeys.center.JourneyCenterActivity
import com.vallelix.feature.journeys.center.JourneyCenterViewModel
import com.vallelix.feature.journeys.detail.JourneyDetailViewModel
import com.vallelix.feature.journeys.detail.JourneyStepsFragment
import com.vallelix.feature.journeys.list.JourneyListFragment
import com.vallelix.feature.journeys.list.JourneyListViewModel
import com.vallelix.feature.journeys.overview.JourneyOverviewFragment
import com.vallelix.feature.journeys.overview.JourneyOverviewViewModel
import com.vallelix.feature.journeys.page.JourneyPagerFragment
import com.vallelix.feature.people.filterslist.SelectGroupsActivity
import com.vallelix.feature.people.peoplelist.PeopleListFragment
import com.vallelix.feature.people.peoplelist.PeopleListViewModel
import com.vallelix.feature.user.list.UserListFragment
import com.vallelix.ui.activities.custompage.CustomPageFragment
import com.vallelix.usecase.kvi.Analytics
import com.vallelix.usecase.kvi.MixpanelAnalyticsImpl
import com.vallelix.usecase.kvi.MixpanelContext
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import dagger.multibindings.IntoSet
import javax.inject.Singleton
import nl.vallelix.ihg.R
import retrofit2.Retrofit

/** Injectors, view models and services of journeys, people list, analytics. */
@Module
abstract class JourneysModule {
    /**
     * These lines only make injection possible; each screen still has to request it through the
     * dagger-android injection call.
     */
    @ContributesAndroidInjector abstract fun journeyCenterActivity(): JourneyCenterActivity
    @ContributesAndroidInjector abstract fun selectGroupsActivity(): SelectGroupsActivity
    @ContributesAndroidInjector abstract fun journeyListFragment(): JourneyListFragment
    @ContributesAndroidInjector abstract fun journeyOverviewFragment(): JourneyOverviewFragment
    @ContributesAndroidInjector abstract fun journeyStepsFragment(): JourneyStepsFragment
    @ContributesAndroidInjector abstract fun journeyPagerFragment(): JourneyPagerFragment
    @ContributesAndroidInjector abstract fun journeyBannerFragment(): JourneyBannerFragment
    @ContributesAndroidInjector abstract fun customPageFragment(): CustomPageFragment
    @ContributesAndroidInjector abstract fun peopleListFragment(): PeopleListFragment
    @ContributesAndroidInjector abstract fun userListFragment(): UserListFragment

    /**
     * The key must match the class a screen passes to ViewModelFactory, or the lookup there fails.
     */
    @Binds @IntoMap @ViewModelKey(JourneyCenterViewModel::class)
    abstract fun journeyCenterViewModel(vm: JourneyCenterViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(JourneyListViewModel::class)
    abstract fun journeyListViewModel(vm: JourneyListViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(JourneyDetailViewModel::class)
    abstract fun journeyDetailViewModel(vm: JourneyDetailViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(JourneyOverviewViewModel::class)
    abstract fun journeyOverviewViewModel(vm: JourneyOverviewViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(JourneyBannerViewModel::class)
    abstract fun journeyBannerViewModel(vm: JourneyBannerViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(PeopleListViewModel::class)
    abstract fun peopleListViewModel(vm: PeopleListViewModel): ViewModel

    /** One instance, so the tracking model that init stores serves every later event. */
    @Binds @IntoSet @Singleton
    abstract fun mixpanelAnalytics(impl: MixpanelAnalyticsImpl): Analytics

    companion object {
        /**
         * Each service provider is unscoped: every injection creates a new proxy from the
         * singleton Retrofit, so all of them share its OkHttpClient and Gson.
         */
        @Provides @JvmStatic fun journeyService(retrofit: Retrofit): JourneyService = retrofit.create(JourneyService::class.java)

        @Provides @JvmStatic fun peopleService(retrofit: Retrofit): PeopleService = retrofit.create(PeopleService::class.java)

        @Provides @JvmStatic fun trackingService(retrofit: Retrofit): TrackingService = retrofit.create(TrackingService::class.java)

        /** Mixpanel posts to the stand-in ("<base url>mixpanel/track", ...), never off this machine. */
        @Provides @JvmStatic
        fun mixpanelContext(context: Context, environment: Environment): MixpanelContext {
            // Setting the server URL on MPConfig is a side effect that happens before the context
            // is returned, and it repeats whenever a MixpanelContext is provided, because this
            // method is unscoped. "mixpanel" is appended to the base URL directly, with no
            // separator added here.
            MPConfig.getInstance(context).setServerURL(environment.baseUrl(context) + "mixpanel")
            // The token is read from a string resource, and MixpanelContext receives only that
            // value.
            return MixpanelContext(context.getString(R.string.mixpanel_token))
        }
    }
}
