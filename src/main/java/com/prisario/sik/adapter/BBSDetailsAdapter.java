/*
 * Feeds a RecyclerView with one post followed by its comments. Position 0 is a header row drawn
 * from the BBS object, and each later position is a comment row drawn from the list entry one
 * place earlier. onCreateViewHolder picks the layout from the view type that getItemViewType
 * derives from the position. onBindViewHolder branches on the holder's class to fill the row. Both
 * row kinds build a grid of square thumbnail cells from a comma-separated image string. Each cell
 * and clickable view is tagged with its data and routed to the single listener given to the
 * constructor.
 */
package com.prisario.sik.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.prisario.sik.util.ImageLoader;
import com.prisario.sik.util.StringUtils;
import com.prisario.sik.util.ViewFinder;
import com.prisario.sik.log.Logger;

import java.util.List;

public class BBSDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Post whose user_ask part fills the header row and whose okami_ask part fills the reply
     * block; user_ask must be non-null when the header is bound.
     */
    private BBS bbs;
    /**
     * 评论列表
     */
    private List<BBS.comment_list> comments;
    /**
     * 监听器
     */
    private View.OnClickListener clickListener;
    /**
     * 上下文
     */
    private Context context;

    /**
     * 构造方法
     */
    public BBSDetailsAdapter(Context context, BBS bbs, List<BBS.comment_list> comments, View.OnClickListener clickListener) {
        this.comments = comments;
        this.clickListener = clickListener;
        this.context = context;
        this.bbs = bbs;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty comment list still shows the post; e.g. 4
        // comments give 5 rows. comments must not be null.
        return comments.size() + 1;
    }

    /**
     * item 类型
     */
    private final static int TYPE_HEADER = Integer.MIN_VALUE + 1;
    /**
     * The two codes only need to differ; onCreateViewHolder tests for TYPE_HEADER and treats any
     * other value as a comment row.
     */
    private final static int TYPE_COMMENT = Integer.MIN_VALUE + 2;

    @Override
    public int getItemViewType(int position) {
        int itemType = TYPE_COMMENT;

        // Only position 0 becomes the header; every other position keeps TYPE_COMMENT.
        switch (position) {
            case 0:
                itemType = TYPE_HEADER;
                break;
            default:
                itemType = TYPE_COMMENT;
                break;
        }
        return itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Branching on holder class matches the position because onCreateViewHolder creates a
        // MyViewHolder only for TYPE_HEADER.
        if (holder instanceof MyViewHolder) {
            // Missing avatars fall back to setting_head_icon, and null name or question text is
            // shown as empty.
            ImageLoader.load(bbs.user_ask.head_img, R.drawable.setting_head_icon, ((MyViewHolder) holder).imgUserAvatar);
            ((MyViewHolder) holder).txtUserName.setText(StringUtils.nullToEmpty(bbs.user_ask.user_name));
            ((MyViewHolder) holder).txtUserContent.setText(StringUtils.nullToEmpty(bbs.user_ask.comment));

            // A null image string skips the grid and hides it outright.
            if (bbs.user_ask.quiz_small_img != null) {
                // split drops trailing empty strings, so "a.jpg,b.jpg," gives 2 cells, while ""
                // gives one empty entry that the next check turns into a hidden grid.
                String[] smallImgList = bbs.user_ask.quiz_small_img.split(",");
                Logger.writeInfo("smallImgList.length :" + smallImgList.length);
                // Only a non-empty first entry builds cells. The grid is emptied first because a
                // recycled holder would otherwise still hold the previous post's thumbnails.
                if (smallImgList.length > 0 && !StringUtils.isEmpty(smallImgList[0])) {
                    ((MyViewHolder) holder).viewImgList.removeAllViews();

                    for (int i = 0; i < smallImgList.length; i++) {

                        RelativeLayout mRelativeLayout = new RelativeLayout(context);
                        // Square cell sized as a third of the screen width less 95 dp and six 3 dp
                        // gaps. For example, on a 1080 px screen where dpToPx gives 285 for 95 and
                        // 9 for 3, each side is (1080 − 285 − 54) / 3 = 247 px.
                        mRelativeLayout.setLayoutParams(new AbsListView.LayoutParams((ViewFinder.getScreenWidth() - ViewFinder.dpToPx(context, 95.0F) - (ViewFinder.dpToPx(context, 3.0F) * 6)) / 3, (ViewFinder.getScreenWidth() - ViewFinder.dpToPx(context, 95.0F) - (ViewFinder.dpToPx(context, 3.0F) * 6)) / 3));

                        ZoomImageView mImageView = new ZoomImageView(context);
                        mImageView.setId(R.id.img_v);
                        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        // A 5 px margin on every side insets the image inside its square cell.
                        mParams.setMargins(5, 5, 5, 5);
                        mImageView.setLayoutParams(mParams);
                        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Glide fills the view once the thumbnail arrives; binding carries on
                        // without waiting for the image.
                        Glide.with(context)
                                .load(smallImgList[i]) //加载图片
                                .into(mImageView);
                        mImageView.disableZoom();
                        // The click listener reads these tags to learn which picture was tapped.
                        // They hold the full-size and thumbnail strings, this cell's index i, the
                        // view's info object and the grid holding the cell.
                        mImageView.setTag(R.id.list, bbs.user_ask.quiz_big_img);
                        mImageView.setTag(R.id.smalllist, bbs.user_ask.quiz_small_img);
                        mImageView.setTag(R.id.index, i);
                        mImageView.setTag(R.id.info, mImageView.getInfo());
                        mImageView.setTag(R.id.view_gridlayout, ((MyViewHolder) holder).viewImgList);
                        mImageView.setOnClickListener(clickListener);

                        mRelativeLayout.addView(mImageView);
                        ((MyViewHolder) holder).viewImgList.addView(mRelativeLayout);
                    }

                    ((MyViewHolder) holder).viewImgList.setVisibility(View.VISIBLE);
                } else {
                    ((MyViewHolder) holder).viewImgList.setVisibility(View.GONE);
                }
            } else {
                ((MyViewHolder) holder).viewImgList.setVisibility(View.GONE);
            }

            ((MyViewHolder) holder).txtCommentNum.setText(bbs.user_ask.comment_num);
            ((MyViewHolder) holder).txtZanNum.setText(bbs.user_ask.praise_num);
            ((MyViewHolder) holder).txtCommentNum.setTag(bbs);
            ((MyViewHolder) holder).txtCommentNum.setOnClickListener(clickListener);
            ((MyViewHolder) holder).txtZanNum.setTag(bbs);
            ((MyViewHolder) holder).txtZanNum.setOnClickListener(clickListener);

            // setCompoundDrawables draws with the bounds as set, unlike the WithIntrinsicBounds
            // variant, so both like icons get their bounds here first.
            Drawable normal = context.getResources().getDrawable(R.drawable.icon_custom_zan_normal);
            normal.setBounds(0, 0, normal.getMinimumWidth(), normal.getMinimumHeight());
            Drawable pressed = context.getResources().getDrawable(R.drawable.icon_custom_zan_pressed);
            pressed.setBounds(0, 0, pressed.getMinimumWidth(), pressed.getMinimumHeight());

            // A null is_praise counts as "1"; only the exact value "0" shows the pressed icon, and
            // any other value shows the normal one.
            if (StringUtils.valueOrDefault(bbs.is_praise, "1").equals("0")) {
                ((MyViewHolder) holder).txtZanNum.setCompoundDrawables(pressed, null, null, null);
            } else {
                ((MyViewHolder) holder).txtZanNum.setCompoundDrawables(normal, null, null, null);
            }

            // Without an okami_ask the whole reply block is hidden.
            if (bbs.okami_ask != null) {
                ImageLoader.load(bbs.okami_ask.logo, R.drawable.setting_head_icon, ((MyViewHolder) holder).imgAppAvatar);
                ((MyViewHolder) holder).viewReview.setVisibility(View.VISIBLE);
                // type_menu "1" shows the reply text. "2" shows the voice block, clears txtReview
                // and makes the block clickable with the post as tag. Any other value, null
                // included, hides the reply block.
                if (StringUtils.nullToEmpty(bbs.okami_ask.type_menu).equals("1")) {

                    ((MyViewHolder) holder).txtReview.setText(StringUtils.nullToEmpty(bbs.okami_ask.reply_title));
                    ((MyViewHolder) holder).viewReviewText.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).viewReviewVoice.setVisibility(View.GONE);
                } else if (StringUtils.nullToEmpty(bbs.okami_ask.type_menu).equals("2")) {
                    ((MyViewHolder) holder).viewReviewText.setVisibility(View.GONE);
                    ((MyViewHolder) holder).txtReview.setText("");
                    ((MyViewHolder) holder).viewReviewVoice.setVisibility(View.VISIBLE);

                    ((MyViewHolder) holder).viewReviewVoice.setTag(bbs);
                    ((MyViewHolder) holder).viewReviewVoice.setOnClickListener(clickListener);
                } else {
                    ((MyViewHolder) holder).viewReview.setVisibility(View.GONE);
                }
            } else {
                ((MyViewHolder) holder).viewReview.setVisibility(View.GONE);
            }
        } else if (holder instanceof ContentViewHolder) {
            // The header occupies position 0, so the row at position 1 shows comments.get(0) and
            // the last row shows the last comment.
            int contentPosition = position - 1;
            // is_topic equal to "1" appends a fixed suffix to the name; null or any other value
            // shows the name alone.
            if (StringUtils.nullToEmpty(comments.get(contentPosition).is_topic).equals("1")) {
                ((ContentViewHolder) holder).txtUserName.setText(comments.get(contentPosition).user_name+"（题主）");
            } else {
                ((ContentViewHolder) holder).txtUserName.setText(comments.get(contentPosition).user_name);
            }
            ((ContentViewHolder) holder).txtUserContent.setText(comments.get(contentPosition).comment);
            // viewComment carries its comment object as tag, so the shared listener can tell which
            // comment was tapped.
            ImageLoader.load(comments.get(contentPosition).head_img, R.drawable.setting_head_icon, ((ContentViewHolder) holder).imgUserAvatar);
            ((ContentViewHolder) holder).viewComment.setTag(comments.get(contentPosition));
            ((ContentViewHolder) holder).viewComment.setOnClickListener(clickListener);
            // Same thumbnail grid logic as in the header, fed by this comment's image strings.
            if (comments.get(contentPosition).quiz_small_img != null) {


                String[] smallImgList = comments.get(contentPosition).quiz_small_img.split(",");
                Logger.writeInfo("smallImgList.length :" + smallImgList.length);
                if (smallImgList.length > 0 && !StringUtils.isEmpty(smallImgList[0])) {
                    ((ContentViewHolder) holder).viewImgList.removeAllViews();

                    for (int i = 0; i < smallImgList.length; i++) {

                        RelativeLayout mRelativeLayout = new RelativeLayout(context);
                        mRelativeLayout.setLayoutParams(new AbsListView.LayoutParams((ViewFinder.getScreenWidth() - ViewFinder.dpToPx(context, 95.0F) - (ViewFinder.dpToPx(context, 3.0F) * 6)) / 3, (ViewFinder.getScreenWidth() - ViewFinder.dpToPx(context, 95.0F) - (ViewFinder.dpToPx(context, 3.0F) * 6)) / 3));

                        ZoomImageView mImageView = new ZoomImageView(context);
                        mImageView.setId(R.id.img_v);
                        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        mParams.setMargins(5, 5, 5, 5);
                        mImageView.setLayoutParams(mParams);
                        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(context)
                                .load(smallImgList[i]) //加载图片
                                .into(mImageView);
                        mImageView.disableZoom();
                        mImageView.setTag(R.id.list, comments.get(contentPosition).quiz_big_img);
                        mImageView.setTag(R.id.smalllist, comments.get(contentPosition).quiz_small_img);
                        mImageView.setTag(R.id.index, i);
                        mImageView.setTag(R.id.info, mImageView.getInfo());
                        mImageView.setTag(R.id.view_gridlayout, ((ContentViewHolder) holder).viewImgList);
                        mImageView.setOnClickListener(clickListener);
                        // Comment cells also carry their comment under R.id.view; header cells
                        // leave that tag unset.
                        mImageView.setTag(R.id.view, comments.get(contentPosition));

                        mRelativeLayout.addView(mImageView);
                        ((ContentViewHolder) holder).viewImgList.addView(mRelativeLayout);
                    }
                    ((ContentViewHolder) holder).viewImgList.setVisibility(View.VISIBLE);
                } else {
                    ((ContentViewHolder) holder).viewImgList.setVisibility(View.GONE);
                }
            } else {
                ((ContentViewHolder) holder).viewImgList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;

        // Any type other than TYPE_HEADER inflates a comment row.
        if (viewType == TYPE_HEADER) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bbs, parent, false);
            // Only the header row gets a white background in code; comment rows keep whatever
            // their layout sets.
            view.setBackgroundColor(Color.parseColor("#ffffff"));
            viewHolder = new MyViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bbs_comment, parent, false);
            viewHolder = new ContentViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Header row holder over item_bbs. Every id below is bound as required, so each must exist in
     * that layout.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.txt_user_name)
        TextView txtUserName;
        @BindView(R.id.txt_user_content)
        TextView txtUserContent;
        @BindView(R.id.view_imgList)
        GridLayout viewImgList;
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

        public MyViewHolder(View view) {
            super(view);
            // Binding in the constructor makes sure all fields are set before onBindViewHolder
            // first touches them.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Comment row holder over item_bbs_comment. It shares three ids with the header holder, but
     * each resolves inside its own row view.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.txt_user_name)
        TextView txtUserName;
        @BindView(R.id.txt_user_content)
        TextView txtUserContent;
        @BindView(R.id.view_comment)
        LinearLayout viewComment;
        @BindView(R.id.view_imgList)
        GridLayout viewImgList;

        public ContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
