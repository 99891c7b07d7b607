/*
 * Scrolling audio lesson screen: a header image, title and time, a seek bar, and a list of audio
 * items played through the player from AudioPlayer.getInstance. After inflation the views are
 * bound and listeners are installed. bindCourseContent then fills the header, the list and the
 * task labels from a CourseContent, and loads HTML into the info popup. Clicking a list item sets
 * currentAudio and starts playback with a listener that drives the seek bar and the play icon, and
 * on completion it moves the list on. The tracking and currentAudio fields are shared between
 * these callbacks.
 */
package com.prisario.sik.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;
import com.prisario.sik.api.data.ChapterList;
import com.prisario.sik.api.data.CourseContent;
import com.prisario.sik.player.AudioPlayer;
import com.prisario.sik.util.ViewFinder;
import com.prisario.sik.popup.WebPopup;
import com.prisario.sik.presenter.LearnAudioPresenter;

import java.util.ArrayList;
import java.util.List;

public class LearnAudioView extends ScrollView implements AttachmentClickListener {
    private LearnAudioPresenter presenter;
    @BindView(R.id.sdv_head) SimpleDraweeView sdvHead;
    @BindView(R.id.iv_head_play) ImageView ivHeadPlay;
    @BindView(R.id.tv_head_title) TextView tvHeadTitle;
    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(R.id.btn_info) ImageButton btnInfo;
    @BindView(R.id.seek_bar) SeekBar seekBar;
    @BindView(R.id.audio_items) LearnAudioItemView audioItemViews;
    @BindView(R.id.btn_attachment) View btnAttachment;
    @BindView(R.id.sys_layout) LearnSysLayout sysLayout;
    private CourseContent.Audio currentAudio;
    private AudioPlayer player;
    /**
     * True while the user drags the seek bar; player progress updates are ignored then, so the
     * thumb does not jump under the finger.
     */
    private boolean tracking;
    private WebPopup infoPopup;

    public LearnAudioView(Context context) {
        super(context);
        initPresenter(context, null);
    }

    public LearnAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPresenter(context, attrs);
    }

    public LearnAudioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPresenter(context, attrs);
    }

    protected void setupListeners() {
        ViewFinder.setDrawables(btnInfo, R.drawable.details_course, R.drawable.details_course1, -1, -1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last progress the bar reported; it is sent to the player when the drag ends and then
            // reset to 0.
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                // 将滑动后的进度传给player移动到滑动的位置
                player.seekTo(progress);
                progress = 0;
            }
        });
        audioItemViews.setOnItemClickListener(new LearnAudioItemView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final CourseContent.Audio audio) {
                currentAudio = audio;
                // The header image changes only when the item has a second picture; otherwise the
                // previous image stays.
                if (audio.second_picture != null && !audio.second_picture.isEmpty()) {
                    sdvHead.setImageURI(Uri.parse(audio.second_picture.get(0).pic_link));
                }
                player.play(audio.audio_link, new AudioPlayer.PlayerListener() {
                    @Override
                    public void onStop() {
                        // Progress and max both go to 0, so the bar shows empty until a new
                        // duration arrives.
                        seekBar.setProgress(0);
                        seekBar.setMax(0);
                    }

                    @Override
                    public void onDurationChanged(int duration) {
                        // The duration becomes the bar's max, and later onProgress values are
                        // placed against it.
                        seekBar.setMax(duration);
                    }

                    @Override
                    public void onStart() {
                        ivHeadPlay.setImageResource(R.drawable.audio_stop);
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (!tracking) {
                            seekBar.setProgress(progress);
                        }
                    }

                    @Override
                    public void onPause() {
                        ivHeadPlay.setImageResource(R.drawable.audio_play);
                    }

                    @Override
                    public void onCompletion() {
                        seekBar.setProgress(0);
                        seekBar.setMax(0);
                        // After the bar is cleared, the list is asked to go on to its next item.
                        audioItemViews.playNext();
                    }
                });
            }
        });

        // Re-dispatches a click on the list's current item, so the header button uses the same
        // play and pause path as the list. Before any audio is listed it does nothing.
        ivHeadPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 模拟点击audioView子项
                if (audioItemViews.getCurrentView() != null) {
                    audioItemViews.onClick(audioItemViews.getCurrentView());
                }
            }
        });
    }

    /**
     * The null check keeps the same presenter, player and popup if this is called again; context
     * and attrs are not used.
     */
    public void initPresenter(Context context, AttributeSet attrs) {
        if (presenter == null) {
            presenter = new LearnAudioPresenter(this);
            player = AudioPlayer.getInstance();
            infoPopup = new WebPopup();
        }
    }

    /**
     * A non-null chapter sets the presenter index, which bindCourseContent later passes as the
     * labels' chapter id. A non-null attachment shows the attachment button, and nothing here
     * hides it again.
     */
    @Override
    public void onAttachmentClick(ChapterList.Chapter chapter, ChapterList.Attachment attachment) {
        if (chapter != null) {
            presenter.setIndex(chapter.chapter_id);
        }
        if (attachment != null) {
            btnAttachment.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing unless the course has a non-empty audio list, and the first audio fills the
     * header. currentAudio is set only when that audio has a second picture. For example, sys_task
     * 1 and sys_practice 0 give one label, and the layout is shown with the presenter's current
     * index. With both flags other than 1 the layout is hidden. The html is loaded only on this
     * non-empty path.
     */
    public void bindCourseContent(CourseContent courseContent, String html) {
        if (courseContent != null && courseContent.list != null) {
            List<CourseContent.Audio> audioList = courseContent.list.all_audio;
            if (audioList != null && !audioList.isEmpty()) {
                CourseContent.Audio audio = audioList.get(0);
                if (audio.second_picture != null && !audio.second_picture.isEmpty()) {
                    sdvHead.setImageURI(Uri.parse(audio.second_picture.get(0).pic_link));
                    currentAudio = audio;
                }
                tvHeadTitle.setText(audio.subtitle);
                tvTime.setText(audio.curriculum_time);
                audioItemViews.setAudioList(audioList);

                List<String> labels = new ArrayList<>();
                if (courseContent.list.sys_task == 1) {
                    labels.add("批改作业");
                }
                if (courseContent.list.sys_practice == 1) {
                    labels.add("实效练习");
                }
                if (labels.isEmpty()) {
                    sysLayout.setVisibility(GONE);
                } else {
                    sysLayout.setVisibility(VISIBLE);
                    sysLayout.setTextLabel(labels.toArray(new String[labels.size()]));
                    sysLayout.setChapterId(presenter.getIndex());
                }
                infoPopup.loadHtml(html);
            }
        }
    }

    /**
     * Only the popup is released; the player is not touched here.
     */
    public void release() {
        infoPopup.release();
    }

    public CourseContent.Audio getCurrentAudio() {
        return currentAudio;
    }

    @OnClick(R.id.btn_info)
    public void onClick(View v) {
        // Any view other than the info button is ignored.
        if (v.getId() == R.id.btn_info) {
            infoPopup.showAtCenter(btnInfo);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to come before setupListeners, which dereferences every bound field.
        ButterKnife.bind(this);
        setupListeners();
    }
    
    public void setViewId(int viewId) {
        this.setId(viewId);
    }
}
