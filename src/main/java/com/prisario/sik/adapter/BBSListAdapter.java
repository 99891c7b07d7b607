/*
 * Fills a RecyclerView with BBS posts, using one row layout for each post. onCreateViewHolder
 * inflates the row and MyViewHolder binds its views. onBindViewHolder then fills them from the
 * post at the given position: author, text, a grid of thumbnails, counts, praise icon and an
 * optional reply section. Every clickable view shares the one click listener passed in. Each such
 * view carries a tag, either the post or image details, that the listener can read to tell what
 * was tapped.
 */
package com.prisario.sik.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zoom.widget.ZoomImageView;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;
import com.prisario.sik.api.data.BBS;
import com.prisario.sik.log.Logger;
import com.prisario.sik.util.ImageLoader;
import com.prisario.sik.util.StringUtils;
import com.prisario.sik.util.ViewFinder;

import java.util.List;

public class BBSListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list by reference. getItems returns the same object, so changes made
     * through it show once the adapter is notified.
     */
    private List<BBS> items;
    private View.OnClickListener clickListener;
    private Context context;

    public BBSListAdapter(Context context, List<BBS> items, View.OnClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
        this.context = context;
    }


    public List<BBS> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // items must be non-null, or the size call throws a NullPointerException.
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row shares one view type and one layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only MyViewHolder rows are filled. Any other holder is left as it came.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).lyView.setTag(items.get(position));
            ((MyViewHolder) holder).lyView.setOnClickListener(clickListener);
            // Shows setting_head_icon as the placeholder avatar. user_ask must be non-null for
            // this and the lines below.
            ImageLoader.load(items.get(position).user_ask.head_img, R.drawable.setting_head_icon, ((MyViewHolder) holder).imgUserAvatar);
            ((MyViewHolder) holder).txtUserName.setText(StringUtils.nullToEmpty(items.get(position).user_ask.user_name));
            ((MyViewHolder) holder).txtUserContent.setText(StringUtils.nullToEmpty(items.get(position).user_ask.comment));
            // With no small-image list at all, the grid is hidden and the loop is skipped.
            if (items.get(position).user_ask.quiz_small_img != null) {
                // Splits the comma-separated thumbnail URLs, so "a,b" gives two cells. An empty
                // string splits to one empty element, which the check below treats as having no
                // images.
                String[] smallImgList = items.get(position).user_ask.quiz_small_img.split(",");
                StringUtils.nullToEmpty(items.get(position).user_ask.quiz_big_img).split(",");
                Logger.writeInfo("smallImgList.length :" + smallImgList.length);
                if (smallImgList.length > 0 && !StringUtils.isEmpty(smallImgList[0])) {
                    ((MyViewHolder) holder).viewImgList.removeAllViews();
                    for (int i = 0; i < smallImgList.length; i++) {
                        // Worked example for the cell size below: if dpToPx gives 285 for 95 and 9
                        // for 3 on a 1080 px wide screen, each side is (1080 - 285 - 54) / 3 = 247
                        // px.
                        RelativeLayout cell = new RelativeLayout(context);
                        // square cell sized to a third of the available width
                        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams((ViewFinder.getScreenWidth() - ViewFinder.dpToPx(context, 95.0F) - ViewFinder.dpToPx(context, 3.0F) * 6) / 3, (ViewFinder.getScreenWidth() - ViewFinder.dpToPx(context, 95.0F) - ViewFinder.dpToPx(context, 3.0F) * 6) / 3);
                        cell.setLayoutParams(layoutParams);
                        ZoomImageView imageView = new ZoomImageView(context);
                        // Each thumbnail in each row gets the same id, R.id.img_v, so the id alone
                        // does not tell the cells apart.
                        imageView.setId(R.id.img_v);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        // These margins are raw pixels, not dp, so the gap between thumbnails
                        // changes with screen density.
                        params.setMargins(5, 5, 5, 5);
                        imageView.setLayoutParams(params);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(context).load(smallImgList[i]).into(imageView);
                        imageView.disableZoom();
                        // These tags let the shared listener tell which image was tapped and in
                        // which post. They carry both full comma-separated URL lists, the index i,
                        // the grid itself and the post.
                        imageView.setTag(R.id.list, items.get(position).user_ask.quiz_big_img);
                        imageView.setTag(R.id.smalllist, items.get(position).user_ask.quiz_small_img);
                        imageView.setTag(R.id.index, i);
                        imageView.setTag(R.id.info, imageView.getInfo());
                        imageView.setTag(R.id.view_gridlayout, ((MyViewHolder) holder).viewImgList);
                        imageView.setOnClickListener(clickListener);
                        imageView.setTag(R.id.view, items.get(position));
                        cell.addView(imageView);
                        ((MyViewHolder) holder).viewImgList.addView(cell);
                    }
                    ((MyViewHolder) holder).viewImgList.setVisibility(View.VISIBLE);
                } else {
                    ((MyViewHolder) holder).viewImgList.setVisibility(View.GONE);
                }
            } else {
                ((MyViewHolder) holder).viewImgList.setVisibility(View.GONE);
            }
            ((MyViewHolder) holder).txtCommentNum.setText(items.get(position).user_ask.comment_num);
            ((MyViewHolder) holder).txtZanNum.setText(items.get(position).user_ask.praise_num);
            ((MyViewHolder) holder).txtCommentNum.setTag(items.get(position));
            ((MyViewHolder) holder).txtCommentNum.setOnClickListener(clickListener);
            ((MyViewHolder) holder).txtZanNum.setTag(items.get(position));
            ((MyViewHolder) holder).txtZanNum.setOnClickListener(clickListener);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so each icon is
            // given bounds matching its minimum size first.
            Drawable normal = context.getResources().getDrawable(R.drawable.icon_custom_zan_normal);
            normal.setBounds(0, 0, normal.getMinimumWidth(), normal.getMinimumHeight());
            Drawable pressed = context.getResources().getDrawable(R.drawable.icon_custom_zan_pressed);
            pressed.setBounds(0, 0, pressed.getMinimumWidth(), pressed.getMinimumHeight());
            // A null is_praise becomes "1", which shows the normal icon. Only the exact value "0"
            // shows the pressed icon.
            String isPraise = StringUtils.valueOrDefault(items.get(position).is_praise, "1");
            if (isPraise.equals("0")) {
                ((MyViewHolder) holder).txtZanNum.setCompoundDrawables(pressed, null, null, null);
            } else {
                ((MyViewHolder) holder).txtZanNum.setCompoundDrawables(normal, null, null, null);
            }
            // Without okami_ask the whole reply section is hidden, and its avatar and text are
            // left unchanged.
            if (items.get(position).okami_ask != null) {
                // Shows the reply section first. The else branch below hides it again when
                // type_menu is neither "1" nor "2".
                ImageLoader.load(items.get(position).okami_ask.logo, R.drawable.setting_head_icon, ((MyViewHolder) holder).imgAppAvatar);
                ((MyViewHolder) holder).viewReview.setVisibility(View.VISIBLE);
                // "1" shows the text reply and hides the voice part. "2" hides the text, clears it
                // and shows the clickable voice part tagged with the post. Both child views are
                // set in each case because recycled holders keep their earlier visibility.
                if (StringUtils.nullToEmpty(items.get(position).okami_ask.type_menu).equals("1")) {
                    ((MyViewHolder) holder).txtReview.setText(StringUtils.nullToEmpty(items.get(position).okami_ask.reply_title));
                    ((MyViewHolder) holder).viewReviewText.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).viewReviewVoice.setVisibility(View.GONE);
                } else if (StringUtils.nullToEmpty(items.get(position).okami_ask.type_menu).equals("2")) {
                    ((MyViewHolder) holder).viewReviewText.setVisibility(View.GONE);
                    ((MyViewHolder) holder).txtReview.setText("");
                    ((MyViewHolder) holder).viewReviewVoice.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).viewReviewVoice.setTag(items.get(position));
                    ((MyViewHolder) holder).viewReviewVoice.setOnClickListener(clickListener);
                } else {
                    ((MyViewHolder) holder).viewReview.setVisibility(View.GONE);
                }
            } else {
                ((MyViewHolder) holder).viewReview.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so the row gets the parent's layout params. It does not attach,
        // because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bbs, parent, false);
        return new MyViewHolder(view);

    }

    /**
     * All fields are filled by ButterKnife.bind in the constructor. Only viewImgList is public,
     * and it is the grid that the image tags point back to.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.txt_user_name)
        TextView txtUserName;
        @BindView(R.id.txt_user_content)
        TextView txtUserContent;
        @BindView(R.id.view_imgList)
        public GridLayout viewImgList;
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
        @BindView(R.id.txt_comment_num)
        TextView txtCommentNum;
        @BindView(R.id.txt_zan_num)
        TextView txtZanNum;
        @BindView(R.id.ly_view)
        LinearLayout lyView;


        public MyViewHolder(View view) {
            super(view);
            // Binding has to happen here, before onBindViewHolder reads any field. Otherwise the
            // fields would still be null.
            ButterKnife.bind(this, view);
        }
    }
}
