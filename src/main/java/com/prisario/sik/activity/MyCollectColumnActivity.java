/*
 * Shows the user's collected entries of one column in a pull-to-refresh list and lets the user
 * open or uncollect an entry. onCreate binds views, reads the column id from the intent and asks
 * MyCollectColumnPresenter for page 0; the presenter answers through showColumns, showError or
 * removeColumn. The columns list is shared with CollectionColumnListAdapter and grows page by
 * page, while page holds the last page requested. This activity is the adapter's click and
 * long-click listener, and both handlers read the row's CollectionColumn back from the view's tag.
 */
package com.prisario.sik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prisario.sik.R;
import com.prisario.sik.adapter.CollectionColumnListAdapter;
import com.prisario.sik.api.data.CollectionColumn;
import com.prisario.sik.util.StringUtils;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.presenter.MyCollectColumnPresenter;
import com.prisario.sik.view.LoadingRefreshViewHolder;
import com.prisario.sik.view.TitleBarIconView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的专栏列表
 *
 */
public class MyCollectColumnActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, TitleBarIconView.OnRightItemClickListener {
    public static String EXTRA_COLUMN_ID = "extra_column_id";
    @BindView(R.id.title_bar)
    TitleBarIconView titleBar;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.recyclerview_column)
    RecyclerView recyclerviewColumn;
    @BindView(R.id.refreshLayout_column)
    BGARefreshLayout refreshLayoutColumn;
    private MyCollectColumnPresenter presenter;
    private List<CollectionColumn> columns = new ArrayList<>();
    private CollectionColumnListAdapter adapter;
    /**
     * Stays empty unless the intent carries EXTRA_COLUMN_ID, and is sent with every page request.
     */
    private String columnId = "";
    private int page = 0;

    /**
     * Only the positive button acts: it asks the presenter to delete the entry and passes index
     * along, so a later removeColumn call can drop the same row. The dialog is not cancelable, so
     * the user has to pick one of the buttons.
     */
    private void showCancelDialog(String title, String msg, final int index, final String chapterId, final String typeMenu) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setNegativeButton("继续收藏", null);
        dialog.setPositiveButton("确定取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.deleteColumn(index, chapterId, typeMenu);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Drops the row at index from the shared list, then sends the local broadcast
     * action_update_collection with FLAG_ACTIVITY_NEW_TASK set, for any receiver registered for
     * that action to refresh its collection data.
     */
    public void removeColumn(int index, String msg) {
        columns.remove(index);
        adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("action_update_collection");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        ToastUtils.show(this, msg);
    }

    @Override
    public void onRightItemClick(TitleBarIconView.RightItem rightItem, ImageButton btn) {

    }

    public void showError(String msg) {
        ToastUtils.show(this, msg);
        // A failed load-more gives its page back, so the next one asks for it again.
        if (refreshLayoutColumn.isLoadingMore()) page--;
        refreshLayoutColumn.endLoadingMore();
        refreshLayoutColumn.endRefreshing();
    }

    /**
     * Appends rather than replaces, so page results accumulate; a refresh empties the list before
     * it asks for page 0. With a null list only the name text changes, and the refresh and
     * load-more indicators are not ended here.
     */
    public void showColumns(List<CollectionColumn> list, String name) {
        txtName.setText(name);
        if (list != null) {
            columns.addAll(list);
            adapter.notifyDataSetChanged();
            refreshLayoutColumn.endLoadingMore();
            refreshLayoutColumn.endRefreshing();
        }
    }

    @Override
    public void onBackClick() {
        this.finish();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The counter goes up before the request, so after the initial page 0 the first load-more
        // asks for page 1.
        page++;
        presenter.loadColumnDetail(columnId, page);
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Both the activity list and the adapter's own item list are emptied before page 0 is
        // requested, so the fresh result is not appended to old rows.
        columns.clear();
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        page = 0;
        presenter.loadColumnDetail(columnId, page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_bg:
                CollectionColumn column = (CollectionColumn) v.getTag();
                // Type 7 opens the daily update screen keyed by the entry's chapter_id. Types 1, 2
                // and 3 open LearnActivity with this screen's column id, with -1 as the fallback
                // passed to StringUtils.toInt. Any other type does nothing.
                if (column.type_menu.equals("7")) {
                    String id = column.chapter_id;
                    startActivity(new Intent(this, DailyUpdateActivity.class).putExtra("type", "type_collection").putExtra("day_id", id));
                } else if (column.type_menu.equals("1") || column.type_menu.equals("2") || column.type_menu.equals("3")) {//跳转到在线学习专栏
                    Intent intent = new Intent(MyCollectColumnActivity.this, LearnActivity.class);
                    intent.putExtra("column_id", StringUtils.toInt(columnId, -1));
                    intent.putExtra("column_name", column.chapter_name);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollectcolumn);
        ButterKnife.bind(this);
        titleBar.setTitleText("我的收藏");
        titleBar.setOnItemClickListener(this);
        presenter = new MyCollectColumnPresenter(this);
        refreshLayoutColumn.setDelegate(this);
        LoadingRefreshViewHolder refreshViewHolder = new LoadingRefreshViewHolder(this, true, true);
        refreshLayoutColumn.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setFooterStatus("加载更多");
        recyclerviewColumn.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CollectionColumnListAdapter(this, columns, this, this);
        recyclerviewColumn.setAdapter(adapter);
        if (getIntent().getStringExtra(EXTRA_COLUMN_ID) != null) {
            columnId = getIntent().getStringExtra(EXTRA_COLUMN_ID);
        }
        presenter.loadColumnDetail(columnId, page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onLongClick(View v) {
        // The index is looked up with indexOf on the tagged column and carried through the dialog
        // to removeColumn. Returning true consumes the long press, so the row's click handler does
        // not also fire.
        CollectionColumn column = (CollectionColumn) v.getTag();
        showCancelDialog("您确定取消收藏么？", "", columns.indexOf(column), column.chapter_id, column.type_menu);

        return true;
    }
}
