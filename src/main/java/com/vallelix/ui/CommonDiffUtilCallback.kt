/*
 * Gives DiffUtil two item lists and uses equals both for identity and for content.
 */
package com.vallelix.ui

import androidx.recyclerview.widget.DiffUtil

/** Compares two item lists by equals. */
class CommonDiffUtilCallback(private val oldList: List<Any>, private val newList: List<Any>) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * Uses the same equals check. An item whose fields change is therefore reported as a removal
     * plus an insertion, not as a change.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        areItemsTheSame(oldItemPosition, newItemPosition)
}
