/*
 * Lets the user choose a journey status filter with two radio buttons and sends the choice back to
 * the caller as an activity result. The incoming intent's EXTRA_JOURNEYS_FILTER value preselects
 * the matching button. The done menu action reads the checked button back into a JourneyStatus and
 * returns it under the same extra key with RESULT_OK. The up arrow finishes without calling
 * setResult, so the caller gets Android's default RESULT_CANCELED.
 */
package com.vallelix.feature.journeys.overview.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.util.NetworkColorUtils
import nl.vallelix.ihg.R
import nl.vallelix.vallelix.databinding.ActivityJourneyFilterBinding

class JourneyFilterActivity : AppCompatActivity() {

    private val binding by lazy { ActivityJourneyFilterBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)

        // The when has no else, so a missing extra or any other value checks neither button here.
        when (intent.getSerializableExtra(EXTRA_JOURNEYS_FILTER)) {
            JourneyStatus.TO_COMPLETE -> binding.radioToComplete.isChecked = true
            JourneyStatus.COMPLETED -> binding.radioCompleted.isChecked = true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.check_menu, menu)
        NetworkColorUtils.setMenuIconsTint(menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.actionDone -> {
                returnResult()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun returnResult() {
        // The else branch covers no checked button (id -1) and falls back to TO_COMPLETE, so the
        // result always carries a status.
        val result = when (binding.radioGroupJourneysFilter.checkedRadioButtonId) {
            binding.radioToComplete.id -> JourneyStatus.TO_COMPLETE
            binding.radioCompleted.id -> JourneyStatus.COMPLETED
            else -> JourneyStatus.TO_COMPLETE
        }

        val intent = Intent().apply {
            putExtra(EXTRA_JOURNEYS_FILTER, result)
        }

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        const val EXTRA_JOURNEYS_FILTER = "journey_filter"
    }
}
