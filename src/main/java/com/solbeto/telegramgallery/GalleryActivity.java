/*
 * Queries the external image store once in onCreate to fill images, then shows them in a grid
 * whose adapter reads both images and picked. picked holds the selection in tap order. Taps go
 * through onItemClick, which toggles a path, enforces limit and redraws. onClick is the only exit:
 * it puts picked in the result and finishes. In single mode a successful tap calls onClick
 * directly.
 */
package com.solbeto.telegramgallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prisario.sik.R;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.util.ViewFinder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo picker: lists the device's images (MediaStore), newest first, lets the user tick up to a
 * limit and returns the ticked file paths, in the order ticked, as the result extra "PHOTOS" (an
 * ArrayList of String).
 */
public class GalleryActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String EXTRA_SINGLE = "single";
    private static final String EXTRA_LIMIT = "limit";
    private static final int PICKED_COLOR = 0xff2d8cf0;

    /**
     * Paths in newest-first order; grid positions index straight into this list.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Paths in tap order, returned as-is by onClick. The declared ArrayList type lets putExtra
     * take the list as a Serializable.
     */
    private final ArrayList<String> picked = new ArrayList<>();
    private boolean single;
    private int limit;
    private TextView doneView;

    /**
     * Opens the picker for a result under requestCode. With single, the first tap returns that
     * photo; otherwise up to limit photos are ticked and returned with the done button.
     */
    public static void openActivity(Activity activity, boolean single, int limit, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GalleryActivity.class)
                .putExtra(EXTRA_SINGLE, single).putExtra(EXTRA_LIMIT, limit), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        single = getIntent().getBooleanExtra(EXTRA_SINGLE, false);
        // Without the extra the limit is 1, so an intent that omits it still allows one photo.
        limit = getIntent().getIntExtra(EXTRA_LIMIT, 1);
        doneView = ViewFinder.find(this, R.id.gallery_done);
        doneView.setOnClickListener(this);
        findImages();
        GridView grid = ViewFinder.find(this, R.id.gallery_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        showCount();
    }

    private void findImages() {
        // Only the DATA column (the file path) is read, sorted by DATE_ADDED descending. A null
        // cursor leaves the list empty and the grid blank.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = images.get(position);
        // When remove returns true, the photo was ticked and is now unticked. Only a new tick is
        // checked against limit: with limit 3 and three photos ticked, a fourth tap shows the
        // toast and changes nothing.
        if (!picked.remove(path)) {
            if (picked.size() >= limit) {
                ToastUtils.show(this, "最多选择" + limit + "张");
                return;
            }
            picked.add(path);
            // In single mode the tap ends the screen at once, so the grid is not redrawn.
            if (single) {
                onClick(doneView);
                return;
            }
        }
        adapter.notifyDataSetChanged();
        showCount();
    }

    /** The done button returns the ticked photos. */
    @Override
    public void onClick(View v) {
        // The whole picked list goes back with RESULT_OK, even when it is empty.
        setResult(RESULT_OK, new Intent().putExtra("PHOTOS", picked));
        finish();
    }

    private void showCount() {
        doneView.setText("完成(" + picked.size() + "/" + limit + ")");
    }

    /**
     * Cells fill the column width and are 110 dp tall. The 4 dp padding leaves a border in which
     * the background colour shows as the tick frame.
     */
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView cell = (ImageView) convertView;
            if (cell == null) {
                cell = new ImageView(GalleryActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewFinder.dpToPx(GalleryActivity.this, 110)));
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int frame = ViewFinder.dpToPx(GalleryActivity.this, 4);
                cell.setPadding(frame, frame, frame, frame);
            }
            String path = images.get(position);
            // a ticked photo shows in a coloured frame
            cell.setBackgroundColor(picked.contains(path) ? PICKED_COLOR : 0);
            Glide.with(GalleryActivity.this).load(new File(path)).centerCrop().into(cell);
            return cell;
        }
    };
}
