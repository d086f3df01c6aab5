/*
 * Two requests the people list can make: subscription type lookup, or loading one filter group by
 * groupEid.
 */
package com.vallelix.feature.people.peoplelist

sealed class PeopleListAction {
    object GetNetworkSubscriptionType : PeopleListAction()

    data class LoadFilterGroup(val groupEid: String) : PeopleListAction()
}
