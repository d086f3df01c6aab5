/*
 * Turns view actions into results by splitting each action type off the shared action stream,
 * mapping it to a repository observation, and merging the two result streams. Failures become
 * Error results, so an error ends only its own observation and not the merged stream.
 */
package com.vallelix.feature.people.peoplelist

import com.vallelix.extensions.filterSome
import com.vallelix.storage.repository.GroupRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.viewmodel.rx.CoInteractor
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

class PeopleListInteractor @Inject constructor(
    private val groupRepository: GroupRepository,
    private val networkRepositoryCo: NetworkRepositoryCo
) : CoInteractor<PeopleListAction, PeopleListResult> {

    /**
     * flatMapLatest cancels the running observation when a newer action of the same type arrives,
     * so a second LoadFilterGroup stops watching the first group; both action types run side by
     * side through merge.
     */
    override fun actionProcessor(action: Flow<PeopleListAction>): Flow<PeopleListResult> =
        action.filterIsInstance<PeopleListAction.LoadFilterGroup>()
            .flatMapLatest { loadFilterGroup(it) }.let { loadFilterGroupFlow ->
                action.filterIsInstance<PeopleListAction.GetNetworkSubscriptionType>()
                    .flatMapLatest { getNetworkSubscription() }.let { getNetworkSubscriptionTypeFlow ->
                        merge(loadFilterGroupFlow, getNetworkSubscriptionTypeFlow)
                    }
            }

    private fun loadFilterGroup(action: PeopleListAction.LoadFilterGroup): Flow<PeopleListResult> =
        groupRepository.observeGroupCo(action.groupEid).filterSome().map<_, PeopleListResult> {
            PeopleListResult.LoadFilterGroupSuccessful(it)
        }.catch { error -> emit(PeopleListResult.Error(error)) }

    private fun getNetworkSubscription(): Flow<PeopleListResult> =
        networkRepositoryCo.observeActiveNetwork()
            .map<_, PeopleListResult> { PeopleListResult.SetNetworkSubscriptionType(it?.isEnterprise == true) }
            .catch { error -> emit(PeopleListResult.Error(error)) }

}
