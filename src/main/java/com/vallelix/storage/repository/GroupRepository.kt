/*
 * Fetches one group from PeopleService for the network stored in SharedStorageUtils. It wraps the
 * result in a cold flow that emits once, so each collection makes a new request.
 */
package com.vallelix.storage.repository

import com.vallelix.api.webservice.PeopleService
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.util.SharedStorageUtils
import java.util.Optional
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GroupRepository @Inject constructor(
    private val peopleService: PeopleService,
    private val sharedStorageUtils: SharedStorageUtils
) {
    /** The group of the signed-in network, as the backend holds it. */
    fun observeGroupCo(groupEid: String): Flow<Optional<GroupModel>> = flow {
        // networkEid!! throws when no network is stored. Otherwise the flow emits exactly one
        // Optional holding the group.
        emit(Optional.of(peopleService.getGroup(sharedStorageUtils.networkEid!!, groupEid)))
    }
}
