/*
 * Builds the poll detail screen state on top of MessageActionsViewModel. loadPoll hands both ids
 * to the inherited reload. load overrides the base hook: it fetches the message, maps it together
 * with the current feature toggles into a poll tile model, and posts it. Voting, retracting and
 * ending the poll each go through the inherited run helper, which gets the network and poll ids,
 * an optional success string resource and the repository call.
 */
package com.vallelix.feature.poll

import android.content.Context
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.messagedetail.MessageDetailRepository
import com.vallelix.ui.models.mappers.TimelineUiMappers
import com.vallelix.ui.navigation.NavBase
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import nl.vallelix.ihg.R

/** Loads one poll with its answers and votes, and runs the vote and message actions. */
class PollDetailViewModel @Inject constructor(
    repository: MessageDetailRepository,
    context: Context,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    private val timelineUiMappers: TimelineUiMappers,
) : MessageActionsViewModel<PollState>(repository, context) {

    override val initial = PollState()

    /**
     * Turns the base class's status values into PollState, giving each event as a OneShot or an
     * empty one when absent. A snackbar text wins over an error, and an error without a message
     * shows its toString instead; for example, a null snackbar with an error whose message is
     * "timeout" shows "timeout".
     */
    override fun PollState.with(isLoading: Boolean, navigateTo: NavBase?, snackbar: String?, error: Throwable?, askForStoragePermission: Boolean) =
        copy(
            isLoading = isLoading,
            navigateTo = navigateTo?.let { OneShot(it) } ?: OneShot.empty(),
            showSnackbar = (snackbar ?: error?.let { it.message ?: it.toString() })?.let { OneShot(it) } ?: OneShot.empty(),
            askForStoragePermission = if (askForStoragePermission) OneShot(Unit) else OneShot.empty(),
        )

    fun loadPoll(networkEid: String, pollEid: String) = reload(networkEid, pollEid)

    override suspend fun load(networkEid: String, messageEid: String) {
        // first() takes only the current toggles, so the poll is mapped once and is not mapped
        // again when the toggles change later.
        val poll = timelineUiMappers.poll(repository.message(networkEid, messageEid), featureToggleRepositoryCo.observeCombinedToggles().first())
        post(state.with().copy(poll = poll))
    }

    fun vote(networkEid: String, pollEid: String, optionId: String) =
        run(networkEid, pollEid, null) { repository.vote(networkEid, pollEid, optionId) }

    fun retractVote(networkEid: String, pollEid: String) =
        run(networkEid, pollEid, R.string.VOTE_RETRACTED) { repository.retractVote(networkEid, pollEid) }

    fun endPoll(networkEid: String, pollEid: String) =
        run(networkEid, pollEid, R.string.POLL_ENDED) { repository.endPoll(networkEid, pollEid) }
}
