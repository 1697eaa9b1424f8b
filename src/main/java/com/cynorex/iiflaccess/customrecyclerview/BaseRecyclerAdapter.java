/*
 * Splits view holder creation so a subclass supplies the row view and its holder separately;
 * onCreateViewHolder only chains the two, passing the same viewType to both.
 */
package com.cynorex.iiflaccess.customrecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose rows are made in two steps: the subclass inflates the row view,
 * then wraps it in its view holder.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View createItemView(ViewGroup parent, int viewType);

    public abstract VH createViewHolder(View itemView, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view has to exist before its holder can wrap it, hence the nested call.
        return createViewHolder(createItemView(parent, viewType), viewType);
    }
}
