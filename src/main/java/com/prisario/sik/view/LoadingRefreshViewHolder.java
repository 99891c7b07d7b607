/*
 * Drives the pull-to-refresh header and load-more footer for the BGA refresh layout. In the state
 * callbacks it overrides, it swaps between an arrow, a frame-animated spinner and matching status
 * text. getRefreshHeaderView looks up the header views once and caches them in fields. The
 * change-to and end-refresh callbacks then use those fields, so they need that method to have run
 * first. Two constructor flags decide whether the header and footer views are returned at all.
 */
package com.prisario.sik.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.prisario.sik.R;

public class LoadingRefreshViewHolder extends BGARefreshViewHolder {

    //以下是下拉刷新的控制器
    private TextView statusTv;
    private String pullDownText="下拉刷新";
    private String releaseText="释放更新";
    private String refreshingText="加载中...";
    private ImageView arrowIv;
    private ImageView chrysanthemumIv;
    private AnimationDrawable chrysanthemumAnim;
    /**
     * When this is false, getRefreshHeaderView still builds and caches the header but returns
     * null.
     */
    private boolean refreshEnabled=true;
    /**
     * When this is false, getLoadMoreFooterView builds nothing and returns null.
     */
    private boolean loadMoreEnabled=true;

    /**
     * 加载更多时显示列表底部使用的FooterViewHolder
     *
     * @param context
     * @param isLoadingMoreEnabled
     * @param isRefreshEnabled
     */
    public LoadingRefreshViewHolder(Context context, boolean isLoadingMoreEnabled,boolean isRefreshEnabled) {
        super(context, isLoadingMoreEnabled);
        loadMoreEnabled=isLoadingMoreEnabled;
        refreshEnabled=isRefreshEnabled;

    }

    //更新文本显示
    public void setFooterStatus(String status){
        // mFooterStatusTv is inherited and is assigned only in getLoadMoreFooterView, so the
        // footer must already be built.
        mFooterStatusTv.setText(status);
    }

    @Override
    public void changeToIdle() {

    }

    @Override
    public void changeToPullDown() {
        statusTv.setText(pullDownText);
        chrysanthemumIv.setVisibility(View.GONE);
        // The spinner is stopped whenever it is hidden, here as well as in changeToReleaseRefresh
        // and onEndRefreshing.
        chrysanthemumAnim.stop();
        arrowIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeToRefreshing() {
        statusTv.setText(refreshingText);
        // clearAnimation removes any view animation still on the arrow before the arrow is hidden.
        arrowIv.clearAnimation();
        arrowIv.setVisibility(View.GONE);
        chrysanthemumIv.setVisibility(View.VISIBLE);
        chrysanthemumAnim.start();
    }

    @Override
    public void changeToReleaseRefresh() {
        statusTv.setText(releaseText);
        chrysanthemumIv.setVisibility(View.GONE);
        chrysanthemumAnim.stop();
        arrowIv.setVisibility(View.VISIBLE);
    }

    @Override
    public View getLoadMoreFooterView() {
        if (loadMoreEnabled) {
            // The footer is built once, and later calls return the cached view.
            if (mLoadMoreFooterView == null) {
                mLoadMoreFooterView = View.inflate(mContext, R.layout.bga_loadmore, null);
                mLoadMoreFooterView.setBackgroundColor(Color.TRANSPARENT);

                mFooterStatusTv = (TextView)mLoadMoreFooterView.findViewById(R.id.tv_normal_refresh_footer_status);
                mFooterChrysanthemumIv = (ImageView)mLoadMoreFooterView.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum);
                mFooterChrysanthemumAd = (AnimationDrawable)mFooterChrysanthemumIv.getDrawable();
                mFooterStatusTv.setText(mLodingMoreText);
            }
            return mLoadMoreFooterView;
        } else {
            return null;
        }
    }

    @Override
    public View getRefreshHeaderView() {
        if (mRefreshHeaderView == null) {
            mRefreshHeaderView = View.inflate(mContext, R.layout.bga_refresh, null);
            mRefreshHeaderView.setBackgroundColor(Color.TRANSPARENT);
            // A value of -1 means the resource is not set. When both are set, the drawable is
            // applied second and replaces the color.
            if (mRefreshViewBackgroundColorRes != -1) {
                mRefreshHeaderView.setBackgroundResource(mRefreshViewBackgroundColorRes);
            }
            if (mRefreshViewBackgroundDrawableRes != -1) {
                mRefreshHeaderView.setBackgroundResource(mRefreshViewBackgroundDrawableRes);
            }
            statusTv=(TextView)mRefreshHeaderView.findViewById(R.id.tv_normal_refresh_header_status);
            arrowIv=(ImageView)mRefreshHeaderView.findViewById(R.id.iv_normal_refresh_header_arrow);
            chrysanthemumIv=(ImageView)mRefreshHeaderView.findViewById(R.id.iv_normal_refresh_header_chrysanthemum);
            chrysanthemumAnim=(AnimationDrawable)chrysanthemumIv.getDrawable();
            statusTv.setText(pullDownText);
        }
        // The header fields are filled before this check, so the state callbacks still have views
        // when refresh is disabled.
        if(!refreshEnabled)
            return null;
        else
            return mRefreshHeaderView;
    }

    @Override
    public void handleScale(float scale, int moveYDistance) {

    }

    @Override
    public void onEndRefreshing() {
        statusTv.setText(pullDownText);
        chrysanthemumIv.setVisibility(View.GONE);
        chrysanthemumAnim.stop();
        arrowIv.setVisibility(View.VISIBLE);
    }


}
