/*
 * Shows one daily entry: it asks DailyUpdateController to load the entry, fills the layout when
 * showEveryday receives a non-null Everyday, and handles share, collect, list, close and audio
 * taps. The layout is inflated and bound only inside showEveryday, so every view field stays null
 * until then, and the share and collect taps read the stored entry's day_id. Playback uses the
 * instance from AudioPlayer.getInstance(), whose listener swaps the voice icon. The lifecycle
 * methods pause playback in onPause and stop and release the player in onDestroy. The intent's
 * "type" extra decides whether the title bar and the list link appear.
 */
package com.prisario.sik.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;
import com.prisario.sik.api.data.Everyday;
import com.prisario.sik.util.ImageLoader;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.player.AudioPlayer;
import com.prisario.sik.presenter.DailyUpdateController;
import com.prisario.sik.view.SharePopupWindow;
import com.prisario.sik.view.TitleBarIconView;

public class DailyUpdateActivity extends BaseActivity implements TitleBarIconView.OnRightItemClickListener {
    @BindView(R.id.img_bg)
    SimpleDraweeView imgBg;
    @BindView(R.id.icon_voice)
    SimpleDraweeView iconVoice;
    @BindView(R.id.imgbtn_player)
    ImageView imgbtnPlayer;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.txt_share)
    TextView txtShare;
    @BindView(R.id.txt_collect)
    TextView txtCollect;
    @BindView(R.id.bg_voice)
    RelativeLayout bgVoice;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.img_actinfo_bg)
    ImageView img_actinfo_bg;
    @BindView(R.id.parentView)
    RelativeLayout parentView;
    @BindView(R.id.txt_list)
    TextView txtList;
    @BindView(R.id.title_bar)
    TitleBarIconView titleBar;

    private DailyUpdateController presenter;
    private Everyday everyday;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set here; the screen has no layout until showEveryday is called with
        // data.
        presenter = new DailyUpdateController(this);
        // Without a day_id extra an empty string is passed, leaving the choice of entry to the
        // controller.
        if(getIntent().getStringExtra("day_id")!=null){
            presenter.loadEveryday(getIntent().getStringExtra("day_id"));
        }else {
            presenter.loadEveryday("");
        }
    }

    /**
     * A null entry closes the activity instead of showing an empty screen. ButterKnife.bind must
     * follow setContentView, since the views exist only after inflation.
     */
    public void showEveryday(Everyday everyday) {
        if (everyday != null) {
            this.everyday = everyday;
            setContentView(R.layout.activity_dailyupdate);
            ButterKnife.bind(this);
            // Starts the voice icon on its static drawable; the playback listener later swaps it
            // for an animation and restores it.
            ImageLoader.load(null,R.drawable.icon_ereryamain, iconVoice);
            me.a.a.a_2.a(txtTitle);
            // Only the first second_picture is used as the background; with none, imgBg keeps what
            // the layout gives it.
            if (everyday.second_picture != null && everyday.second_picture.size() > 0) {
                ImageLoader.load(everyday.second_picture.get(0).pic_link,R.drawable.header_image3_4, imgBg);
            }
            txtTitle.setText(everyday.subtitle);
            txtTime.setText(everyday.curriculum_time);

            // Both known types show the title bar with the same title and grey background and
            // differ only in whether txtList, which opens DailyUpdateListActivity, is visible.
            // Entries opened from that list carry type_list, so the link back to it is hidden. Any
            // other or missing type leaves these views as the layout defines them.
            if (getIntent().getStringExtra("type")!=null) {
                if (getIntent().getStringExtra("type").equals("type_list")) {
                    titleBar.setOnItemClickListener(this);
                    titleBar.setVisibility(View.VISIBLE);
                    titleBar.setTitleText("每日精选");
                    parentView.setBackgroundColor(Color.parseColor("#888888"));
                    txtList.setVisibility(View.GONE);
                } else if (getIntent().getStringExtra("type").equals("type_collection")) {
                    titleBar.setOnItemClickListener(this);
                    titleBar.setVisibility(View.VISIBLE);
                    titleBar.setTitleText("每日精选");
                    parentView.setBackgroundColor(Color.parseColor("#888888"));
                    txtList.setVisibility(View.VISIBLE);
                }
            }


        } else {
            finish();
        }
    }

    private DraweeController draweeController;

    /**
     * One handler for all seven clickable views, dispatched by view id.
     */
    @OnClick({R.id.img_actinfo_bg, R.id.bg_voice, R.id.txt_share, R.id.txt_collect, R.id.txt_list, R.id.imgbtn_player, R.id.img_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_actinfo_bg:
                // Dismisses the popup if showActInfo created one and hides the overlay view that
                // showActInfo made visible.
                if (actInfoPopup != null)
                    actInfoPopup.dismiss();
                img_actinfo_bg.setVisibility(View.GONE);
                break;
            case R.id.txt_share:
                presenter.loadDailyShareInfo(null,null,null,everyday.day_id,"4");
                break;
            case R.id.txt_collect:
                presenter.collectDay(everyday.day_id);
                break;
            case R.id.txt_list:
                startActivity(new Intent(this, DailyUpdateListActivity.class));
                break;
            case R.id.imgbtn_player:
                // The first tap fetches the player and starts audio_link; each later tap only
                // toggles pause and resume, since player is set back to null only in onDestroy.
                if (player == null) {
                    player = AudioPlayer.getInstance();
                    // onStart swaps in the animated icon. onPause and onCompletion restore the
                    // static one.
                    player.play(everyday.audio_link, new AudioPlayer.PlayerListener() {
                        @Override
                        public void onStart() {
                            // Builds a controller for an animated image that plays as soon as it
                            // loads, replacing the static voice icon while audio plays.
                            draweeController = Fresco.newDraweeControllerBuilder()
                                    .setAutoPlayAnimations(true) //设置允许自动播放动画
                                    .setUri(Uri.parse("res://sadf/2130837673")) //设置Uri
                                    .build(); //构建
                            iconVoice.setController(draweeController);
                        }

                        @Override
                        public void onProgress(int msec) {
                        }

                        @Override
                        public void onDurationChanged(int duration) {
                        }

                        @Override
                        public void onPause() {
                            ImageLoader.load(null,R.drawable.icon_ereryamain, iconVoice);
                        }

                        @Override
                        public void onStop() {

                        }

                        @Override
                        public void onCompletion() {
                            ImageLoader.load(null,R.drawable.icon_ereryamain, iconVoice);
                        }
                    });
                } else {
                    player.pauseOrResume();
                }
                break;
            case R.id.img_close:
                finish();
                break;
        }
    }

    /**
     * Set by showActInfo and null until then, which is why the overlay tap checks it before
     * dismissing.
     */
    private SharePopupWindow actInfoPopup;
    private AudioPlayer player;

    @Override
    public void onRightItemClick(TitleBarIconView.RightItem rightItem, ImageButton btn) {
    }

    /**
     * Any load failure closes the screen.
     */
    public void onLoadFailed(String err) {
        finish();
    }

    /**
     * Shows the overlay view, then the share popup anchored to the bottom of parentView; a tap on
     * img_actinfo_bg later dismisses both.
     */
    public void showActInfo(String title, String url, String shareText, String imageUrl) {
        actInfoPopup = new SharePopupWindow(this, "content", img_actinfo_bg, title, url, shareText, imageUrl);
        img_actinfo_bg.setVisibility(View.VISIBLE);
        actInfoPopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    public void showToast(String s) {
        ToastUtils.show(this,s);
    }

    public void navigateToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void showErrorToast(String err) {
        ToastUtils.show(this,err);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // player is still null if the play button was never tapped, and then nothing is stopped or
        // released.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only while playing, because pauseOrResume toggles and would otherwise resume a
        // paused track.
        if (player != null && player.isPlaying()) {
            player.pauseOrResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
