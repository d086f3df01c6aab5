package com.vallelix.feature.journeys.page

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.vallelix.feature.journeys.detail.JourneyStepUiModel
import com.vallelix.feature.journeys.detail.page.JourneyPageFragment

/**
 * Each page fragment gets only pageEid and isDone, copied into its arguments when it is created.
 */
class JourneyPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val _items = mutableListOf<JourneyStepUiModel.Step>()
    val items: List<JourneyStepUiModel.Step> get() = _items

    override fun getItemCount(): Int = _items.size

    override fun createFragment(position: Int): JourneyPageFragment {
        val fragment = JourneyPageFragment()
        fragment.arguments = bundleOf(
            "pageEid" to _items[position].pageEid,
            "isDone" to _items[position].isDone,
        )
        return fragment
    }

    /**
     * Replaces the contents in place; items returns this same list, so it reflects the new steps
     * at once, and the pager is told that they changed.
     */
    fun updateItems(items: List<JourneyStepUiModel.Step>) {
        _items.clear()
        _items.addAll(items)
        notifyDataSetChanged()
    }
}
