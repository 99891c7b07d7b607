/*
 * Shows HomeJinjieList records as RecyclerView rows of one view type, inflated from
 * item_coursejinjie_view. Each holder caches five child views. Binding fills the name and slogan
 * text, tints the background view when the item gives a color, and loads bgimg into the icon view.
 * It also hands the item and the caller's shared click listener to the row container. getItemCount
 * passes the list size to Logger.writeInfo, and onBindViewHolder does the same with each item's
 * name.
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
import com.prisario.sik.api.data.HomeJinjieList;
import com.prisario.sik.util.ImageLoader;
import com.prisario.sik.util.StringUtils;
import com.prisario.sik.log.Logger;

import java.util.List;

public class JinjieCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list reference, so changes to that list must be followed by a notify call
     * on this adapter.
     */
    private List<HomeJinjieList> items;

    private View.OnClickListener clickListener;
    private Context context ;

    public JinjieCourseAdapter(Context context,List<HomeJinjieList> items, View.OnClickListener listener) {
        this.items = items;
        this.clickListener = listener;
        this.context = context;
    }

    public List<HomeJinjieList> getItems(){
        return this.items;
    }
    @Override
    public int getItemCount() {
        // RecyclerView asks for the count whenever it lays out or updates, so this line can run
        // many times for one screen.
        Logger.writeInfo("courseList.size():"+items.size());
        return items.size();
    }
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof JinjieCourseViewHolder){
            Logger.writeInfo("name:"+StringUtils.nullToEmpty(items.get(position).name));
            ((JinjieCourseViewHolder) holder).nameView.setText(StringUtils.nullToEmpty(items.get(position).name));
            ((JinjieCourseViewHolder) holder).sloganView.setText(StringUtils.nullToEmpty(items.get(position).slogan));
            ((JinjieCourseViewHolder) holder).sloganView.setTextColor(Color.argb(170, 255, 255, 255));
            // bgcolor is treated as hex digits without the '#': "3A7BD5" becomes "#3A7BD5", which
            // Color.parseColor turns into an opaque ARGB int. When StringUtils.isEmpty reports the
            // value empty, the background is left as it is.
            if( !StringUtils.isEmpty(items.get(position).bgcolor)){
                ((JinjieCourseViewHolder) holder).bgImageView.setBackgroundColor(Color.parseColor("#"+items.get(position).bgcolor));
            }
            // bgimg is loaded into iconView with chapter_icon as the drawable argument.
            // bgImageView receives only the color set above.
            ImageLoader.load(items.get(position).bgimg, R.drawable.chapter_icon,((JinjieCourseViewHolder) holder).iconView);
            ((JinjieCourseViewHolder) holder).courseView.setOnClickListener(clickListener);
            ((JinjieCourseViewHolder) holder).courseView.setTag(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coursejinjie_view, parent, false);
        return new JinjieCourseViewHolder(view);
    }

    static class JinjieCourseViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout courseView;
        public TextView nameView;
        public TextView sloganView;
        public SimpleDraweeView bgImageView;
        public SimpleDraweeView iconView;
        public JinjieCourseViewHolder(View view) {
            super(view);
            courseView = (RelativeLayout)view.findViewById(R.id.view_course);
            nameView = (TextView)view.findViewById(R.id.tv_name);
            sloganView = (TextView)view.findViewById(R.id.tv_time);
            bgImageView = (SimpleDraweeView)view.findViewById(R.id.img_bg);
            iconView =(SimpleDraweeView) view.findViewById(R.id.img_icon);
        }
    }

}
