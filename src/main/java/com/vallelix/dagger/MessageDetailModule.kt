/*
 * Wires the update detail, poll detail, compose, edit history, comments and message options
 * screens into Dagger. Each screen gets a member injector, the detail and comments view models
 * join the factory map under their class keys, and the companion creates MessageDetailService from
 * the shared Retrofit and builds CommentUiMappers by hand.
 */
package com.vallelix.dagger

import androidx.lifecycle.ViewModel
import com.vallelix.api.webservice.MessageDetailService
import com.vallelix.feature.compose.message.ComposeMessageActivity
import com.vallelix.feature.compose.poll.ComposePollActivity
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.feature.poll.PollDetailActivity
import com.vallelix.feature.poll.PollDetailViewModel
import com.vallelix.ui.activities.EditHistoryActivity
import com.vallelix.ui.activities.UpdateDetailActivity
import com.vallelix.ui.fragments.CommentsListFragment
import com.vallelix.ui.fragments.ComposeCommentFragment
import com.vallelix.ui.models.mappers.CommentUiMappers
import com.vallelix.ui.models.mappers.CommonMappers
import com.vallelix.usecase.StringProvider
import com.vallelix.viewmodel.comments.CommentsListViewModel
import com.vallelix.viewmodel.update.UpdateDetailViewModel
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import retrofit2.Retrofit

/** Injectors, view models and services of update detail, poll detail, comments. */
@Module
abstract class MessageDetailModule {
    /**
     * Only injectors are declared here; this module binds no view model for the compose, edit
     * history or options screens.
     */
    @ContributesAndroidInjector abstract fun updateDetailActivity(): UpdateDetailActivity
    @ContributesAndroidInjector abstract fun pollDetailActivity(): PollDetailActivity
    @ContributesAndroidInjector abstract fun composeMessageActivity(): ComposeMessageActivity
    @ContributesAndroidInjector abstract fun composePollActivity(): ComposePollActivity
    @ContributesAndroidInjector abstract fun editHistoryActivity(): EditHistoryActivity
    @ContributesAndroidInjector abstract fun commentsListFragment(): CommentsListFragment
    @ContributesAndroidInjector abstract fun composeCommentFragment(): ComposeCommentFragment
    @ContributesAndroidInjector abstract fun messageOptionsFragment(): MessageOptionsFragment

    @Binds @IntoMap @ViewModelKey(UpdateDetailViewModel::class)
    abstract fun updateDetailViewModel(vm: UpdateDetailViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(PollDetailViewModel::class)
    abstract fun pollDetailViewModel(vm: PollDetailViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(CommentsListViewModel::class)
    abstract fun commentsListViewModel(vm: CommentsListViewModel): ViewModel

    companion object {
        @Provides @JvmStatic
        fun messageDetailService(retrofit: Retrofit): MessageDetailService = retrofit.create(MessageDetailService::class.java)

        /**
         * CommonMappers comes from TimelineModule's provider; since neither provider is scoped,
         * each injection builds a new CommentUiMappers around a new CommonMappers.
         */
        @Provides @JvmStatic
        fun commentUiMappers(stringProvider: StringProvider, commonMappers: CommonMappers) = CommentUiMappers(stringProvider, commonMappers)
    }
}
