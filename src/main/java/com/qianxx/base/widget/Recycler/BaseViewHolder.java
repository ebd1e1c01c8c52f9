/*
 * Holder whose clickable child views come from BaseHolder.inject at construction. setClickListener
 * gives them all one listener.
 */
package com.qianxx.base.widget.Recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qianxx.base.BaseHolder;

import java.util.Collections;
import java.util.List;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final List<View> clickViews;

    // autoBind: inject the @ViewInject fields (item rows); false for footers
    public BaseViewHolder(View itemView, boolean autoBind) {
        super(itemView);
        clickViews = autoBind ? BaseHolder.inject(this, itemView) : Collections.<View>emptyList();
    }

    public void setClickListener(View.OnClickListener listener) {
        for (View view : clickViews) {
            // With autoBind false the list is empty, so footer holders never receive these
            // listeners.
            view.setOnClickListener(listener);
        }
    }
}
