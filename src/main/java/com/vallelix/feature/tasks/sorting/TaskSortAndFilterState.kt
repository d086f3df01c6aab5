package com.vallelix.feature.tasks.sorting

import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilter
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * criteria holds the pending (not yet applied) choices; it stays null until the stored ones are read.
 */
data class TaskSortAndFilterState(
    val criteria: TaskSortAndFilterCriteria?,
    val showClearFiltersButton: Boolean,
    val openTagSelection: OneShot<List<String>> = OneShot.empty(),
    val openDueDateFilterSelection: OneShot<List<DueDateFilter>> = OneShot.empty(),
    val error: OneShot<Throwable> = OneShot.empty(),
    val saveSuccessful: OneShot<TaskSortAndFilterCriteria> = OneShot.empty()
) : UiStateWithId by UiStateWithIdDelegate()
