/*
 * Shows one expert's question-and-answer list with paging, praise toggling and a comment box that
 * posts a new entry. onCreate reads the expert id from the intent and asks OkamiaskListPresenter
 * for page 0; the presenter answers through showItems, showError, updatePraise and onCommentSent.
 * The adapter is created only on the first non-null list, because it needs the expert info from
 * that response, which is why the other paths check it for null. items holds every loaded row and
 * page holds the last page requested; both reset to empty and 0 on refresh or after a comment is
 * sent.
 */
package com.prisario.sik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.prisario.sik.R;
import com.prisario.sik.adapter.OkamiaskAdapter;
import com.prisario.sik.api.data.Okamiask;
import com.prisario.sik.util.StringUtils;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.util.ViewFinder;
import com.prisario.sik.log.Logger;
import com.prisario.sik.presenter.OkamiaskListPresenter;
import com.prisario.sik.view.LoadingRefreshViewHolder;
import com.prisario.sik.view.TitleBarIconView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大神问答列表
 *
 */
public class OkamiaskListActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, TitleBarIconView.OnRightItemClickListener {
    public static String EXTRA_OKAMI_ID = "okami_id";
    @BindView(R.id.title_bar)
    TitleBarIconView titleBar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.edit_comment)
    EditText editComment;
    @BindView(R.id.view_addcomment)
    FrameLayout viewAddcomment;
    private OkamiaskListPresenter presenter;
    private List<Okamiask.OkamiInfoBean.ListBean> items = new ArrayList<>();
    private OkamiaskAdapter adapter;
    private int page = 0;
    private String okamiId = "";
    /**
     * Set by each showItems call, even one with a null list. The row click handler reads its name,
     * position and id from it.
     */
    private Okamiask.OkamiInfoBean okamiInfo;

    /**
     * Bound to the comment box by the generated view binder; tapping the box brings up the
     * keyboard.
     */
    @OnClick(R.id.edit_comment)
    public void onClick() {
        ViewFinder.showSoftInput(editComment, this);
    }

    /**
     * Builds two title-bar buttons. Only the first has a tag, which onRightItemClick matches to close
     * the screen; the second has no tag, so its clicks do nothing. The local items shadows the
     * field of the same name.
     */
    private List<TitleBarIconView.RightItem> createRightItems() {
        List<TitleBarIconView.RightItem> items = new ArrayList<>();
        {
            TitleBarIconView.RightItem item = new TitleBarIconView.RightItem();
            item.normalRes = R.drawable.bookmark_alt;
            item.pressedRes = R.drawable.bookmark_alt1;
            item.imageRes = item.pressedRes;
            item.tag = "MeCourseInfo";
            items.add(item);
        }
        {
            TitleBarIconView.RightItem item = new TitleBarIconView.RightItem();
            item.normalRes = R.drawable.mentor_consulting1;
            item.pressedRes = R.drawable.mentor_consulting1;
            item.imageRes = item.pressedRes;
            items.add(item);
        }
        return items;
    }

    /**
     * With praise true the row gets is_praise 0 and one more praise, and with false it gets 1 and
     * one less, so a count of 4 becomes 5 or 3. An unreadable count is taken as 0 when adding and
     * as 1 when subtracting, so it turns into 1 or 0.
     */
    public void updatePraise(int position, boolean praise) {
        if (praise) {
            items.get(position).is_praise = "0";
            items.get(position).praise_num = "" + (StringUtils.toInt(items.get(position).praise_num, 0) + 1);
        } else {
            items.get(position).is_praise = "1";
            items.get(position).praise_num = "" + (StringUtils.toInt(items.get(position).praise_num, 1) - 1);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Later lists are appended to items and the existing adapter is only notified; okamiInfo
     * reaches the adapter once, when the adapter is created.
     */
    public void showItems(Okamiask.OkamiInfoBean okamiInfo, List<Okamiask.OkamiInfoBean.ListBean> list) {
        this.okamiInfo = okamiInfo;
        Logger.writeInfo("ListBean.size():" + (list == null ? 0 : list.size()));
        if (list == null) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        } else {
            items.addAll(list);
            if (adapter == null) {
                adapter = new OkamiaskAdapter(this, okamiInfo, items, this);
                recyclerview.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }

    @Override
    public void onRightItemClick(TitleBarIconView.RightItem rightItem, ImageButton btn) {
        if (rightItem.tag != null && rightItem.tag.equals("MeCourseInfo")) {
            finish();
        }
    }

    public void showError(String msg) {
        ToastUtils.show(this, msg);
        // A failed load-more gives its page back, so the next one asks for it again.
        if (refreshLayout.isLoadingMore()) page--;
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * After a successful post the box is emptied and the list is reloaded from page 0, so the new
     * entry shows up with fresh data instead of being inserted locally.
     */
    public void onCommentSent(String msg) {
        ToastUtils.show(this, msg);
        editComment.setText("");
        items.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        page = 0;
        presenter.loadOkamiaskList(page, okamiId);
        ViewFinder.hideSoftInput(editComment, this);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Incremented before the request: after pages 0 and 1 the next call asks for 2, and if
        // that fails, showError returns page to 1 so the following call asks for 2 again.
        page++;
        presenter.loadOkamiaskList(page, okamiId);
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        items.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        page = 0;
        presenter.loadOkamiaskList(page, okamiId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_view:
                Okamiask.OkamiInfoBean.ListBean item = (Okamiask.OkamiInfoBean.ListBean) v.getTag();
                // The whole row is passed on as a fastjson string, together with the expert's
                // name, position and id and the question's ask_id.
                startActivity(new Intent(this, OkamiaskedListActivity.class)
                        .putExtra(OkamiaskedListActivity.EXTRA_OKAMI_INFO, JSON.toJSONString(item))
                        .putExtra(OkamiaskedListActivity.EXTRA_OKAMI_NAME, okamiInfo.okami_name)
                        .putExtra(OkamiaskedListActivity.EXTRA_OKAMI_POSITION, okamiInfo.okami_position)
                        .putExtra(OkamiaskedListActivity.EXTRA_ASK_ID, item.user_ask.ask_id)
                        .putExtra(OkamiaskedListActivity.EXTRA_OKAMI_ID, okamiInfo.okami_id)
                );
                break;
            case R.id.txt_zan_num:    //点赞
                item = (Okamiask.OkamiInfoBean.ListBean) v.getTag();
                int index = items.indexOf(item);
                // A missing is_praise counts as 1. updatePraise writes 0 for a praised row, so a
                // row showing 0 sends false and any other value sends true, and each tap asks for
                // the opposite state.
                String is_praise = StringUtils.valueOrDefault(item.is_praise, "1");
                presenter.updateOkamiaskState(index, item.user_ask.ask_id, !is_praise.equals("0"));
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_okamiask_list);
        ButterKnife.bind(this);
        titleBar.setRightItem(createRightItems());
        titleBar.setOnItemClickListener(this);
        presenter = new OkamiaskListPresenter(this);
        refreshLayout.setDelegate(this);
        LoadingRefreshViewHolder refreshViewHolder = new LoadingRefreshViewHolder(this, true, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setFooterStatus("加载更多");
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        if (getIntent().getStringExtra(EXTRA_OKAMI_ID) != null) {
            okamiId = getIntent().getStringExtra(EXTRA_OKAMI_ID);
        }
        // Only the layout manager is set before this first request; the adapter is attached in
        // showItems once data arrives.
        presenter.loadOkamiaskList(page, okamiId);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Any scroll of more than 5 px in either direction hides the keyboard, and smaller
            // movements leave it open.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.writeInfo("dy---------:" + dy);
                //向下滚动
                if (dy > 5) {
                    ViewFinder.hideSoftInput(editComment, OkamiaskListActivity.this);
                } else if (dy < -5) {//向上滚动
                    ViewFinder.hideSoftInput(editComment, OkamiaskListActivity.this);
                }
            }
        });
        editComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is handled, and empty text shows a prompt instead of
                // posting. Returning false leaves the event to the editor's default handling as
                // well.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String comment = editComment.getText().toString();
                    if (comment.length() > 0) {
                        presenter.replyOkamiask(okamiId, comment);
                    } else {
                        ToastUtils.show(OkamiaskListActivity.this, "请输入评论内容");
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard so it does not stay up after the screen is gone.
        ViewFinder.hideSoftInput(this);
    }
}
