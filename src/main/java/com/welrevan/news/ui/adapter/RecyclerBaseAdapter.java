/*
 * Generic RecyclerView adapter over a list. Each row inflates one data-binding layout and receives
 * its list element through a single binding variable, so subclasses supply only the layout and the
 * variable id. The list is held by reference, so later changes to it show once the adapter is
 * notified.
 */
package com.welrevan.news.ui.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Recycler adapter whose rows are data-bound layouts, one view model per row.
 */
public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerBaseAdapter.BindingHolder> {
    protected List<T> list;

    public RecyclerBaseAdapter(List<T> list) {
        this.list = list;
    }

    protected abstract int getItemLayoutResId();

    /**
     * The binding variable id that the row layout declares for its view model.
     */
    protected abstract int getVariableId();

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent must be false, because RecyclerView adds the row view to the parent
        // itself.
        return new BindingHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                getItemLayoutResId(), parent, false));
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        holder.binding.setVariable(getVariableId(), list.get(position));
        // Runs the bindings now rather than on the next frame, so a recycled row does not show the
        // previous element's values during layout.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class BindingHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        BindingHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
