/*
 * Shows the follow-up questions for one ask as a paged list with pull-to-refresh and load-more,
 * plus a text box for sending a reply. onCreate reads the ask and person details from the intent,
 * builds the adapter over askedList and asks the presenter for page 0. The presenter reports back
 * through onListLoaded, onRequestFailed and onCommentSent. askedList is the adapter's backing
 * list, so it is only cleared or appended to, never replaced, and page tracks the last page
 * requested.
 */
package com.prisario.sik.activity;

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
import com.prisario.sik.adapter.OkamiaskedAdapter;
import com.prisario.sik.api.data.Okamiask;
import com.prisario.sik.api.data.Okamiasked;
import com.prisario.sik.log.Logger;
import com.prisario.sik.presenter.OkamiaskedListPresenter;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.util.ViewFinder;
import com.prisario.sik.view.TitleBarIconView;
import com.prisario.sik.view.LoadingRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OkamiaskedListActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, TitleBarIconView.OnRightItemClickListener {

    public static String EXTRA_OKAMI_INFO = "okamiInfo";
    public static String EXTRA_OKAMI_ID = "okami_id";
    public static String EXTRA_OKAMI_NAME = "okami_name";
    public static String EXTRA_OKAMI_POSITION = "okami_position";
    public static String EXTRA_ASK_ID = "ask_id";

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

    /**
     * Passed to the adapter by reference, so changes here show after notifyDataSetChanged without
     * handing the adapter a new list.
     */
    private List<Okamiasked> askedList = new ArrayList<Okamiasked>();
    private OkamiaskedAdapter adapter;

    private OkamiaskedListPresenter presenter;

    /**
     * Zero-based page index: a refresh resets it to 0 and each load-more adds one, so after two
     * load-mores it is 2.
     */
    private int page = 0;
    private String okamiId = "";
    private String askId = "";
    private String okamiName = "";
    private String okamiPosition = "";
    private Okamiask.OkamiInfoBean.ListBean listBean;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewFinder.hideSoftInput(this);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }


    @OnClick(R.id.edit_comment)
    public void onClick() {
        ViewFinder.hideSoftInput(editComment, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_okamiasked_list);
        ButterKnife.bind(this);

        String listBeanJson = getIntent().getStringExtra(EXTRA_OKAMI_INFO);
        okamiId = getIntent().getStringExtra(EXTRA_OKAMI_ID);
        okamiName = getIntent().getStringExtra(EXTRA_OKAMI_NAME);
        okamiPosition = getIntent().getStringExtra(EXTRA_OKAMI_POSITION);
        // The header entry arrives as a JSON string extra and is parsed into a ListBean for the
        // adapter.
        listBean = JSON.parseObject(listBeanJson, Okamiask.OkamiInfoBean.ListBean.class);

        // The adapter starts over an empty askedList, which fills when the first page arrives.
        adapter = new OkamiaskedAdapter(this, okamiName, okamiPosition, listBean, askedList, this);
        recyclerview.setAdapter(adapter);

        titleBar.setTitleText("追问问题");
        titleBar.setOnItemClickListener(this);


        presenter = new OkamiaskedListPresenter(this);
        refreshLayout.setDelegate(this);
        LoadingRefreshViewHolder viewHolder = new LoadingRefreshViewHolder(this, true, true);
        refreshLayout.setRefreshViewHolder(viewHolder);
        viewHolder.setFooterStatus("加载更多");
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        // The ask id is read only when present, so askId otherwise keeps its empty default and
        // that is what the presenter receives.
        if (getIntent().getStringExtra(EXTRA_ASK_ID) != null) {
            askId = getIntent().getStringExtra(EXTRA_ASK_ID);
        }
        // First request, for page 0; its result reaches onListLoaded.
        presenter.loadOkamiaskedList(page, askId);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only scrolls of more than 5 pixels in either direction hide the keyboard, so
                // tiny movements while typing leave it up.
                if (dy > 5 || dy < -5) {
                    ViewFinder.hideSoftInput(editComment, OkamiaskedListActivity.this);
                }
            }
        });

        editComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is handled: non-empty text goes to the presenter as a
                // reply, and empty text shows a prompt instead. Returning false lets the editor
                // carry on with its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = editComment.getText().toString();
                    if (content.length() > 0) {
                        presenter.replyOkamiasked(askId, content, okamiId);
                    } else {
                        ToastUtils.show(OkamiaskedListActivity.this, "请输入评论内容");
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is raised before the request so the next page is asked for, e.g. 0 becomes 1.
        // Returning true keeps the layout loading until onListLoaded or onRequestFailed ends it.
        page++;
        presenter.loadOkamiaskedList(page, askId);
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Shown items are cleared first so the fresh page 0 replaces the old ones rather than
        // being appended to them.
        askedList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        page = 0;
        presenter.loadOkamiaskedList(page, askId);
    }

    /**
     * Appends the returned page to askedList and refreshes the adapter. A null list only ends the
     * refresh and load-more indicators and leaves the page index as it was.
     */
    public void onListLoaded(List<Okamiasked> lists) {
        Logger.writeInfo("lists.size():" + (lists == null ? 0 : lists.size()));
        if (lists == null) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        } else {
            askedList.addAll(lists);
            // Builds the adapter again if there is none, from the same fields onCreate uses.
            if (adapter == null) {
                adapter = new OkamiaskedAdapter(this, okamiName, okamiPosition, listBean, askedList, this);
                recyclerview.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }

    public void onRequestFailed(String msg) {
        ToastUtils.show(this, msg);
        // A failed load-more gives its page back, so the next one asks for it again.
        if (refreshLayout.isLoadingMore()) page--;
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    @Override
    public void onRightItemClick(TitleBarIconView.RightItem item, ImageButton view) {
        // Only an item tagged "MeCourseInfo" closes the screen; the null check comes first, so an
        // untagged item is ignored.
        if (item.tag != null && item.tag.equals("MeCourseInfo")) {
            finish();
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * After a reply is sent, the box is emptied and the list reloads from page 0 so the new reply
     * appears with the rest; the keyboard is hidden last.
     */
    public void onCommentSent(String msg) {
        ToastUtils.show(this, msg);
        editComment.setText("");
        askedList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        page = 0;
        presenter.loadOkamiaskedList(page, askId);
        ViewFinder.hideSoftInput(editComment, this);
    }
}
