/*
 * Holds the people list state: public calls post actions, the interactor turns them into results,
 * and the reducer applies each result to a copy of the previous state.
 */
package com.vallelix.feature.people.peoplelist

import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class PeopleListViewModel @Inject constructor(interactor: PeopleListInteractor) :
    CoViewModel<PeopleListAction, PeopleListResult, PeopleListState>(interactor) {

    override fun getDefaultState(): PeopleListState =
        PeopleListState(null, OneShot.empty(), false)

    /**
     * Each result changes one field and keeps the rest; an Error wraps the throwable in a new
     * OneShot that replaces the previous one.
     */
    override fun stateReducer(): (prevState: PeopleListState, result: PeopleListResult) -> PeopleListState = { prevState, result ->
        when (result) {
            is PeopleListResult.LoadFilterGroupSuccessful -> prevState.copy(filterGroup = result.groupModel)
            is PeopleListResult.SetNetworkSubscriptionType -> prevState.copy(isEnterprise = result.isEnterprise)
            is PeopleListResult.Error -> prevState.copy(error = OneShot(result.error))
        }
    }

    fun getNetworkSubscription() = postAction(PeopleListAction.GetNetworkSubscriptionType)

    fun loadFilterGroup(groupEid: String) = postAction(PeopleListAction.LoadFilterGroup(groupEid))
}
