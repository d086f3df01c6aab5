/*
 * Builds the check box list in code from DueDateFilter.values(), labels each box from a string
 * array by ordinal, and pre-checks every filter whose ordinal is in the int array argument. The
 * boxes are kept in enum order, so the done action can match each enum value to its box by
 * ordinal. The picked values are written into the previous back stack entry's SavedStateHandle
 * before navigating up.
 */
package com.vallelix.feature.tasks.sorting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilter
import nl.vallelix.ihg.R

/**
 * Destination taskDueDateFilterScreen: one check box per [DueDateFilter]. Done hands the checked ones
 * back as "DUE_DATE_FILTER" on the previous back stack entry; back leaves without a result.
 */
class TaskDueDateFilterFragment : Fragment() {
    private var checkBoxes = listOf<CheckBox>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)
        // A missing argument counts as nothing selected.
        val selected = requireArguments().getIntArray(ARG_DUE_DATE_FILTERS) ?: IntArray(0)
        // The array needs an entry for every DueDateFilter value, in ordinal order; otherwise
        // labels[filter.ordinal] throws.
        val labels = resources.getStringArray(R.array.TASK_DUE_DATE_FILTERS)
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            checkBoxes = DueDateFilter.values().map { filter ->
                CheckBox(context).apply {
                    text = labels[filter.ordinal]
                    isChecked = filter.ordinal in selected
                }.also { addView(it) }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.check_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.actionDone) return super.onOptionsItemSelected(item)
        // Works because checkBoxes was built from the same values() order, so index and ordinal
        // line up.
        val picked = DueDateFilter.values().filter { checkBoxes[it.ordinal].isChecked }
        // With no previous back stack entry the result goes nowhere, but the screen still
        // navigates up.
        findNavController().previousBackStackEntry?.savedStateHandle?.set("DUE_DATE_FILTER", ArrayList(picked))
        findNavController().navigateUp()
        return true
    }

    companion object {
        const val ARG_DUE_DATE_FILTERS = "dueDateFilters"
    }
}
