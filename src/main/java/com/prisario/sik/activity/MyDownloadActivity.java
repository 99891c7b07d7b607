/*
 * Lists downloads stored through DownloadDao and lets the user open one in DownloadActivity or
 * delete it after a confirm dialog. onCreate finds the views by hand and loads every stored
 * Download once into downloads. It then adds a fixed bottom gap under each row and attaches an
 * inline adapter that reads straight from that list. The adapter's onCreateViewHolder and
 * onBindViewHolder only forward to createHolder and bindHolder. Umeng analytics is told about each
 * pause and resume.
 */
package com.prisario.sik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prisario.sik.R;
import com.prisario.sik.SdkInitializer;
import com.prisario.sik.db.DownloadDao;
import com.prisario.sik.entity.Download;
import com.prisario.sik.util.ViewFinder;
import com.prisario.sik.view.TitleBarIconView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载
 *
 */
public class MyDownloadActivity extends BaseActivity {

    /**
     * Keeps the row's name TextView so that binding a row does not search its layout again.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = ViewFinder.find(itemView, R.id.tv_name);
        }
    }

    /**
     * Filled once in onCreate and not reloaded on resume, so rows change only through the delete
     * dialog on this screen.
     */
    private List<Download> downloads = new ArrayList<>();
    private TitleBarIconView titleBar;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter<ItemViewHolder> adapter = new RecyclerView.Adapter<ItemViewHolder>() {

        public ItemViewHolder createHolder(ViewGroup parent, int viewType) {

            // Inflating with the parent but attachToRoot false lets the row take its layout params
            // from the RecyclerView while leaving the attaching to it.
            return new ItemViewHolder(getLayoutInflater().inflate(R.layout.item_my_download, parent, false));
        }

        public void bindHolder(final ItemViewHolder holder, final int position) {
            final Download download = downloads.get(position);
            holder.nameView.setText(download.name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this row's Download, so the opened screen receives
                    // that entry's id, type and name as its extras.
                    Intent intent = new Intent(MyDownloadActivity.this, DownloadActivity.class);
                    intent.putExtra("extra_id", download.id);
                    intent.putExtra("extra_type", download.type);
                    intent.putExtra("extra_label", download.name);
                    startActivity(intent);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyDownloadActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("确认删除?");
                    // The delete runs from the dialog's negative button labelled 确认, and the
                    // neutral 取消 button only closes the dialog. Deleting removes the record
                    // through DownloadDao, drops it from the list at the bound position and
                    // redraws every row.
                    builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DownloadDao.getInstance().delete(download);
                            downloads.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                    builder.setNeutralButton("取消", null);
                    builder.show();
                    // True consumes the long press, so the click listener does not also open the
                    // entry.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return downloads.size();
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_download);
        titleBar = ViewFinder.find(this, R.id.title_bar);
        recyclerView = ViewFinder.find(this, R.id.recycler_view);
        titleBar.setTitleText("我的下载");
        TitleBarIconView.RightItem item = new TitleBarIconView.RightItem();
        item.normalRes = R.drawable.title_bar_delete_btn1;
        item.imageRes = item.pressedRes = item.normalRes;
        titleBar.setOnItemClickListener(new TitleBarIconView.OnRightItemClickListener() {
            @Override
            public void onRightItemClick(TitleBarIconView.RightItem rightItem, ImageButton btn) {

            }

            @Override
            public void onBackClick() {
                MyDownloadActivity.this.finish();
            }
        });

        // Filling the list before setAdapter means the first layout already sees every stored
        // download without a change notification.
        downloads.addAll(DownloadDao.getInstance().getAll());

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Computed once from the screen density: 12 dp, so at density 2.0 each row gets 24 px
            // of space below it and none on the other sides.
            int offset = (int) (12 * SdkInitializer.context.getResources().getDisplayMetrics().density);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, offset);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume so Umeng's MobclickAgent can time how long the screen
        // is shown.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
