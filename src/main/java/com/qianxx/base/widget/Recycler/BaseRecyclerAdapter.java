/*
 * Adapter base that lists data items followed by footer views. Subclasses supply the row layout,
 * holder creation, binding and click handling. Item rows share one view type and are inflated from
 * getItemLayoutId. Each footer uses its view's hashCode as its view type, so onCreateViewHolder
 * can hand back that exact view. Every data or footer change calls notifyDataSetChanged, and
 * adding data also shows or hides the optional empty view.
 */
package com.qianxx.base.widget.Recycler;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    private static final int TYPE_ITEM = 0;

    protected Context context;
    private final List<T> data = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private View emptyView;
    private long clickUnlockTime;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    protected abstract int getItemLayoutId();

    protected abstract VH createViewHolder(View root, boolean isItem);

    protected abstract void bindItem(int position, T data, VH holder);

    public abstract void onItemClick(int position, T data, VH holder, View view);

    public void setData(List<T> list) {
        data.clear();
        // Clears the list and then reuses addData, so a null list empties the adapter.
        addData(list);
    }

    public void addData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        if (emptyView != null) {
            // Visibility is set only here. An empty view attached after the data waits for the
            // next setData or addData call.
            emptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        }
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void removeAllFooters() {
        footers.clear();
        notifyDataSetChanged();
    }

    public int getFooterCount() {
        return footers.size();
    }

    public void setEmptyView(View view) {
        emptyView = view;
    }

    // true while a click came less than 500 ms ago
    public boolean isClickLocked() {
        long now = SystemClock.uptimeMillis();
        if (now < clickUnlockTime) {
            return true;
        }
        // Only an unlocked call starts a new window; calls inside it return true without extending
        // it. Calls at 0, 300 and 600 ms give false, true and false.
        clickUnlockTime = now + 500;
        return false;
    }

    @Override
    public int getItemCount() {
        return data.size() + footers.size();
    }

    // a footer's view type is its view's identity hash, so a recycled footer holder keeps its own view
    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? TYPE_ITEM : footers.get(position - data.size()).hashCode();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        for (View footer : footers) {
            // The first footer whose hash matches wins. A type with no matching footer falls
            // through to a new item row.
            if (viewType != TYPE_ITEM && footer.hashCode() == viewType) {
                return createViewHolder(footer, false);
            }
        }
        final VH holder = createViewHolder(LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false), true);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because the row may have moved since
                // binding. NO_POSITION, for example while the row is being removed, is ignored.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(position, data.get(position), holder, v);
                }
            }
        };
        holder.itemView.setOnClickListener(listener);
        // The row and each view the holder collected share one listener, so the view passed to
        // onItemClick tells which one was clicked.
        holder.setClickListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Footers are never bound; they keep whatever state their views already have.
        if (position < data.size()) {
            bindItem(position, data.get(position), holder);
        }
    }
}
