/*
 * Lists daily entries page by page with pull-to-refresh and load-more, and opens
 * DailyUpdateActivity for a tapped row. The page counter starts at 0. Load-more advances it and
 * requests that page, while a refresh empties the list and requests page 0 again. Pages from
 * either path are appended by onDataLoaded. The refresh layout's indicators are ended by
 * onDataLoaded on a non-null result and by onLoadFailed on error.
 */
package com.prisario.sik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prisario.sik.R;
import com.prisario.sik.adapter.DailyUpdateListAdapter;
import com.prisario.sik.api.data.Everyday;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.presenter.DailyUpdateListController;
import com.prisario.sik.view.LoadingRefreshViewHolder;
import com.prisario.sik.view.TitleBarIconView;

import java.util.ArrayList;
import java.util.List;

public class DailyUpdateListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, TitleBarIconView.OnRightItemClickListener, View.OnClickListener {
    @BindView(R.id.recyclerview_dailyupdate)
    RecyclerView recyclerviewDailyupdate;
    @BindView(R.id.refreshLayout_dailyupdate)
    BGARefreshLayout refreshLayoutDailyupdate;
    @BindView(R.id.title_bar)
    TitleBarIconView titleBar;
    private DailyUpdateListController presenter;
    private DailyUpdateListAdapter adapter;
    /**
     * Handed to the adapter at construction; each loaded page is appended here.
     */
    private List<Everyday.EverydayList> dataList = new ArrayList<>();
    /**
     * Last page requested; 0 is the first page.
     */
    private int page = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailyupdatelist);
        ButterKnife.bind(this);
        titleBar.setTitleText("每日精选目录");
        titleBar.setOnItemClickListener(this);
        presenter = new DailyUpdateListController(this);
        refreshLayoutDailyupdate.setDelegate(this);
        // 为BGARefreshLayout 设置自定义的下拉刷新和加载更多视图
        LoadingRefreshViewHolder refreshViewHolder = new LoadingRefreshViewHolder(this, true, true);
        refreshLayoutDailyupdate.setRefreshViewHolder(refreshViewHolder);
        // 为BGARefreshLayout 设置自定义的加载更多提示文案
        refreshViewHolder.setFooterStatus("加载更多");

        recyclerviewDailyupdate.setLayoutManager(new LinearLayoutManager(this));
        // Passes this activity, a View.OnClickListener, to the adapter; onClick below expects the
        // clicked view to carry its EverydayList item as a tag.
        adapter = new DailyUpdateListAdapter(this, dataList,this);
        recyclerviewDailyupdate.setAdapter(adapter);
        presenter.loadEverydayListPage(page);//加载每日精选列表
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
    public void onRightItemClick(TitleBarIconView.RightItem rightItem, ImageButton btn) {
    }

    public void onLoadFailed(String err) {
        ToastUtils.show(this,err);
        // A failed load-more gives its page back, so the next one asks for it again.
        if (refreshLayoutDailyupdate.isLoadingMore()) page--;
        refreshLayoutDailyupdate.endRefreshing();
        refreshLayoutDailyupdate.endLoadingMore();
    }

    /**
     * Appends rather than replaces, so a refresh depends on the list having been cleared first; a
     * null list is ignored.
     */
    public void onDataLoaded(List<Everyday.EverydayList> dataList) {
        if (dataList != null) {
            this.dataList.addAll(dataList);
            adapter.notifyDataSetChanged();
            refreshLayoutDailyupdate.endRefreshing();
            refreshLayoutDailyupdate.endLoadingMore();
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: after page 0 the first load-more requests page 1; if that fails, onLoadFailed
        // sets page back to 0 so the next load-more asks for 1 again.
        page++;
        presenter.loadEverydayListPage(page);//加载每日精选列表
        // Returning true lets the layout enter its loading-more state until endLoadingMore is
        // called.
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The local list and the adapter's items are both cleared before page 0 is requested, so
        // the reload is not appended to old rows.
        dataList.clear();
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        page=0;
        presenter.loadEverydayListPage(page);//加载每日精选列表
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.view_bg:
                // The row's tag must hold an EverydayList; the entry opens with type_list, which
                // hides that screen's link back to this list.
                Everyday.EverydayList item = (Everyday.EverydayList) view.getTag();
                startActivity(new Intent(this, DailyUpdateActivity.class).putExtra("type","type_list").putExtra("day_id",item.day_id));
                break;
        }
    }
}
