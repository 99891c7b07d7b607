/*
 * Shows one Okamiask tutor's page as a RecyclerView list: a header row at position 0 with the
 * tutor's avatar, name and position, then one row per question in items. getItemViewType gives
 * position 0 one type and every other position another. onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder fills it, reading items at position minus one because of
 * the header. Every clickable part of a question row shares the single listener passed in, with
 * the question element stored as the view's tag.
 */
package com.prisario.sik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;
import com.prisario.sik.api.data.Okamiask;
import com.prisario.sik.util.ImageLoader;
import com.prisario.sik.util.StringUtils;

import java.util.List;

public class OkamiaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Okamiask.OkamiInfoBean.ListBean> items;
    private View.OnClickListener clickListener;
    private Context context;
    /**
     * Feeds the header row only; question rows read from items.
     */
    private Okamiask.OkamiInfoBean okamiInfo;

    public OkamiaskAdapter(Context context, Okamiask.OkamiInfoBean okamiInfo, List<Okamiask.OkamiInfoBean.ListBean> items, View.OnClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
        this.context = context;
        this.okamiInfo = okamiInfo;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still gives a count of 1 and shows the
        // header alone.
        return this.items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets MIN_VALUE + 1 and all others get MIN_VALUE + 2. onCreateViewHolder
        // compares against these same two values, so they must change together.
        if (position == 0) {
            return Integer.MIN_VALUE + 1;
        } else {
            return Integer.MIN_VALUE + 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            ImageLoader.load(okamiInfo.okami_img, R.drawable.setting_head_icon, viewHolder.imgUserAvatar);
            viewHolder.txtUsername.setText(StringUtils.nullToEmpty(okamiInfo.okami_name));
            viewHolder.txtPosition.setText("(" + StringUtils.nullToEmpty(okamiInfo.okami_position) + ")");
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            // Offset by one for the header, so position 3 reads items.get(2).
            viewHolder.lyView.setTag(items.get(position - 1));
            viewHolder.lyView.setOnClickListener(clickListener);
            viewHolder.txtUserName.setText(items.get(position - 1).user_ask.user_name);
            viewHolder.txtUserContent.setText(items.get(position - 1).user_ask.comment);
            ImageLoader.load(items.get(position - 1).user_ask.head_img, R.drawable.setting_head_icon, viewHolder.imgUserAvatar);
            viewHolder.txtZanNum.setText(items.get(position - 1).praise_num);
            viewHolder.txtZanNum.setTag(items.get(position - 1));
            viewHolder.txtZanNum.setOnClickListener(clickListener);

            // Both praise icons are loaded on every bind. setCompoundDrawables draws nothing
            // without bounds, which is why each icon is sized to its minimum width and height
            // first.
            Drawable normal = context.getResources().getDrawable(R.drawable.icon_custom_zan_normal);
            normal.setBounds(0, 0, normal.getMinimumWidth(), normal.getMinimumHeight());
            Drawable pressed = context.getResources().getDrawable(R.drawable.icon_custom_zan_pressed);
            pressed.setBounds(0, 0, pressed.getMinimumWidth(), pressed.getMinimumHeight());

            // is_praise goes through valueOrDefault with "1"; only a result equal to "0" picks the
            // pressed icon, and anything else shows the normal one.
            if (StringUtils.valueOrDefault(items.get(position - 1).is_praise, "1").equals("0")) {
                viewHolder.txtZanNum.setCompoundDrawables(pressed, null, null, null);
            } else {
                viewHolder.txtZanNum.setCompoundDrawables(normal, null, null, null);
            }


            //导师回复
            if (items.get(position - 1).okami_ask != null) {
                ImageLoader.load(items.get(position - 1).okami_ask.head_img, R.drawable.setting_head_icon, viewHolder.imgAppAvatar);
                viewHolder.viewReview.setVisibility(View.VISIBLE);
                //文字
                if (StringUtils.nullToEmpty(items.get(position - 1).okami_ask.type_menu).equals("1")) {
                    viewHolder.txtReview.setText(StringUtils.nullToEmpty(items.get(position - 1).okami_ask.comment));
                    viewHolder.viewReviewText.setVisibility(View.VISIBLE);
                    viewHolder.viewReviewVoice.setVisibility(View.GONE);

                    //语音
                } else if (StringUtils.nullToEmpty(items.get(position - 1).okami_ask.type_menu).equals("2")) {
                    viewHolder.viewReviewText.setVisibility(View.GONE);
                    viewHolder.txtReview.setText("");
                    viewHolder.viewReviewVoice.setVisibility(View.VISIBLE);
                    // Only voice replies make viewReviewVoice clickable, tagged with the question
                    // element like the other clickable views.
                    viewHolder.viewReviewVoice.setTag(items.get(position - 1));
                    viewHolder.viewReviewVoice.setOnClickListener(clickListener);
                } else {
                    // Any type_menu value other than "1" or "2" shows a fixed waiting text in the
                    // text area instead of a reply.
                    viewHolder.txtReview.setText("等待导师回复");
                    viewHolder.viewReviewText.setVisibility(View.VISIBLE);
                    viewHolder.viewReviewVoice.setVisibility(View.GONE);
                }
            } else {
                // Hiding here matters because holders are recycled: a row reused from a question
                // that had a reply would otherwise keep showing it.
                viewHolder.viewReview.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any viewType other than MIN_VALUE + 1 falls through to a question row with
        // ContentViewHolder.
        if (viewType == Integer.MIN_VALUE + 1) {

            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_okami_view, parent, false);
            viewHolder = new MyViewHolder(v);

        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_okamiask_comment, parent, false);
            // Forces an opaque white background on each question row.
            v.setBackgroundColor(Color.parseColor("#ffffff"));
            viewHolder = new ContentViewHolder(v);
        }


        return viewHolder;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.txt_username)
        TextView txtUsername;
        @BindView(R.id.txt_position)
        TextView txtPosition;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Question-row holder for item_okamiask_comment. The review views show the reply section,
     * txtZanNum shows praise_num, and lyView is the row's clickable container.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.txt_user_name)
        TextView txtUserName;
        @BindView(R.id.txt_user_content)
        TextView txtUserContent;
        @BindView(R.id.img_app_avatar)
        SimpleDraweeView imgAppAvatar;
        @BindView(R.id.imgbtn_player)
        ImageView imgbtnPlayer;
        @BindView(R.id.icon_voice)
        SimpleDraweeView iconVoice;
        @BindView(R.id.view_review_voice)
        RelativeLayout viewReviewVoice;
        @BindView(R.id.txt_review)
        TextView txtReview;
        @BindView(R.id.view_review_text)
        LinearLayout viewReviewText;
        @BindView(R.id.view_review)
        RelativeLayout viewReview;
        @BindView(R.id.txt_zan_num)
        TextView txtZanNum;
        @BindView(R.id.ly_view)
        LinearLayout lyView;

        public ContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
