/*
 * Screen for writing a comment on a question, with up to nine attached photos. onCreate reads the
 * question id, comment id and menu type from the launching intent, then sets up the text field,
 * its remaining-character counter and a four-column image grid. onActivityResult turns picked
 * photos into entries with thumbnails and refreshes the grid through a handler. The submit click
 * passes the text and image files to BBSCommentController, and onCommentSubmitted broadcasts a
 * posted comment locally and closes the screen.
 */
package com.prisario.sik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.prisario.sik.R;
import com.prisario.sik.adapter.BBSCreateAdapter;
import com.prisario.sik.api.data.BBS;
import com.prisario.sik.api.data.BBSImg;
import com.prisario.sik.presenter.BBSCommentController;
import com.prisario.sik.util.ImageLoader;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.util.ViewFinder;
import com.prisario.sik.log.Logger;
import com.prisario.sik.view.TitleBarIconView;
import com.solbeto.telegramgallery.GalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BBSAddCommentActivity extends BaseActivity implements View.OnClickListener, TitleBarIconView.OnRightItemClickListener {

    /**
     * Extra keys read in onCreate; indexKey has the same text that onCommentSubmitted reads as a
     * literal.
     */
    public static String questionIdKey = "question_id";
    public static String indexKey = "index";
    public static String typeMenuKey = "type_menu";
    public static String commentIdKey = "comment_id";

    @BindView(R.id.title_bar)
    TitleBarIconView titleBar;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.txt_num)
    TextView txtNum;
    @BindView(R.id.img_line)
    ImageView imgLine;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.btn_subimt)
    TextView btnSubimt;

    /**
     * Photos in the order picked. This list is the one handed to the adapter, and each change made
     * to it here is followed by notifyDataSetChanged.
     */
    private List<BBSImg> selectedImages = new ArrayList<>();

    private BBSCommentController commentPresenter;

    String questionId = "";
    String commentId = "";
    String menuType = "";
    /**
     * Fallback for the "index" extra in onCommentSubmitted; nothing here assigns it, so the
     * fallback is -1.
     */
    private int itemIndex = -1;

    public void showToast(String text) {
        ToastUtils.show(this, text);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this app see it. It carries the
     * launching index, the comment as fastjson text under datajson and the question id.
     */
    public void onCommentSubmitted(String msg, BBS.comment_list item) {
        ToastUtils.show(this, msg);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("action_update_comment");
        intent.putExtra("index", this.getIntent().getIntExtra("index", itemIndex));
        intent.putExtra("datajson", JSON.toJSONString(item));
        intent.putExtra("question_id", questionId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    // Refreshes the image grid once picked photos have been added
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 400:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    /**
     * Replaced by a fresh BBSImg for each picked photo, so every entry added to selectedImages is
     * a separate object.
     */
    BBSImg currentImage = new BBSImg();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code given to GalleryActivity.openActivity in onClick; the picked
        // paths come back as a serializable list under PHOTOS.
        if (requestCode == 1001 && data != null) {
            List<String> photos = (List<String>) data.getSerializableExtra("PHOTOS");
            for (String path : photos) {
                Logger.writeInfo("url--------:" + path);
                currentImage = new BBSImg();
                currentImage.bigimg = path;
                currentImage.bigimgfile =  new File(currentImage.bigimg);
                // A 100x100 thumbnail is saved in the downloads folder under the photo's name without extension
                // and a time of its own, so photos of the same name and files already there stay apart
                Bitmap bitmap = ImageLoader.decodeBitmap(currentImage.bigimg, 100, 100);
                String basePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                // Only the last extension is cut, so "/sdcard/DCIM/a.b.jpg" becomes
                // "<Downloads>/a.b_<time>"; a name without a dot is kept whole.
                String name = currentImage.bigimgfile.getName();
                name = (name.lastIndexOf(".") < 0 ? name : name.substring(0, name.lastIndexOf("."))) + "_" + System.nanoTime();
                ImageLoader.saveBitmap(bitmap, basePath, name);
                currentImage.smallimg =basePath+"/" + name;
                currentImage.smallimgfile = new File(currentImage.smallimg);
                Logger.writeInfo("bigimg--------:" + currentImage.bigimg);
                Logger.writeInfo("smallimg--------:" + currentImage.smallimg);
                selectedImages.add(currentImage);
            }
            // A single refresh is posted after the whole batch instead of one per photo.
            messageHandler.sendMessage(messageHandler.obtainMessage(400));
        }
    }

    @Override
    @OnClick(R.id.btn_subimt)
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_subimt:
                String content = editContent.getText().toString();
                // Empty text is rejected before any files are gathered; text made only of spaces
                // still has a length and passes.
                if (content.length() > 0) {
                    // bigs and smalls are filled in the same order, so index i in each list refers
                    // to the same photo.
                    List<File> bigs = new ArrayList<File>();
                    List<File> smalls = new ArrayList<File>();
                    for (BBSImg img : selectedImages) {
                        bigs.add(img.bigimgfile);
                        smalls.add(img.smallimgfile);
                    }
                    commentPresenter.publishComment(this, questionId, content, menuType, commentId, bigs, smalls);
                } else {
                    ToastUtils.show(this, "请输入评论内容");
                }
                break;
            case R.id.img_add:
                // img_add and txt_close are not bound here; this listener is passed to the
                // adapter. The picker may return at most 9 minus the count held, so with 3 photos
                // already selected it allows 6 more.
                if (selectedImages.size() >= 9) {
                    ToastUtils.show(this, "最多上传9张");
                } else {
                    GalleryActivity.openActivity(this, false, 9 - selectedImages.size(), 1001);
                }
                break;
            case R.id.txt_close:
                // The close view's tag carries its BBSImg; indexOf finds it by equals and
                // remove(int) drops that position.
                BBSImg img = (BBSImg) view.getTag();
                int pos = selectedImages.indexOf(img);
                selectedImages.remove(pos);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private BBSCreateAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must finish before any bound
        // field below is touched.
        setContentView(R.layout.activity_bbscreate);
        ButterKnife.bind(this);


        // getStringExtra returns null for a missing key, which replaces the empty-string defaults.
        questionId = this.getIntent().getStringExtra(questionIdKey);
        commentId = this.getIntent().getStringExtra(commentIdKey);

        menuType = this.getIntent().getStringExtra(typeMenuKey);

        editContent.setHint( "请填写评论的内容");
        commentPresenter = new BBSCommentController(this);
        titleBar.setTitleText("评论");
        titleBar.setOnItemClickListener(this);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new BBSCreateAdapter(this, selectedImages, this);
        adapter.setShowAdd(true);
        recyclerview.setAdapter(adapter);
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the characters left out of 140; 12 typed characters display 128.
                txtNum.setText("" + (140 - s.toString().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewFinder.hideSoftInput(this);
    }

    @Override
    public void onRightItemClick(TitleBarIconView.RightItem item, ImageButton btnRightView) {

    }
}
