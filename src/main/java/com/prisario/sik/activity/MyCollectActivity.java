/*
 * Paged list of collections. MyCollectPresenter loads pages into the shared collections list,
 * which CollectionListAdapter shows, and this activity is the adapter's click and long-click
 * listener. page tracks the last page asked for: a refresh or the update broadcast clears the list
 * and starts again from page 0, while load-more appends. The presenter reports back through
 * showCollections, showToast and removeCollection.
 */
package com.prisario.sik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prisario.sik.R;
import com.prisario.sik.adapter.CollectionListAdapter;
import com.prisario.sik.api.data.Collection;
import com.prisario.sik.presenter.MyCollectPresenter;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.util.ViewFinder;
import com.prisario.sik.view.LoadingRefreshViewHolder;
import com.prisario.sik.view.TitleBarIconView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: one row per collected column (the daily lessons form a row of type_menu "7"). A tap
 * opens the column's collected items; a long press asks before removing the whole row. The list
 * loads again when MyCollectColumnActivity removes an item (action_update_collection).
 */
public class MyCollectActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, TitleBarIconView.OnRightItemClickListener {
    private MyCollectPresenter presenter;
    private BGARefreshLayout refreshLayout;
    /**
     * The adapter holds this same list, so rows change only through it, followed by
     * notifyDataSetChanged.
     */
    private List<Collection> collections = new ArrayList<>();
    private CollectionListAdapter adapter;
    /**
     * Page of loadCollections: 0 at start and after a refresh, one more for each load-more.
     */
    private int page = 0;

    /**
     * Registered in onCreate and unregistered in onDestroy, so reloads stop with the screen.
     */
    private BroadcastReceiver collectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollect);
        TitleBarIconView titleBar = ViewFinder.find(this, R.id.title_bar);
        titleBar.setTitleText("我的收藏");
        titleBar.setOnItemClickListener(this);
        presenter = new MyCollectPresenter(this);
        refreshLayout = ViewFinder.find(this, R.id.refreshLayout_collect);
        refreshLayout.setDelegate(this);
        LoadingRefreshViewHolder refreshViewHolder = new LoadingRefreshViewHolder(this, true, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setFooterStatus("加载更多");
        RecyclerView recyclerView = ViewFinder.find(this, R.id.recyclerview_collect);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CollectionListAdapter(this, collections, this, this);
        recyclerView.setAdapter(adapter);
        LocalBroadcastManager.getInstance(this).registerReceiver(collectionReceiver, new IntentFilter("action_update_collection"));
        // First page, 0.
        presenter.loadCollections(page);
    }

    private void reload() {
        // Cleared before loading, since showCollections appends to whatever is already there.
        collections.clear();
        adapter.notifyDataSetChanged();
        page = 0;
        presenter.loadCollections(page);
    }

    /**
     * A page is appended to the rows already shown.
     */
    public void showCollections(List<Collection> list) {
        // Appending serves load-more, and a refresh empties the list first in reload. Both
        // spinners are stopped, whichever one was running.
        collections.addAll(list);
        adapter.notifyDataSetChanged();
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    public void showToast(String msg) {
        ToastUtils.show(this, msg);
        // A failed load-more gives its page back, so the next one asks for it again.
        if (refreshLayout.isLoadingMore()) page--;
        // A failed refresh or first load leaves page at 0, since only a load-more gives its page
        // back.
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    /**
     * index is the row's position when it was long-pressed.
     */
    public void removeCollection(int index, String msg) {
        // remove(int) drops by position, not by object, so index must lie within the list.
        collections.remove(index);
        adapter.notifyDataSetChanged();
        ToastUtils.show(this, msg);
    }

    @Override
    public void onClick(View v) {
        // Each row view carries its Collection as the tag.
        Collection collection = (Collection) v.getTag();
        // Only the column id is passed on.
        startActivity(new Intent(this, MyCollectColumnActivity.class).putExtra(MyCollectColumnActivity.EXTRA_COLUMN_ID, collection.column_id));
    }

    @Override
    public boolean onLongClick(View v) {
        final Collection collection = (Collection) v.getTag();
        new AlertDialog.Builder(this)
                .setTitle("您确定取消收藏么？")
                .setNegativeButton("继续收藏", null)
                .setPositiveButton("确定取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is looked up from the row's Collection when the user
                        // confirms; column_id and type_menu name what to remove.
                        presenter.deleteCollection(collections.indexOf(collection), collection.column_id, collection.type_menu);
                    }
                })
                .show();
        // consumed, so the row's click does not open the column behind the dialog
        return true;
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advanced before asking; showToast takes it back if this page fails.
        page++;
        presenter.loadCollections(page);
        // true keeps the load-more spinner up until showCollections or showToast ends it.
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        reload();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightItemClick(TitleBarIconView.RightItem item, ImageButton button) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver goes before the presenter is released, mirroring the order in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(collectionReceiver);
        presenter.release();
    }
}
