/*
 * Screen for posting a new question with text and up to nine photos. onCreate binds the views,
 * creates a BBSCreateController and sets up the character counter and a four-column image grid.
 * Photos come back in onActivityResult, where each gets a 100x100 thumbnail and the grid is
 * refreshed through a handler. Submit sends the text and parallel lists of full-size and thumbnail
 * files to createBbs. onCreateSuccess deletes the thumbnails, broadcasts action_update_tucao_list
 * and closes.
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

import com.prisario.sik.R;
import com.prisario.sik.adapter.BBSCreateAdapter;
import com.prisario.sik.api.data.BBSImg;
import com.prisario.sik.presenter.BBSCreateController;
import com.prisario.sik.util.ImageLoader;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.log.Logger;
import com.prisario.sik.view.TitleBarIconView;
import com.solbeto.telegramgallery.GalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BBSCreateActivity extends BaseActivity implements View.OnClickListener, TitleBarIconView.OnRightItemClickListener {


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


    private BBSCreateController presenter;

    public void showToast(String text) {
        ToastUtils.show(this, text);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Only smallimgfile is deleted, and it points into the downloads folder set in
     * onActivityResult, so the user's picked originals stay in place.
     */
    public void onCreateSuccess(String msg) {
        ToastUtils.show(this, msg);
        // Thumbnails are no longer needed once the post is created
        for (BBSImg img : selectedImages) {
            ImageLoader.deleteFile(img.smallimgfile);
        }

        // The broadcast has no extras; receivers learn only that the list changed.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("action_update_tucao_list");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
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
     * Holds a new BBSImg for each picked photo, so the entries in selectedImages are separate
     * objects.
     */
    BBSImg currentImage = new BBSImg();
    /**
     * Selected photos in pick order. The adapter receives this list, and every change here is
     * followed by notifyDataSetChanged.
     */
    private List<BBSImg> selectedImages = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code 1001 used with GalleryActivity.openActivity below; the paths
        // arrive as a list under PHOTOS.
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
            // Refreshes the grid once for the whole batch.
            messageHandler.sendMessage(messageHandler.obtainMessage(400));
        }
    }

    @Override
    @OnClick(R.id.btn_subimt)
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_subimt:
                String content = editContent.getText().toString();
                // An empty field shows a toast and sends nothing; any non-empty text, including
                // spaces, is sent.
                if (content.length() > 0) {
                    // Built in the same order, so the full-size file and the thumbnail at one
                    // index belong to the same photo.
                    List<File> bigs = new ArrayList<File>();
                    List<File> smalls = new ArrayList<File>();
                    for (BBSImg img : selectedImages) {
                        bigs.add(img.bigimgfile);
                        smalls.add(img.smallimgfile);
                    }
                    presenter.createBbs(this, content, bigs, smalls);
                } else {
                    ToastUtils.show(this, "请填写你的问题");
                }
                break;
            case R.id.img_add:
                // img_add and txt_close are reached through this listener, which is given to the
                // adapter. The picker limit is 9 minus the photos held; for example, 9 held gives
                // a toast and 4 held allows 5.
                if (selectedImages.size() >= 9) {
                    ToastUtils.show(this, "最多上传9张");
                } else {
                    GalleryActivity.openActivity(this, false, 9 - selectedImages.size(), 1001);
                }
                break;
            case R.id.txt_close:
                // The close view's tag holds the BBSImg to remove; its position is found with
                // indexOf and removed by index.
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
        // setContentView must come before bind, and bind must come before the title bar, grid and
        // text field are used.
        setContentView(R.layout.activity_bbscreate);
        ButterKnife.bind(this);
        presenter = new BBSCreateController(this);
        titleBar.setTitleText("提问");
        titleBar.setOnItemClickListener(this);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 4));
        // The activity is both the adapter's click listener and the owner of the list it shows.
        adapter = new BBSCreateAdapter(this, selectedImages, this);
        adapter.setShowAdd(true);
        recyclerview.setAdapter(adapter);
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining characters out of 140, recomputed on each change; 30 typed characters
                // display 110.
                txtNum.setText("" + (140 - s.toString().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onRightItemClick(TitleBarIconView.RightItem item, ImageButton btnRightView) {

    }
}
