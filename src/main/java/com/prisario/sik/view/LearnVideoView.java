/*
 * Shows one course chapter in a scrolling view: a video player with a thumbnail, title and time,
 * labels for the chapter's system tasks, and an info button that opens a web popup. Each
 * constructor calls init, which creates the presenter and popup. Inflation then binds the child
 * views in onFinishInflate. bindContent fills those views from CourseContent and fetches the
 * thumbnail through the Fresco pipeline, posting the bitmap to the main thread. The player is
 * released when the view detaches or when releaseVideo is called.
 */
package com.prisario.sik.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.prisario.sik.R;
import com.prisario.sik.SdkInitializer;
import com.prisario.sik.api.data.ChapterList;
import com.prisario.sik.api.data.CourseContent;
import com.prisario.sik.util.ViewFinder;
import com.prisario.sik.popup.WebPopup;
import com.prisario.sik.presenter.LearnVideoPresenter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class LearnVideoView extends ScrollView implements AttachmentClickListener {

    @BindView(R.id.view_video_player) JCVideoPlayerStandard videoPlayer;

    @BindView(R.id.tv_title) TextView tvTitle;

    @BindView(R.id.tv_time) TextView tvTime;

    @BindView(R.id.btn_info)
    ImageButton btnInfo;

    @BindView(R.id.sys_layout) LearnSysLayout sysLayout;

    @BindView(R.id.btn_attachment) View btnAttachment;

    /**
     * Created in init, filled with HTML by bindContent and shown by onClick, so it holds the HTML
     * of the latest bindContent call.
     */
    private WebPopup infoPopup;

    /**
     * Holds the chapter index that onAttachmentClick sets and bindContent passes to sysLayout.
     */
    private LearnVideoPresenter presenter;



    public LearnVideoView(Context context) {
        super(context);
        init(context, null);
    }

    public LearnVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LearnVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void releaseVideo(){
        videoPlayer.release();
    }

    public void init(Context context, AttributeSet attrs) {
        // All constructors route here, and the null check keeps the presenter and popup to one
        // instance each per view.
        if (presenter == null) {
            presenter = new LearnVideoPresenter(this);
            infoPopup = new WebPopup();
        }
    }

    @Override
    public void onAttachmentClick(ChapterList.Chapter chapter, ChapterList.Attachment att) {
        // The chapter id becomes the presenter's index, which a later bindContent hands to
        // sysLayout. The attachment button is only ever shown here, never hidden, so it stays
        // visible after a non-null attachment.
        presenter.setIndex(chapter.chapter_id);
        if (att != null)
            btnAttachment.setVisibility(View.VISIBLE);
    }

    /**
     * Needs the fields bound by onFinishInflate and a non-null data.list, since every line below
     * dereferences it.
     */
    public void bindContent(CourseContent data, String html) {
        videoPlayer.setUp(data.list.video_link, JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "");
        tvTitle.setText(data.list.chapter_name);
        tvTime.setText(data.list.curriculum_time);

        List<String> syses = new ArrayList<>();
        // Each flag equal to 1 adds one label in this order. With both flags set, two labels are
        // shown; with neither, the list stays empty and sysLayout is hidden.
        if (data.list.sys_task == 1)
            syses.add("批改作业");
        if (data.list.sys_practice == 1)
            syses.add("实效练习");

        if (syses.isEmpty()) {
            sysLayout.setVisibility(GONE);
        } else {
            sysLayout.setVisibility(VISIBLE);
            sysLayout.setTextLabel(syses.toArray(new String[syses.size()]));
            sysLayout.setChapterId(presenter.getIndex());
        }

        videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageRequest request = ImageRequest.fromUri(Uri.parse(data.list.img));
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, null);
        // CallerThreadExecutor runs the callbacks on whatever thread delivers the result, which is
        // why the bitmap is posted to the main thread instead of set directly.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap result) {
                // The pipeline's bitmap is only valid during this call, so a copy is posted.
                final Bitmap bitmap = result == null ? null : result.copy(result.getConfig(), false);
                SdkInitializer.runOnMainThread(new Runnable() {
                    public void run() {
                        // Any exception from setting the image is caught and dropped, which leaves
                        // the thumbnail as it was.
                        try{
                            videoPlayer.thumbImageView.setImageBitmap(bitmap);
                        }catch (Exception e){
                        }
                    }
                });
            }

            @Override
            protected void onFailureImpl(
                    DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, CallerThreadExecutor.getInstance());

        // The popup's content is replaced on every bind, so it always matches the chapter just
        // shown.
        infoPopup.loadHtml(html);
    }

    @OnClick(R.id.btn_info)
    public void onClick(View view) {
        // Only btn_info is handled; any other id falls through with no effect.
        switch (view.getId()){
            case R.id.btn_info:
                infoPopup.showAtCenter(btnInfo);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The player is released on detach so that playback does not outlive the view.
        videoPlayer.release();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to wait until inflation is finished, because the child views only exist from
        // this point on.
        ButterKnife.bind(this);
        ViewFinder.setDrawables(btnInfo, R.drawable.details_course, R.drawable.details_course1, -1, -1);
    }

    public void setViewId(int id) {
        setId(id);
    }
}
