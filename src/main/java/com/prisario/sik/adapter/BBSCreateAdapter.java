/*
 * Shows BBSImg entries as image cells in a RecyclerView, optionally followed by one extra add
 * cell. getItemCount and getItemViewType both derive from images.size() and showAdd, so the add
 * cell sits at index images.size(). onCreateViewHolder picks the layout and holder class from that
 * type, and onBindViewHolder fills the holder. One listener serves the image, close and add views,
 * and the image and close views carry their BBSImg as tag.
 */
package com.prisario.sik.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;
import com.prisario.sik.api.data.BBSImg;
import com.prisario.sik.util.ImageLoader;
import com.prisario.sik.util.StringUtils;

import java.util.List;

public class BBSCreateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so callers who change this list must notify the adapter; only setShowAdd
     * calls notifyDataSetChanged here.
     */
    private List<BBSImg> images;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private Context context;
    private boolean showAdd = false;

    /**
     * The two codes only need to differ; every position other than the add cell gets VIEW_ITEM.
     */
    private static final int VIEW_ITEM = Integer.MIN_VALUE + 1;
    private static final int VIEW_ADD = Integer.MIN_VALUE + 2;

    public BBSCreateAdapter(Context context, List<BBSImg> images, View.OnClickListener clickListener) {
        this.images = images;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.context = context;
    }

    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: three images with showAdd true gives 4 items, images at 0 to 2 and the add cell
        // at 3.
        return images.size() + (showAdd ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The trailing "add" cell only exists when showAdd is enabled
        if (position == images.size() && showAdd) {
            return VIEW_ADD;
        }
        return VIEW_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are told apart by class; in the add branch the position equals images.size(), so
        // with nine images the add button is hidden.
        if (holder instanceof ItemViewHolder) {
            if (!StringUtils.isEmpty(images.get(position).bigimg)) {
                // A non-empty bigimg is used as a file path and loaded through ImageLoader with
                // 100 and 100 as size arguments.
                Uri uri = Uri.parse("file://sadf/" + images.get(position).bigimg);
                ImageLoader.loadImage(((ItemViewHolder) holder).imgView, uri, 100, 100);
            } else {
                // An empty path falls back to a fixed resource URI set directly on the view.
                Uri uri = Uri.parse("res://sadf/2130837667");
                ((ItemViewHolder) holder).imgView.setImageURI(uri);
            }

            ((ItemViewHolder) holder).imgView.setTag(images.get(position));
            ((ItemViewHolder) holder).imgView.setOnClickListener(clickListener);
            ((ItemViewHolder) holder).txtClose.setTag(images.get(position));
            ((ItemViewHolder) holder).txtClose.setOnClickListener(clickListener);
        } else {
            // Hide the add button once the image limit is reached
            if (position >= 9) {
                ((AddViewHolder) holder).imgAdd.setVisibility(View.GONE);
            } else {
                ((AddViewHolder) holder).imgAdd.setVisibility(View.VISIBLE);
                ((AddViewHolder) holder).imgAdd.setOnClickListener(clickListener);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        if (viewType == VIEW_ADD) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bbs_addimgview, parent, false);
            vh = new AddViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bbs_imgview, parent, false);
            vh = new ItemViewHolder(v);
        }
        return vh;
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_add)
        SimpleDraweeView imgAdd;
        @BindView(R.id.view_add_item)
        RelativeLayout viewAddItem;

        public AddViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_view)
        SimpleDraweeView imgView;
        @BindView(R.id.txt_close)
        ImageView txtClose;
        @BindView(R.id.view_item)
        RelativeLayout viewItem;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
