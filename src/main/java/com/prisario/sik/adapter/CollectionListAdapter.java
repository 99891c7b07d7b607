/*
 * Lists the user's collections in a RecyclerView, one row each showing a name and a count of saved
 * chapters. onCreateViewHolder inflates item_collection and the holder binds its views.
 * onBindViewHolder fills them and sends clicks and long clicks on the row background to the
 * listeners passed in. The background view carries the collection as its tag so those listeners
 * can tell which one was touched.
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
import com.prisario.sik.api.data.Collection;
import com.prisario.sik.util.StringUtils;

import java.util.List;

public class CollectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference and returned by getItems. It must be non-null, since getItemCount calls
     * size on it.
     */
    private List<Collection> items;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private Context context;

    public CollectionListAdapter(Context context, List<Collection> items, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.items = items;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.context = context;
    }


    public List<Collection> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).txtTitle.setText(StringUtils.nullToEmpty(items.get(position).name));
            ((MyViewHolder) holder).txtNum.setText("已收藏" + StringUtils.nullToEmpty(items.get(position).chapter_count) + "件");
            ((MyViewHolder) holder).viewBg.setOnClickListener(clickListener);
            ((MyViewHolder) holder).viewBg.setOnLongClickListener(longClickListener);
            ((MyViewHolder) holder).viewBg.setTag(items.get(position));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for its layout params but leaves attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_collection, parent, false);
        return new MyViewHolder(view);

    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_title)
        TextView txtTitle;
        @BindView(R.id.txt_num)
        TextView txtNum;
        @BindView(R.id.view_bg)
        RelativeLayout viewBg;

        public MyViewHolder(View view) {
            super(view);
            // Binding runs here so all three fields are set before onBindViewHolder reads them.
            ButterKnife.bind(this, view);
        }
    }
}
