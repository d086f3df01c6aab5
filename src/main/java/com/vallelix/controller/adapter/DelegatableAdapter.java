/*
 * A RecyclerView adapter over one flat item list that routes creation and binding to registered
 * delegates: getItemViewType asks each delegate in insertion order and takes the first match's
 * view type, and create and bind find the delegate again by that type. Lists are replaced through
 * setItemsWithDiffs with a supplied DiffUtil callback.
 */
package com.vallelix.controller.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.controller.adapter.delegates.AdapterDelegate;

import java.util.ArrayList;
import java.util.List;

/** Hands each item to the first delegate whose isForViewType accepts it. */
public class DelegatableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<AdapterDelegate<Object, RecyclerView.ViewHolder>> delegates = new ArrayList<>();
    private List<Object> items = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public DelegatableAdapter addDelegate(AdapterDelegate<?, ?> delegate) {
        // The unchecked cast lets mixed delegates share one list; type agreement rests on each
        // delegate's isForViewType accepting only items its bind can take.
        delegates.add((AdapterDelegate<Object, RecyclerView.ViewHolder>) delegate);
        return this;
    }

    /**
     * Returns the live list, not a copy, so a diff callback can read the current items from it
     * before setItemsWithDiffs swaps them.
     */
    public List<Object> getItems() {
        return items;
    }

    public void setItemsWithDiffs(List<?> newItems, DiffUtil.Callback diffCallback) {
        // The diff is computed before the swap so the callback still sees the old list, and
        // dispatched after it so the adapter already reports the new count; copying keeps later
        // changes to newItems out.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(diffCallback);
        items = new ArrayList<>(newItems);
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        for (AdapterDelegate<Object, RecyclerView.ViewHolder> delegate : delegates) {
            if (delegate.isForViewType(items.get(position), position)) return delegate.getViewType();
        }
        throw new IllegalStateException("No delegate for " + items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegateFor(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        delegateFor(holder.getItemViewType()).onBindViewHolder(items.get(position), holder);
    }

    private AdapterDelegate<Object, RecyclerView.ViewHolder> delegateFor(int viewType) {
        for (AdapterDelegate<Object, RecyclerView.ViewHolder> delegate : delegates) {
            if (delegate.getViewType() == viewType) return delegate;
        }
        throw new IllegalStateException("No delegate for view type " + viewType);
    }
}
