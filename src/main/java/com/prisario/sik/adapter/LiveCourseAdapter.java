/*
 * Renders HomeOkamiList records as RecyclerView rows of a single type using item_course_view. Each
 * bind writes the live name and an optional formatted start time. It shows the person's name and
 * position in white at alpha 170 of 255, about two-thirds opaque, and loads live_img into the
 * background image. Whether the time row shows depends on live_type and on what
 * DateUtils.formatTime returns, and every branch sets visibility explicitly because holders are
 * reused across positions. Clicks on any row go to the one listener given by the caller, which
 * finds the row's item in the view's tag.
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
import com.prisario.sik.api.data.HomeOkamiList;
import com.prisario.sik.util.DateUtils;
import com.prisario.sik.util.ImageLoader;
import com.prisario.sik.util.StringUtils;

import java.util.List;

public class LiveCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Caller-owned list, read afresh on every count and bind call.
     */
    private List<HomeOkamiList> items;

    private View.OnClickListener clickListener;
    private Context context ;

    public LiveCourseAdapter(Context context,List<HomeOkamiList> items, View.OnClickListener listener) {
        this.items = items;
        this.clickListener = listener;
        this.context = context;
    }

    public List<HomeOkamiList> getItems(){
        return this.items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Returns the default type 0 for every position, so one holder pool serves all rows.
        return super.getItemViewType(position);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof LiveCourseViewHolder){
            ((LiveCourseViewHolder) holder).nameView.setText(StringUtils.nullToEmpty(items.get(position).live_name));
            // String concatenation turns live_time into text whatever its declared type. The
            // pattern literal begins with a space character before yyyy.
            String time = DateUtils.formatTime(StringUtils.nullToEmpty(""+items.get(position).live_time),
                    " yyyy-MM-dd HH:mm");
            // live_type 2 never shows a time. Other types hide it only when formatting yields an
            // empty string, and show it again on a recycled row.
            if(items.get(position).live_type==2){
                ((LiveCourseViewHolder) holder).timeView.setVisibility(View.GONE);
            }else {
                if(time.equals("")){
                    ((LiveCourseViewHolder) holder).timeView.setVisibility(View.GONE);
                }else {
                    ((LiveCourseViewHolder) holder).timeView.setText(time);
                    ((LiveCourseViewHolder) holder).timeView.setVisibility(View.VISIBLE);
                }
            }
            ((LiveCourseViewHolder) holder).userNameView.setText(StringUtils.nullToEmpty(items.get(position).okami_name));
            ((LiveCourseViewHolder) holder).userNameView.setTextColor(Color.argb(170, 255, 255, 255));
            ((LiveCourseViewHolder) holder).jobTitleView.setText(StringUtils.nullToEmpty(items.get(position).okami_position));
            ((LiveCourseViewHolder) holder).jobTitleView.setTextColor(Color.argb(170, 255, 255, 255));
            // ImageLoader.load gets live_img, the bg_default_2_1 drawable and the holder's image
            // view. The next lines attach the caller's listener and store the item in the tag for
            // that listener to read.
            ImageLoader.load(items.get(position).live_img,R.drawable.bg_default_2_1,((LiveCourseViewHolder) holder).imageView);
            ((LiveCourseViewHolder) holder).courseView.setOnClickListener(clickListener);
            ((LiveCourseViewHolder) holder).courseView.setTag(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_view, parent, false);
        return new LiveCourseViewHolder(view);
    }

    /**
     * Caches the six views of item_course_view so binding avoids repeated findViewById calls. Each
     * id must name a view of the cast class in that layout.
     */
    static class LiveCourseViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout courseView;
        public TextView nameView;
        public TextView timeView;
        public TextView userNameView;
        public TextView jobTitleView;
        public SimpleDraweeView imageView;
        public LiveCourseViewHolder(View view) {
            super(view);
            courseView = (RelativeLayout)view.findViewById(R.id.view_course);
            nameView = (TextView)view.findViewById(R.id.tv_name);
            timeView = (TextView)view.findViewById(R.id.tv_time);
            userNameView = (TextView)view.findViewById(R.id.tv_user_name);
            jobTitleView= (TextView)view.findViewById(R.id.tv_user_jobtitle);
            imageView = (SimpleDraweeView)view.findViewById(R.id.img_bg);
        }
    }

}
