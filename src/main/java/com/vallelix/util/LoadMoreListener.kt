package com.vallelix.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Asks for the next page when the last row comes into view, unless loading or at the end. */
class LoadMoreListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val onLoadMore: () -> Unit
) : RecyclerView.OnScrollListener() {
    var hasMore = false
    var loading = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val lastVisible = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
        if (hasMore && !loading && lastVisible >= adapter.itemCount - 1) {
            loading = true
            onLoadMore()
        }
    }
}
