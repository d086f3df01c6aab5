/*
 * Shows the current network's tags in a multiple-choice list, fetched in the activity's lifecycle
 * scope, and pre-checks each tag whose eid came in the SELECTED extra. The fetched tags are kept
 * so that done can map checked positions back to eids by index. The result is an ArrayList of eids
 * in the tag list's order. The FILTER_MODE extra changes only the title.
 */
package com.vallelix.feature.tasks.tags

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.vallelix.api.webservice.TaskService
import com.vallelix.error.ErrorHandler
import com.vallelix.util.SharedStorageUtils
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.vallelix.ihg.R

/** Tag picker: the network's tags, several at a time; done returns SELECTED_TAG_EID_LIST. */
class SelectTagsActivity : AppCompatActivity() {
    @Inject
    lateinit var taskService: TaskService

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    private lateinit var list: ListView
    /**
     * Empty until the fetch succeeds, so pressing done before then returns an empty list.
     */
    private var tags: List<TaskService.TaskTag> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, as dagger-android expects for activities.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setTitle(if (intent.getBooleanExtra(FILTER_MODE, false)) R.string.TITLE_FILTER_BY else R.string.TASK_SELECT_TAGS_TITLE)
        list = ListView(this).apply { choiceMode = ListView.CHOICE_MODE_MULTIPLE }
        setContentView(list)
        val selected = intent.getStringArrayListExtra(SELECTED).orEmpty()
        lifecycleScope.launch {
            try {
                // A null network id throws here inside the try, so it reaches the same error
                // handler as a failed fetch.
                tags = taskService.getTags(sharedStorageUtils.networkEid!!)
                list.adapter = ArrayAdapter(this@SelectTagsActivity, android.R.layout.simple_list_item_multiple_choice, tags.map { it.name })
                // Positions match the adapter rows because both come from tags in the same order.
                tags.forEachIndexed { index, tag -> list.setItemChecked(index, tag.eid in selected) }
            } catch (e: Exception) {
                ErrorHandler.handleError(this@SelectTagsActivity, e)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.check_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.actionDone) return super.onOptionsItemSelected(item)
        // Checked positions map back through tags; for example, with tags a, b, c and positions 0
        // and 2 checked, the result is the eids of a and c.
        val eids = tags.filterIndexed { index, _ -> list.isItemChecked(index) }.map { it.eid }
        setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra("SELECTED_TAG_EID_LIST", ArrayList(eids)))
        finish()
        return true
    }

    companion object {
        private const val SELECTED = "SELECTED"
        private const val FILTER_MODE = "FILTER_MODE"

        fun newIntent(context: Context, selectedEidList: ArrayList<String>, isFilterMode: Boolean = false): Intent =
            Intent(context, SelectTagsActivity::class.java).putStringArrayListExtra(SELECTED, selectedEidList).putExtra(FILTER_MODE, isFilterMode)
    }
}
