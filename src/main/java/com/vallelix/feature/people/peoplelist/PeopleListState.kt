/*
 * Screen state built by PeopleListViewModel's reducer; filterGroup stays null until a group loads,
 * and isEnterprise starts false.
 */
package com.vallelix.feature.people.peoplelist

import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class PeopleListState(
    val filterGroup: GroupModel?,
    val error: OneShot<Throwable>,
    val isEnterprise: Boolean
) : UiStateWithId by UiStateWithIdDelegate()
