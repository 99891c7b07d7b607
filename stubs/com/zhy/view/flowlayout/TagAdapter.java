package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Stand-in for TagAdapter of the flow-layout library com.zhy.view.flowlayout (not served): gives
 * TagFlowLayout one view per item of its list.
 */
public abstract class TagAdapter<T> {
    private final List<T> items;

    public TagAdapter(List<T> items) {
        this.items = items;
    }

    int getCount() {
        return items == null ? 0 : items.size();
    }

    T getItem(int position) {
        return items.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
