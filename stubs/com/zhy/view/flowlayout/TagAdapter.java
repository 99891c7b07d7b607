package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for TagAdapter of the flow-layout library com.zhy.view.flowlayout (not served): gives
 * TagFlowLayout one view per item of its list, and the positions to show checked.
 */
public abstract class TagAdapter<T> {
    private final List<T> items;
    private final Set<Integer> preChecked = new HashSet<>();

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

    /** The positions checked when a layout takes this adapter. */
    public void setSelectedList(Set<Integer> positions) {
        // The library also accepts null here and redraws an attached layout; this stub only stores
        // the set.
        preChecked.clear();
        preChecked.addAll(positions);
    }

    Set<Integer> getPreCheckedList() {
        return preChecked;
    }
}
