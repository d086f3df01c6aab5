/*
 * Drives the timeline: the view model posts actions, TimelineInteractor turns each one into a flow
 * of results, and the reducer folds those results into TimelineState. Observe keeps a combined
 * stream of stored messages and feature toggles, mapped into display items. Load fetches a page
 * and reports whether more exist, and Change runs any repository call. Each action's flow catches
 * its own failure as an Error result, so one failing call does not stop the others. The view model
 * also turns each message detail update into a timeline refresh.
 */
package com.vallelix.viewmodel.timeline

import androidx.lifecycle.viewModelScope
import com.vallelix.module.data.model.domain.HasEventModel
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.messagedetail.MessageDetailRepository
import com.vallelix.storage.repository.timeline.TimelineRepository
import com.vallelix.ui.models.mappers.TimelineUiMappers
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

sealed class TimelineAction {
    object Observe : TimelineAction()
    data class Load(val network: String, val offset: Int) : TimelineAction()
    /**
     * Carries the repository call to run, so every change shares the interactor's error handling.
     */
    data class Change(val call: suspend TimelineRepository.() -> Unit) : TimelineAction()
}

sealed class TimelineResult {
    data class Items(val items: List<Any>) : TimelineResult()
    data class Loaded(val hasMore: Boolean) : TimelineResult()
    object Loading : TimelineResult()
    data class Error(val error: Throwable) : TimelineResult()
}

data class TimelineState(
    val items: List<Any>,
    val isLoading: Boolean,
    val hasMore: Boolean,
    val error: OneShot<Throwable>
) : UiStateWithId by UiStateWithIdDelegate()

class TimelineInteractor @Inject constructor(
    private val repository: TimelineRepository,
    private val toggles: FeatureToggleRepositoryCo,
    private val mappers: TimelineUiMappers
) : CoInteractor<TimelineAction, TimelineResult> {

    /**
     * flatMapMerge runs each action's flow alongside the others, so Observe stays open while loads
     * and changes run.
     */
    override fun actionProcessor(action: Flow<TimelineAction>): Flow<TimelineResult> = action.flatMapMerge { it ->
        when (it) {
            // Any new message list or toggle value remaps every message with the latest toggles.
            TimelineAction.Observe -> combine(repository.observe(), toggles.observeCombinedToggles()) { messages, toggle ->
                TimelineResult.Items(messages.map { m -> mappers.map(m, toggle) })
            }
            is TimelineAction.Load -> flow {
                emit(TimelineResult.Loading)
                // Loading is emitted first; Loaded carries the flag that fetch returns.
                emit(TimelineResult.Loaded(repository.fetch(it.network, it.offset)))
            }
            is TimelineAction.Change -> flow<TimelineResult> { it.call(repository) }
        }.catch { error -> emit(TimelineResult.Error(error)) }
    }
}

class TimelineViewModel @Inject constructor(interactor: TimelineInteractor, private val details: MessageDetailRepository) :
    CoViewModel<TimelineAction, TimelineResult, TimelineState>(interactor) {

    init {
        // Posted from init after the base class has started collecting; postAction also waits for
        // that subscription.
        postAction(TimelineAction.Observe)
        viewModelScope.launch {
            // Each detail update becomes a Change that refreshes that eid with a loader for the
            // message detail, so a failure shows up as a timeline error.
            details.updates.collect { (network, eid) -> change { refresh(eid) { details.message(network, eid) } } }
        }
    }

    /**
     * hasMore starts true, so the first page can be requested; there are no items and no loading
     * until results arrive.
     */
    override fun getDefaultState() = TimelineState(emptyList(), false, true, OneShot.empty())

    override fun stateReducer(): (TimelineState, TimelineResult) -> TimelineState = { state, result ->
        when (result) {
            is TimelineResult.Items -> state.copy(items = result.items)
            is TimelineResult.Loaded -> state.copy(isLoading = false, hasMore = result.hasMore)
            // Only sets the flag; the Loaded or Error that follows clears it, and the error is
            // wrapped in a OneShot so it is shown once.
            TimelineResult.Loading -> state.copy(isLoading = true)
            is TimelineResult.Error -> state.copy(isLoading = false, error = OneShot(result.error))
        }
    }

    fun load(networkEid: String, offset: Int) = postAction(TimelineAction.Load(networkEid, offset))

    /**
     * Every change goes through here, so changes run concurrently in the interactor and any
     * failure becomes TimelineResult.Error.
     */
    private fun change(call: suspend TimelineRepository.() -> Unit) = postAction(TimelineAction.Change(call))

    /**
     * Sends the reaction type name and the flag as strings in the update call.
     */
    fun changeReaction(networkEid: String, messageEid: String, setReacted: Boolean, type: ReactableModel.ReactionType) =
        change { update { react(networkEid, messageEid, mapOf("type" to type.name, "reacted" to setReacted.toString())) } }

    fun vote(networkEid: String, pollEid: String, optionId: String) =
        change { update { vote(networkEid, pollEid, mapOf("optionId" to optionId)) } }

    fun retractVote(networkEid: String, pollEid: String) = change { update { retractVote(networkEid, pollEid) } }

    fun respond(networkEid: String, eventEid: String, response: HasEventModel.EventResponse) =
        change { update { respond(networkEid, eventEid, mapOf("response" to response.name)) } }

    /** A message option: the tile follows through [MessageDetailRepository.updates]. */
    fun act(call: suspend MessageDetailRepository.() -> Unit) = change { details.call() }

    fun toggleReminder(networkEid: String, eventEid: String) = change { update { toggleReminder(networkEid, eventEid) } }
}
