/*
 * Lays out a question thread as a RecyclerView list. Position 0 is a header built from info and
 * the two name strings, and each later position shows one Okamiasked comment. Header and comment
 * positions get distinct view types, which onCreateViewHolder turns into MyViewHolder or
 * ContentViewHolder, and onBindViewHolder fills whichever holder it receives. ButterKnife binds
 * both holders' views in their constructors. The caller's single click listener is attached to the
 * header's question area, and for voice replies also to the reply view, with info as the tag.
 */
package com.prisario.sik.adapter;

import android.content.Context;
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
import com.prisario.sik.api.data.Okamiasked;
import com.prisario.sik.util.DateUtils;
import com.prisario.sik.util.ImageLoader;
import com.prisario.sik.util.StringUtils;

import java.util.List;

public class OkamiaskedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Okamiasked> items;

    private View.OnClickListener clickListener;
    private Context context ;
    private String okamiName ;
    private String okamiPosition;
    /**
     * Source of all header content. It and its user_ask must be non-null whenever the header
     * binds, while okami_ask may be null.
     */
    private Okamiask.OkamiInfoBean.ListBean info;
    public OkamiaskedAdapter(Context context,String okamiName,String okamiPosition,Okamiask.OkamiInfoBean.ListBean info,List<Okamiasked> items, View.OnClickListener listener) {
        this.items = items;
        this.clickListener = listener;
        this.context = context;
        this.info = info;
        this.okamiName = okamiName;
        this.okamiPosition = okamiPosition;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header: 3 comments give a count of 4, and an empty list still
        // gives 1, the header alone.
        return items.size()+1;
    }
    @Override
    public int getItemViewType(int position) {
        // Values near Integer.MIN_VALUE stay clear of the default type 0, and every position other
        // than 0 gets the comment type.
        return position == 0 ? Integer.MIN_VALUE + 1 : Integer.MIN_VALUE + 2;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on holder class rather than position. In the header branch, the price is '￥'
        // followed by user_ask.money, and txtAppName is okamiName joined directly to
        // okamiPosition, so "A" and "B" give "AB".
        if(holder instanceof ContentViewHolder){
            // Comment rows map position p to items[p - 1]; position 3 reads items.get(2).
            ImageLoader.load(items.get(position-1).head_img,R.drawable.setting_head_icon,((ContentViewHolder) holder).imgUserAvatar);
            // is_okami equal to "1" appends a fixed suffix to the user name, and any other value
            // shows the plain name. The field must be non-null because equals is called on it.
            if(items.get(position-1).is_okami.equals("1")){
                ((ContentViewHolder) holder).txtUserName.setText(StringUtils.nullToEmpty(items.get(position-1).user_name)+"(导师)");
            }else {
                ((ContentViewHolder) holder).txtUserName.setText(StringUtils.nullToEmpty(items.get(position-1).user_name));
            }
            ((ContentViewHolder) holder).txtUserContent.setText(items.get(position-1).comment);
            ((ContentViewHolder) holder).txtTime.setText(DateUtils.formatTime(items.get(position-1).create_time,"yyyy-MM-dd"));
        }else if(holder instanceof MyViewHolder){
            ((MyViewHolder) holder).txtUserMoney.setText("￥"+info.user_ask.money);
            ((MyViewHolder) holder).txtAppName.setText(okamiName+okamiPosition);
            ((MyViewHolder) holder).lyView.setTag(info);
            ((MyViewHolder) holder).lyView.setOnClickListener(clickListener);
            ((MyViewHolder) holder).txtUserName.setText(info.user_ask.user_name);
            ((MyViewHolder) holder).txtUserContent.setText(info.user_ask.comment);
            ImageLoader.load(info.user_ask.head_img,R.drawable.setting_head_icon,((MyViewHolder) holder).imgUserAvatar);
            // Without okami_ask the whole review area is hidden. With it, the area is shown and
            // type_menu picks its form.
            if(info.okami_ask != null){
                ImageLoader.load(info.okami_ask.head_img,R.drawable.setting_head_icon,((MyViewHolder) holder).imgAppAvatar);
                ((MyViewHolder) holder).viewReview.setVisibility(View.VISIBLE);
                // type_menu "1" shows the reply text. "2" shows only the voice view, wired to the
                // shared listener with info as its tag. Any other value puts a fixed placeholder
                // in the text view. Each branch sets both views' visibility, so a reused header
                // never keeps the other form.
                if(StringUtils.nullToEmpty(info.okami_ask.type_menu).equals("1")){
                    ((MyViewHolder) holder).txtReview.setText(StringUtils.nullToEmpty(info.okami_ask.comment));
                    ((MyViewHolder) holder).viewReviewText.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).viewReviewVoice.setVisibility(View.GONE);
                }else if(StringUtils.nullToEmpty(info.okami_ask.type_menu).equals("2")){
                    ((MyViewHolder) holder).viewReviewText.setVisibility(View.GONE);
                    ((MyViewHolder) holder).txtReview.setText("");
                    ((MyViewHolder) holder).viewReviewVoice.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).viewReviewVoice.setTag(info);
                    ((MyViewHolder) holder).viewReviewVoice.setOnClickListener(clickListener);
                }else{
                    ((MyViewHolder) holder).txtReview.setText("等待导师回复");
                    ((MyViewHolder) holder).viewReviewText.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).viewReviewVoice.setVisibility(View.GONE);
                }
            }else {
                ((MyViewHolder) holder).viewReview.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //判断类型为头还是内容
        if (viewType == Integer.MIN_VALUE + 1) {
            // The header type gets item_okamiasked_view, and every other type value falls through
            // to the comment layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_okamiasked_view, parent, false);
            return new MyViewHolder(view);
        } else  {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_okamiasked_view_comment, parent, false);
            return new ContentViewHolder(view);
        }
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.txt_user_name)
        TextView txtUserName;
        @BindView(R.id.txt_user_content)
        TextView txtUserContent;
        @BindView(R.id.txt_time)
        TextView txtTime;
        public ContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_user_avatar)
        SimpleDraweeView imgUserAvatar;@BindView(R.id.txt_user_name)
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
        @BindView(R.id.ly_view)
        LinearLayout lyView;
        @BindView(R.id.txt_user_money)
        TextView txtUserMoney;
        @BindView(R.id.txt_app_name)
        TextView txtAppName;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
