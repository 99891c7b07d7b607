/*
 * Shows a list of daily-update entries in a RecyclerView, one row per list element, all using a
 * single row layout. onCreateViewHolder inflates a row and binds its views through MyViewHolder.
 * onBindViewHolder fills in the title and date from the element at the same position. Every row
 * gets the one click listener passed at construction, with the row tagged by its element so the
 * listener can tell rows apart.
 */
package com.prisario.sik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prisario.sik.R;
import com.prisario.sik.api.data.Everyday;
import com.prisario.sik.util.DateUtils;
import com.prisario.sik.util.StringUtils;

import java.util.List;

public class DailyUpdateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference as passed in; getItems hands out this same list, so edits made through it
     * change what the adapter shows.
     */
    private List<Everyday.EverydayList> items;
    private View.OnClickListener clickListener;
    private Context context;

    public DailyUpdateListAdapter(Context context, List<Everyday.EverydayList> items, View.OnClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
        this.context = context;
    }

    public List<Everyday.EverydayList> getItems() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the base class, so all rows share one view type and onCreateViewHolder
        // never looks at viewType.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.txtTitle.setText(StringUtils.nullToEmpty(items.get(position).subtitle));
            viewHolder.txtTime.setText(DateUtils.formatTime(StringUtils.nullToEmpty(items.get(position).create_time), "yyyy-MM-dd"));
            viewHolder.viewBg.setOnClickListener(clickListener);
            // The tag carries the element itself, which is how the shared listener learns which
            // entry was clicked.
            viewHolder.viewBg.setTag(items.get(position));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_dailyupdate, parent, false);
        return new MyViewHolder(v);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_title)
        TextView txtTitle;
        @BindView(R.id.txt_time)
        TextView txtTime;
        @BindView(R.id.view_bg)
        RelativeLayout viewBg;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
