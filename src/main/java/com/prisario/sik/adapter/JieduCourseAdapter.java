/*
 * Binds a list of HomeJieduList records to RecyclerView rows, one row per item and all of a single
 * view type. onCreateViewHolder inflates item_coursejiedu_view and caches its four child views in
 * a holder, and onBindViewHolder fills them from the item at the same position. The item list and
 * the click listener both come from the caller. Every row shares that one listener, and rows are
 * told apart by the item stored in each row's tag.
 */
package com.prisario.sik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;
import com.prisario.sik.api.data.HomeJieduList;
import com.prisario.sik.util.ImageLoader;
import com.prisario.sik.util.StringUtils;

import java.util.List;

public class JieduCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list itself, not a copy. After changing it, the owner must call one of
     * this adapter's notify methods so the row count and row content stay in step.
     */
    private List<HomeJieduList> items;

    private View.OnClickListener clickListener;
    private Context context ;

    public JieduCourseAdapter(Context context,List<HomeJieduList> items, View.OnClickListener listener) {
        this.items = items;
        this.clickListener = listener;
        this.context = context;
    }

    /**
     * Returns the same list reference, so edits made through it change what the adapter shows.
     */
    public List<HomeJieduList> getItems(){
        return this.items;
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
        if(holder instanceof JieduCourseViewHolder){
            ((JieduCourseViewHolder) holder).titleView.setText(StringUtils.nullToEmpty(items.get(position).title));
            ((JieduCourseViewHolder) holder).subtitleView.setText(StringUtils.nullToEmpty(items.get(position).read_title));
            ((JieduCourseViewHolder) holder).subtitleView.setTextColor(Color.argb(170, 255, 255, 255));
            // When cover_img is empty, a recycled row's old cover is cleared.
            if( !StringUtils.isEmpty(items.get(position).cover_img)){
                ImageLoader.load(items.get(position).cover_img, R.drawable.header_image3_1,((JieduCourseViewHolder) holder).imageView);
            } else {
                ((JieduCourseViewHolder) holder).imageView.setImageURI((String) null);
            }
            ((JieduCourseViewHolder) holder).courseView.setTag(items.get(position));
            ((JieduCourseViewHolder) holder).courseView.setOnClickListener(clickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coursejiedu_view, parent, false);
        return new JieduCourseViewHolder(view);
    }

    static class JieduCourseViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout courseView;
        public TextView titleView;
        public TextView subtitleView;
        public SimpleDraweeView imageView;
        public JieduCourseViewHolder(View view) {
            super(view);
            courseView = (RelativeLayout)view.findViewById(R.id.view_course);
            titleView = (TextView)view.findViewById(R.id.tv_name);
            subtitleView = (TextView)view.findViewById(R.id.tv_time);

            imageView = (SimpleDraweeView)view.findViewById(R.id.img_bg);

        }
    }

}
