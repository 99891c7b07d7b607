/*
 * Shows the chapters inside one collection in a RecyclerView. Each row shows a title plus an icon
 * and a size or date, chosen by the chapter's type_menu. onCreateViewHolder inflates the row and
 * the holder binds its views. onBindViewHolder fills them and sends both clicks and long clicks on
 * the row background to the listeners passed in. The background view is tagged with the chapter so
 * those listeners can tell which one was touched.
 */
package com.prisario.sik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prisario.sik.R;
import com.prisario.sik.api.data.CollectionColumn;
import com.prisario.sik.util.DateUtils;
import com.prisario.sik.util.StringUtils;

import java.util.List;

public class CollectionColumnListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, held by reference and returned as is by getItems. It must be non-null for
     * getItemCount.
     */
    private List<CollectionColumn> items;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private Context context;

    public CollectionColumnListAdapter(Context context, List<CollectionColumn> items, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.items = items;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.context = context;
    }


    public List<CollectionColumn> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Keeps the default type, so all rows use item_collection_column.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            // The top divider is hidden for the first row only. Recycled holders need it shown
            // again at every other position.
            if (position == 0) {
                ((MyViewHolder) holder).imgTopLine.setVisibility(View.GONE);
            } else {
                ((MyViewHolder) holder).imgTopLine.setVisibility(View.VISIBLE);
            }
            // type_menu must be non-null, since equals is called on it. "7" shows the creation
            // date and no icon. "1" and "2" show a size with a video or an audio icon. "3" shows
            // only the course icon. Any other value hides both views. Each branch sets both views
            // because recycled holders keep old state.
            if (items.get(position).type_menu.equals("7")) {
                ((MyViewHolder) holder).imgIcon.setVisibility(View.GONE);
                ((MyViewHolder) holder).txtSize.setText(DateUtils.formatTime(StringUtils.nullToEmpty(items.get(position).create_time), "yyyy-MM-dd"));
                ((MyViewHolder) holder).txtSize.setVisibility(View.VISIBLE);
            } else if (items.get(position).type_menu.equals("1")) {
                ((MyViewHolder) holder).txtSize.setText(StringUtils.formatFileSize(Long.parseLong(StringUtils.valueOrDefault(items.get(position).file_size, "0"))));
                ((MyViewHolder) holder).imgIcon.setImageResource(R.drawable.down_video1);
                ((MyViewHolder) holder).txtSize.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).imgIcon.setVisibility(View.VISIBLE);
            } else if (items.get(position).type_menu.equals("2")) {
                ((MyViewHolder) holder).txtSize.setText(StringUtils.formatFileSize(Long.parseLong(StringUtils.valueOrDefault(items.get(position).file_size, "0"))));
                ((MyViewHolder) holder).imgIcon.setImageResource(R.drawable.down_audio1);
                ((MyViewHolder) holder).txtSize.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).imgIcon.setVisibility(View.VISIBLE);
            } else if (items.get(position).type_menu.equals("3")) {
                ((MyViewHolder) holder).txtSize.setText("");
                ((MyViewHolder) holder).txtSize.setVisibility(View.GONE);
                ((MyViewHolder) holder).imgIcon.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).imgIcon.setImageResource(R.drawable.course_info1);
            } else {
                ((MyViewHolder) holder).txtSize.setVisibility(View.GONE);
                ((MyViewHolder) holder).imgIcon.setVisibility(View.GONE);
            }
            ((MyViewHolder) holder).txtTitle.setText(StringUtils.nullToEmpty(items.get(position).chapter_name));
            ((MyViewHolder) holder).viewBg.setOnClickListener(clickListener);
            ((MyViewHolder) holder).viewBg.setOnLongClickListener(longClickListener);
            ((MyViewHolder) holder).viewBg.setTag(items.get(position));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_collection_column, parent, false);
        return new MyViewHolder(view);

    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_topLine)
        ImageView imgTopLine;
        @BindView(R.id.txt_title)
        TextView txtTitle;
        @BindView(R.id.img_icon)
        ImageView imgIcon;
        @BindView(R.id.view_bg)
        RelativeLayout viewBg;
        @BindView(R.id.txt_size)
        TextView txtSize;

        /**
         * ButterKnife.bind must run here so the fields are set before onBindViewHolder uses them.
         */
        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
