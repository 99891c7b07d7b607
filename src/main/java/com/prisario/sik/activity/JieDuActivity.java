/*
 * Plays the audio lessons of one reading course and lets the user delete the course. onCreate
 * reads the course id and title, binds the views, wires the title bar, seek bar, info and play
 * buttons, and then asks a JieDuPresenter, given this activity, to load the course. showBook
 * builds one JieDuItemView per directory, and all of them share the playItems list. onItemClick
 * switches the current item and starts its audio on the shared AudioPlayer singleton, whose
 * callbacks drive the seek bar and the play icon. showBook, showToast and finishWithUpdate are
 * public entry points.
 */
package com.prisario.sik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;
import com.prisario.sik.api.data.ReadBooks;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.player.AudioPlayer;
import com.prisario.sik.popup.WebPopup;
import com.prisario.sik.presenter.JieDuPresenter;
import com.prisario.sik.view.JieDuItemView;
import com.prisario.sik.view.TitleBarIconView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class JieDuActivity extends BaseActivity implements DialogInterface.OnClickListener, JieDuItemView.OnItemClickListener {

    @BindView(R.id.title_bar)
    TitleBarIconView titleBarIconView;
    @BindView(R.id.sdv_head)
    SimpleDraweeView sdv_head;
    @BindView(R.id.iv_head_play)
    ImageView iv_head_play;
    @BindView(R.id.tv_head_title)
    TextView tv_head_title;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.btn_info)
    ImageButton btn_info;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar seekBar;
    @BindView(R.id.btn_delete)
    TextView btnDelete;
    @BindView(R.id.layout_items)
    LinearLayout layoutItems;
    private JieDuPresenter presenter;
    /**
     * Handed to every JieDuItemView through setPlayItemList; this class only reads it, so its
     * order is the order used for auto-advance.
     */
    private List<JieDuItemView.AudioPlayItemView> playItems = new ArrayList<>();
    /**
     * The item shown as playing. onItemClick resets the old one's display before replacing it, and
     * the header play icon forwards to it.
     */
    private JieDuItemView.AudioPlayItemView currentPlayItem;
    private String readId, readTitle;
    /**
     * The current audio's PDF page, loaded into pdfPopup when the info button is tapped; it stays
     * null until an audio is shown.
     */
    private String pdfUrl;
    private WebPopup pdfPopup;
    /**
     * True while the user drags the seek bar, so player progress updates do not move the thumb
     * under the finger.
     */
    private boolean seeking;

    private void showDeleteConfirm(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // The negative button has no listener and only dismisses, and setCancelable(false) stops
        // back or outside taps from closing the dialog.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", this);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * One item only (tag 1). The click listener never checks the tag. The icon starts as the
     * pressed image.
     */
    private List<TitleBarIconView.RightItem> buildRightItems() {
        List<TitleBarIconView.RightItem> items = new ArrayList<>();
        //下载
        TitleBarIconView.RightItem item1 = new TitleBarIconView.RightItem();
        item1.tag = 1;
        item1.normalRes = R.drawable.nav_download;
        item1.pressedRes = R.drawable.nav_download1;
        item1.imageRes = item1.pressedRes;
        items.add(item1);
        return items;
    }

    public void showBook(ReadBooks books) {
        List<ReadBooks.Directory> directory_list = books.directory_list;
        // An empty directory list leaves both the header and the item container untouched.
        if (directory_list.size() > 0) {
            ReadBooks.Directory directory = directory_list.get(0);
            //头部
            if (directory.audio_list.size() > 0) {
                ReadBooks.Audio audio = directory.audio_list.get(0);
                pdfUrl = audio.pdf_web_url;
                tv_head_title.setText(audio.subtitle);
                tv_time.setText(audio.curriculum_time);
                if (audio.second_picture.size() > 0) {
                    Uri uri = Uri.parse(audio.second_picture.get(0).pic_link);
                    sdv_head.setImageURI(uri);
                }
            }

            //动态生成分类视图
            for (ReadBooks.Directory eachDirectory : directory_list) {
                // Inflated with the container as parent for its layout params but not attached,
                // then added explicitly below.
                JieDuItemView itemView = (JieDuItemView) getLayoutInflater().inflate(R.layout.item_jie_du, layoutItems, false);
                itemView.setOnItemClickListener(this);
                itemView.setPlayItemList(playItems);
                itemView.setDirectory(eachDirectory);
                layoutItems.addView(itemView);
            }
        }
        //默认选中第一个
        if (playItems.size() > 0) {
            playItems.get(0).showPlaying();
            currentPlayItem = playItems.get(0);
        }
    }

    @Override
    public void onItemClick(final JieDuItemView.AudioPlayItemView item, ReadBooks.Audio audio) {
        if (currentPlayItem != null) {
            currentPlayItem.showPaused();
        }
        currentPlayItem = item;
        item.showPlaying();
        // With a null audio only the highlight changes; the header, pdfUrl and playback stay as
        // they were.
        if (audio != null) {
            pdfUrl = audio.pdf_web_url;
            tv_head_title.setText(audio.subtitle);
            tv_time.setText(audio.curriculum_time);
            if (audio.second_picture != null && !audio.second_picture.isEmpty()) {
                sdv_head.setImageURI(Uri.parse(audio.second_picture.get(0).pic_link));
            }

            //播放
            AudioPlayer.getInstance().play(audio.audio_link, new AudioPlayer.PlayerListener() {
                @Override
                public void onCompletion() {
                    // Max drops to 0 along with progress, so the bar shows empty until
                    // onDurationChanged supplies the next length.
                    seekBar.setProgress(0);
                    seekBar.setMax(0);
                    AudioPlayer.getInstance().stop();
                    // Auto-advance: with three items, finishing index 1 clicks index 2, while
                    // finishing index 2, the last, stops there.
                    int index = playItems.indexOf(item);
                    if (index < playItems.size() - 1) {
                        //直接播放下一个
                        playItems.get(index + 1).onClick(playItems.get(index + 1).itemView);
                    }
                }

                @Override
                public void onPause() {
                    iv_head_play.setImageResource(R.drawable.audio_play);
                }

                @Override
                public void onProgress(int progress) {
                    if (!seeking) {
                        seekBar.setProgress(progress);
                    }
                }

                @Override
                public void onStart() {
                    iv_head_play.setImageResource(R.drawable.audio_stop);
                }

                @Override
                public void onDurationChanged(int duration) {
                    // The bar's range follows the player's duration, so the bar positions later
                    // passed to seekTo use the same unit.
                    seekBar.setMax(duration);
                }

                @Override
                public void onStop() {
                    seekBar.setProgress(0);
                    seekBar.setMax(0);
                }
            });
        }
    }


    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    public void finishWithUpdate() {
        // Tells local receivers of "action_update_data" which index this screen was opened with,
        // or -1 when the intent had no "index".
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("action_update_data");
        intent.putExtra("index", getIntent().getIntExtra("index", -1));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }


    //删除
    @OnClick(R.id.btn_delete)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                showDeleteConfirm("您确定要删除当前课程吗？", "相关的收藏跟下载也会删除哦");
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button is wired to this listener, so which is not checked.
        presenter.deleteCourse(readId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readId = getIntent().getStringExtra("read_id");
        // Both extras are required. TextUtils.isEmpty also catches null, and the early return
        // happens before setContentView and binding, so no view is touched.
        if (TextUtils.isEmpty(readId)) {
            finish();
            return;
        }
        readTitle = getIntent().getStringExtra("read_title");
        if (TextUtils.isEmpty(readTitle)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_jie_du);
        ButterKnife.bind(this);

        pdfPopup = new WebPopup();
        titleBarIconView.setRightItem(buildRightItems());

        titleBarIconView.setOnItemClickListener(new TitleBarIconView.OnRightItemClickListener() {
            @Override
            public void onRightItemClick(TitleBarIconView.RightItem item, ImageButton view) {
                Intent intent = new Intent(JieDuActivity.this, DownloadActivity.class);
                // readId must parse as an integer here, or parseInt throws NumberFormatException.
                intent.putExtra("extra_id", Integer.parseInt(readId));
                intent.putExtra("extra_type", 2);
                intent.putExtra("extra_label", readTitle);
                startActivity(intent);
            }

            @Override
            public void onBackClick() {
                finish();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Updated on every progress change because fromUser is not checked, so it also tracks
            // player updates; on release it holds the last position, which goes to seekTo.
            int lastProgress=0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lastProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                AudioPlayer.getInstance().seekTo(lastProgress);
                // Reset so the next drag starts from a fresh value.
                lastProgress = 0;
            }
        });
        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfPopup.showAtCenter(v);
                pdfPopup.loadUrl(pdfUrl);
            }
        });
        iv_head_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPlayItem != null) {
                    // Forwards to the current item's click handler with a null view; nothing
                    // happens before showBook has picked an item.
                    currentPlayItem.onClick(null);
                }
            }
        });
        presenter = new JieDuPresenter(this);
        // Loading starts only after every listener is in place.
        presenter.loadReadBooks(readId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared AudioPlayer singleton when this screen is destroyed.
        AudioPlayer.getInstance().release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
