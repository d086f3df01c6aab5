/*
 * Every edit reads the pending criteria from the current LiveData value, applies a copy function
 * and publishes the result through show. Nothing changes until subscribeToOptions has read the
 * stored criteria for the current network. show also decides whether the clear-filters button
 * appears and carries the one-off events for opening pickers or reporting a save. saveOptions
 * writes the pending criteria to the repository for the network and then publishes them again with
 * the save event.
 */
package com.vallelix.feature.tasks.sorting

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.AssigneeFilter
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilter
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Filters
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Order
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Sorting
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

/**
 * Holds the pending criteria of the sort & filter screen while the user edits them and stores them
 * on save. Scoped to the host fragment, so the edits outlive trips to the pickers.
 */
class TaskSortAndFilterViewModel @Inject constructor(
    private val repository: TaskSortAndFilterRepository,
    private val sharedStorageUtils: SharedStorageUtils
) : ViewModel() {
    private val uiState = MutableLiveData<TaskSortAndFilterState>()
    /**
     * Derived from the last published state rather than kept separately, so it is null until the
     * first show.
     */
    private val criteria get() = uiState.value?.criteria

    fun observeUiState(owner: LifecycleOwner, observer: Observer<TaskSortAndFilterState>) {
        uiState.observe(owner, observer)
    }

    /** Reads the stored criteria once; when the view comes back, the pending edits are kept. */
    fun subscribeToOptions() {
        // A non-null value means the criteria were already read or edits are pending, and reading
        // again would overwrite those edits.
        if (criteria != null) return
        // Without a network id nothing is loaded, and every later edit is ignored because criteria
        // stays null.
        sharedStorageUtils.networkEid?.let { show(repository.getCriteria(it)) }
    }

    fun saveOptions() {
        val criteria = criteria ?: return
        // A missing network id returns before saving, so no success event is sent either.
        repository.saveCriteria(sharedStorageUtils.networkEid ?: return, criteria)
        show(criteria, saveSuccessful = OneShot(criteria))
    }

    fun sortOptionsChanged(sortBy: Sorting, sortOrder: Order) = change { it.copy(sortBy = sortBy, order = sortOrder) }

    fun newTagSelection(tagEids: List<String>) = changeFilters { it.copy(tagEidList = tagEids) }

    /**
     * Replaces the whole list with this one filter, so only one assignee filter is kept at a time.
     */
    fun newAssigneeSelection(assigneeFilter: AssigneeFilter) = changeFilters { it.copy(assigneeFilterList = listOf(assigneeFilter)) }

    fun newDueDateFiltersSelection(dueDateFilters: ArrayList<DueDateFilter>) =
        changeFilters { it.copy(dueDateFilterList = dueDateFilters) }

    fun showOrHideCompletedTasks(show: Boolean) = changeFilters { it.copy(showCompletedTask = show) }

    fun showAssignedByMe(show: Boolean) = changeFilters { it.copy(showAssignedByMe = show) }

    /** Back to the default filters; the sorting stays. */
    fun clearFilters() = changeFilters { Filters() }

    fun openSelectTagsScreen() {
        criteria?.let { show(it, openTagSelection = OneShot(it.filters.tagEidList)) }
    }

    fun openDueDateFilterScreen() {
        criteria?.let { show(it, openDueDateFilterSelection = OneShot(it.filters.dueDateFilterList)) }
    }

    private fun changeFilters(block: (Filters) -> Filters) = change { it.copy(filters = block(it.filters)) }

    private fun change(block: (TaskSortAndFilterCriteria) -> TaskSortAndFilterCriteria) {
        // An edit made before the criteria are loaded is dropped.
        criteria?.let { show(block(it)) }
    }

    private fun show(
        criteria: TaskSortAndFilterCriteria,
        openTagSelection: OneShot<List<String>> = OneShot.empty(),
        openDueDateFilterSelection: OneShot<List<DueDateFilter>> = OneShot.empty(),
        saveSuccessful: OneShot<TaskSortAndFilterCriteria> = OneShot.empty()
    ) {
        // Uses data class equality with the defaults. For example, after
        // newTagSelection(listOf("a")) the button shows, and after clearFilters it hides again.
        val state = TaskSortAndFilterState(criteria, showClearFiltersButton = criteria.filters != Filters())
        // setValue on the main thread reaches active observers synchronously, so they receive the
        // events before the next assignment replaces this state.
        uiState.value = state.copy(
            openTagSelection = openTagSelection,
            openDueDateFilterSelection = openDueDateFilterSelection,
            saveSuccessful = saveSuccessful
        )
        // An observer that subscribes later (the view re-created) must not get the one-off events again.
        uiState.value = state
    }
}
