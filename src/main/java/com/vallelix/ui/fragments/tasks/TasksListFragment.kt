/*
 * Shows one paged, refreshable task list, either the user's own tasks or other people's, chosen by
 * a boolean argument. The view model belongs to the activity, so both tabs share one TasksState
 * and each takes its half in onChanged. Scrolling near the end, pull-to-refresh and the
 * completed-tasks toggle call the view model. Each emitted state redraws the rows, spinners, empty
 * text and paging flags. A row's menu opens the create-task screen to edit or duplicate the task,
 * or deletes it.
 */
package com.vallelix.ui.fragments.tasks

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.TaskFeedbackDelegate
import com.vallelix.controller.adapter.delegates.TaskItemDelegate
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.models.TaskUiModel.TaskItemUiModel
import com.vallelix.util.LoadMoreListener
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import com.vallelix.viewmodel.tasks.TasksState
import com.vallelix.viewmodel.tasks.TasksViewModel
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ihg.R
import nl.vallelix.vallelix.databinding.FragmentTasksListBinding

/** One tab of the tasks screen: my tasks or other tasks, from the activity-scoped TasksViewModel. */
class TasksListFragment : Fragment(), Observer<TasksState> {
    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    private lateinit var viewModel: TasksViewModel
    private val binding by ViewBindingDelegate(FragmentTasksListBinding::inflate)
    private val adapter by ViewLifecycleAwareDelegate { DelegatableAdapter() }
    private lateinit var loadMoreListener: LoadMoreListener
    /**
     * Read from the arguments on each access. requireArguments throws if there are no arguments; a
     * missing key reads as false, which means other tasks.
     */
    private val isMyTasks get() = requireArguments().getBoolean(IS_MY_TASKS)
    /**
     * The last page requested. It goes up before each load-more call and goes back to 0 when a
     * state asks for a scroll reset, so the next load after a refresh asks for page 1.
     */
    private var page = 0

    override fun onAttach(context: Context) {
        // Injection has to run before super.onAttach, so viewModelsFactory is set before any later
        // lifecycle step reads it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(requireActivity(), viewModelsFactory)[TasksViewModel::class.java]
        adapter.addDelegate(TaskFeedbackDelegate { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.toString()))) })
        // Ticking a row sends its new done flag with the task eid, and the row's menu callback is
        // showMenu.
        adapter.addDelegate(TaskItemDelegate(viewModel.getStringProvider(), { item, done -> viewModel.updateTaskStatus(item.eid, done) }, ::showMenu))
        loadMoreListener = LoadMoreListener(adapter) {
            page++
            if (isMyTasks) viewModel.fetchMyTasksData(page) else viewModel.fetchOtherTasksData(page)
        }
        with(binding) {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
            recyclerView.addOnScrollListener(loadMoreListener)
            swipeRefresh.setOnRefreshListener {
                if (isMyTasks) viewModel.refreshMyTasksData() else viewModel.refreshOtherTasksData()
            }
            btnShowCompleted.setOnClickListener {
                // The flag is read before toggling. True means completed tasks are hidden now, so
                // the tap shows them, and the button is given the new state, which is the
                // opposite.
                val showCompleted = viewModel.showingOnlyPendingTasks
                if (showCompleted) viewModel.showCompletedTasks() else viewModel.hideCompletedTasks()
                updateShowCompletedButton(!showCompleted)
            }
        }
        viewModel.observeUiState(viewLifecycleOwner, this)
    }

    private fun updateShowCompletedButton(onlyPending: Boolean) =
        binding.btnShowCompleted.setText(if (onlyPending) R.string.TASK_SHOW_COMPLETED else R.string.TASK_HIDE_COMPLETED)

    override fun onChanged(state: TasksState?) {
        state ?: return
        val tasks = if (isMyTasks) state.myTasksState else state.otherTasksState
        adapter.setItemsWithDiffs(tasks.items, CommonDiffUtilCallback(adapter.items, tasks.items))
        // A non-null value restarts paging from page 0 and scrolls the list back to the top.
        tasks.resetScrollPosition.get(state)?.let {
            page = 0
            binding.recyclerView.scrollToPosition(0)
        }
        with(binding) {
            progressBar.isVisible = tasks.isLoading
            swipeRefresh.isRefreshing = tasks.isRefreshing
            // The empty text shows only when no load or refresh is running, so it does not flash
            // during the first fetch.
            emptyTextView.isVisible = tasks.areTasksEmpty && !tasks.isLoading && !tasks.isRefreshing
        }
        // Each state updates the listener's paging flags: no more pages once the last one has
        // arrived, and loading follows the state.
        loadMoreListener.hasMore = !tasks.isLastPage
        loadMoreListener.loading = tasks.isLoading
        updateShowCompletedButton(viewModel.showingOnlyPendingTasks)
    }

    private fun showMenu(item: TaskItemUiModel, anchor: View) {
        PopupMenu(requireContext(), anchor).apply {
            inflate(R.menu.menu_task_item)
            // Edit and duplicate both depend on canEdit; delete depends on canDelete.
            menu.findItem(R.id.action_edit_task).isVisible = item.canEdit
            menu.findItem(R.id.action_duplicate_task).isVisible = item.canEdit
            menu.findItem(R.id.action_delete_task).isVisible = item.canDelete
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.action_edit_task -> openCreateTaskScreen(TaskOperation.Edit(item.eid))
                    // Duplicate passes the row's eid both as the task to copy and as fromDetails,
                    // together with the task's API type string and this screen's origin label.
                    R.id.action_duplicate_task ->
                        openCreateTaskScreen(TaskOperation.Duplicate(item.eid, item.taskType.type, ORIGIN, item.eid))
                    else -> if (isMyTasks) viewModel.deleteMyTask(item.eid) else viewModel.deleteOtherTask(item.eid)
                }
                true
            }
        }.show()
    }

    private fun openCreateTaskScreen(operation: TaskOperation) =
        findNavController().navigate(TasksFragmentDirections.actionToCreateTaskScreen(operation))

    companion object {
        private const val IS_MY_TASKS = "IS_MY_TASKS"
        private const val ORIGIN = "Task list"

        // These are getters, so each read builds a new fragment.
        val myTasksInstance: Fragment get() = newInstance(true)
        val othersInstance: Fragment get() = newInstance(false)

        private fun newInstance(isMyTasks: Boolean) = TasksListFragment().apply { arguments = bundleOf(IS_MY_TASKS to isMyTasks) }
    }
}
