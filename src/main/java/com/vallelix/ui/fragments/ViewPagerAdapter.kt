/*
 * Adapts a ViewPagerDelegate to FragmentPagerAdapter, passing page count, page creation and titles
 * straight through.
 */
package com.vallelix.ui.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** A ViewPager adapter whose pages and titles come from the delegate. */
class ViewPagerAdapter(fm: FragmentManager, private val delegate: ViewPagerDelegate) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = delegate.getCount()

    /**
     * FragmentPagerAdapter asks for a page only when it doesn't already hold it, so createFragment
     * should build a new fragment. Only the shown page is resumed.
     */
    override fun getItem(position: Int) = delegate.createFragment(position)

    override fun getPageTitle(position: Int): CharSequence = delegate.getName(position)

    interface ViewPagerDelegate {
        fun getCount(): Int
        fun createFragment(position: Int): Fragment
        fun getName(position: Int): String
    }
}
