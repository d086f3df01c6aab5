package com.vallelix.feature.tasks.sorting

import android.os.Bundle
import androidx.fragment.app.Fragment
import nl.vallelix.ihg.R

/**
 * Destination taskSortAndFilterScreen and its tabbed variant: hosts the options screen and scopes its
 * view model, so pending choices survive the trip to the due-date filter screen.
 */
class TaskSortAndFilterFragment : Fragment(R.layout.fragment_task_sort_and_filter) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.taskSortFilterOptionsContainer, TaskSortFilterOptionsFragment.newInstance())
                .commit()
        }
    }
}
