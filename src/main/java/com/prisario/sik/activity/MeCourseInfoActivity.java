/*
 * Shows one course: its title and learning tips, a list of classification rows whose column areas
 * expand to reveal column tiles, and a footer row with an exercises button and a delete button.
 * onCreate requires a course_id extra, then binds views, sets up the title bar and list, and asks
 * MeCourseInfoPresenter to load the course. showCourseInfo, showShareDialog, showToast, showError
 * and sendResultAndFinish are the public entry points that put results on screen or close it. A
 * local action_update_course broadcast reloads the same course. Tapping a column tile opens
 * PayActivity for a priced, unbought column and LearnActivity otherwise.
 */
package com.prisario.sik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;
import com.prisario.sik.api.data.MeCourseAll;
import com.prisario.sik.log.Logger;
import com.prisario.sik.presenter.MeCourseInfoPresenter;
import com.prisario.sik.util.FloatingShareAnimation;
import com.prisario.sik.util.StringUtils;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.view.MeCourseLayout;
import com.prisario.sik.view.SharePopupWindow;
import com.prisario.sik.view.TitleBarIconView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeCourseInfoActivity extends BaseActivity implements TitleBarIconView.OnRightItemClickListener {

    @BindView(R.id.right_image_one)
    ImageButton rightImageOne;
    @BindView(R.id.right_image_one_ed)
    ImageButton rightImageOneEd;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.title_bar)
    TitleBarIconView titleBarIconView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_course_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.img_actinfo_bg)
    ImageView img_actinfo_bg;
    @BindView(R.id.parentView)
    RelativeLayout parentView;

    /**
     * courseId is set once onCreate accepts a non-empty course_id. Every presenter request, the
     * update receiver and the footer buttons read it.
     */
    private String courseId = "";
    /**
     * okamiId is filled by showCourseInfo. Until the course has loaded it is empty, so the
     * ask-list screen and PayActivity would receive an empty id.
     */
    String okamiId = "";
    private String extraType = "";
    /**
     * index is -1 when the launching intent has no index extra, and sendResultAndFinish uses it
     * only as a fallback.
     */
    private int index = -1;
    private MeCourseInfoPresenter presenter;
    private LocalBroadcastManager localBroadcastManager;
    private SharePopupWindow shareDialog;
    /**
     * The list shows one row per classification followed by one footer row. getItemViewType
     * returns 0 for a classification row and 1 for the footer, and onCreateViewHolder inflates
     * item_course or item_course_bottom from that.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> courseAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int cellType) {
            if (cellType == 0)
                return new ViewHolder(getLayoutInflater().inflate(R.layout.item_course, viewGroup, false));
            else
                return new CourseBottomViewHolder(getLayoutInflater().inflate(R.layout.item_course_bottom, viewGroup, false));
        }

        // Records which positions have an open column area. Values are boxed so that
        // remove(Object) removes by value. Opening a row while another area is open trims the list
        // down to that row's position.
        private List<Integer> expandedPositions = new ArrayList<>();
        // Points to the column area opened last. It stays null until position 0 is first bound or
        // a row is first tapped, and it is used to close that area when a different row opens.
        View expandedColumn;


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {

            // The footer holder has no data to bind, so only classification rows are filled in.
            if (viewHolder instanceof ViewHolder) {

                final MeCourseAll.Classification classification = classifications.get(pos);
                final ViewHolder holder = (ViewHolder) viewHolder;
                final int position = pos;
                // The area is collapsed first because holders are recycled; the saved open state
                // is applied again further down.
                holder.hideColumn();
                holder.tvCourseName.setText(classification.column_name);
                holder.tvCourseTime.setText(classification.course_time);
                holder.tvSlogan.setText(classification.slogan);

                holder.layoutCourse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.layoutColumn.getVisibility() == View.VISIBLE) {
                            holder.layoutColumn.setVisibility(View.GONE);
                            // new Integer selects remove(Object). Passing the plain int would call
                            // remove(int) and drop whatever element sits at that index.
                            expandedPositions.remove(new Integer(position));

                        } else if (holder.layoutColumn.getVisibility() == View.GONE) {
                            holder.layoutColumn.setVisibility(View.VISIBLE);
                            expandedPositions.add(new Integer(position));

                            // record current expanded column
                            if (expandedColumn != null && expandedColumn != holder.layoutColumn) {
                                // hide old expanded column: only this row stays open
                                expandedColumn.setVisibility(View.GONE);
                                // Example: expandedPositions is [0] and row 2 is tapped. The add
                                // makes it [0, 2], row 0's area is hidden, and retainAll([2])
                                // leaves [2].
                                expandedPositions.retainAll(Collections.singletonList(position));
                            }
                            expandedColumn = holder.layoutColumn;
                        }
                    }
                });
                // Restores the saved open or closed state, which overrides the hideColumn call
                // above.
                if (expandedPositions.contains(new Integer(position))) {
                    holder.layoutColumn.setVisibility(View.VISIBLE);
                } else {
                    holder.layoutColumn.setVisibility(View.GONE);
                }
                // The first row starts open: on the first bind of position 0, before any area has
                // been recorded, it is opened and its position saved.
                if (position == 0 && (expandedColumn == null)) {
                    expandedColumn = holder.layoutColumn;
                    holder.layoutColumn.setVisibility(View.VISIBLE);
                    expandedPositions.add(new Integer(position));
                }


                // A fresh adapter is set on every bind. MeCourseLayout gets the tile count from it
                // and one view for each entry of this classification's all_column.
                holder.courseLayout.setAdapter(new MeCourseLayout.Adapter() {
                    @Override
                    public int getCount() {
                        return classification.all_column.size();
                    }

                    @Override
                    public View getView(int position, ViewGroup parent) {
                        // Every call inflates a new tile and a new ChildViewHolder, and no tile
                        // view is reused.
                        View view = getLayoutInflater().inflate(R.layout.item_course_column, parent, false);
                        ChildViewHolder holder = new ChildViewHolder(view);
                        final MeCourseAll.Column column = classification.all_column.get(position);
                        // A column whose section_is_pass is "1" shows unlockimg, and any other
                        // value shows bgimg.
                        if ("1".equals(column.section_is_pass)) {
                            holder.dvBgimg.setImageURI(Uri.parse(column.unlockimg));
                        } else {
                            holder.dvBgimg.setImageURI(Uri.parse(column.bgimg));
                        }
                        holder.tvColumnName.setText(column.column_name);
                        holder.tvColumnNum.setText(column.column_num);
                        // The price badge appears only when money is non-empty, parses to more
                        // than 0 and is_buy equals "2". A non-numeric money makes parseFloat throw
                        // NumberFormatException, and a null is_buy throws NullPointerException
                        // once money is set.
                        if (StringUtils.isNotEmpty(column.money)) {
                            if (Float.parseFloat(column.money) > 0 && column.is_buy.equals("2")) {
                                holder.imgBug.setVisibility(View.VISIBLE);
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");  //构造方法的字符格式这里如果小数不足2位,会以0补足.
                                // Example: a money of "12.5" gives the price "12.50" and the label
                                // "￥12.50".
                                String price = decimalFormat.format(Float.parseFloat(column.money));
                                holder.tvColumnMoney.setText("￥" + price);
                            } else {
                                holder.imgBug.setVisibility(View.GONE);
                            }
                        } else {
                            holder.imgBug.setVisibility(View.GONE);
                        }
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This uses the same test as the badge, but is_buy is checked
                                // before money is parsed. A priced, unbought column goes to
                                // PayActivity with type "9", and a free column or any other is_buy
                                // value goes to LearnActivity.
                                if (StringUtils.isNotEmpty(column.money) && column.is_buy.equals("2")) {
                                    if (Float.parseFloat(column.money) > 0) {
                                        Intent intent = new Intent(MeCourseInfoActivity.this, PayActivity.class);
                                        // In this branch column_id and money are turned into
                                        // strings, while the LearnActivity branches put column_id
                                        // with whatever type the field has.
                                        intent.putExtra("column_id", "" + column.column_id);
                                        intent.putExtra("column_name", column.column_name);
                                        intent.putExtra("dashen_id", okamiId);
                                        Logger.writeInfo("okami_id:" + okamiId);
                                        intent.putExtra("column_num", column.column_num);
                                        intent.putExtra("column_img", column.unlockimg);
                                        intent.putExtra("money", "" + column.money);
                                        intent.putExtra("type", "9");
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(MeCourseInfoActivity.this, LearnActivity.class);
                                        intent.putExtra("column_id", column.column_id);
                                        intent.putExtra("column_name", column.column_name);
                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(MeCourseInfoActivity.this, LearnActivity.class);
                                    intent.putExtra("column_id", column.column_id);
                                    intent.putExtra("column_name", column.column_name);
                                    startActivity(intent);
                                }
                            }
                        });
                        return view;
                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            // Adds one slot for the footer, so an empty classification list still shows a single
            // footer row.
            return classifications.size() + 1;
        }


        @Override
        public int getItemViewType(int position) {
            // Example: with 3 classifications, positions 0 to 2 get type 0, and position 3, which
            // is greater than 2, gets the footer type 1.
            return position > classifications.size() - 1 ? 1 : 0;
        }

    };

    /**
     * The adapter reads this list directly, and showCourseInfo refills the same instance.
     */
    List<MeCourseAll.Classification> classifications = new ArrayList<>();

    /**
     * Builds two right-side title bar items, both showing their pressed image at first. Only the
     * second has a tag, so onRightItemClick reacts only to it.
     */
    private List<TitleBarIconView.RightItem> buildTitleBarItems() {
        List<TitleBarIconView.RightItem> rightItems = new ArrayList<>();
        TitleBarIconView.RightItem bookmarkItem = new TitleBarIconView.RightItem();
        bookmarkItem.normalRes = R.drawable.bookmark_alt1;
        bookmarkItem.pressedRes = R.drawable.bookmark_alt1;
        bookmarkItem.imageRes = bookmarkItem.pressedRes;


        TitleBarIconView.RightItem askItem = new TitleBarIconView.RightItem();
        askItem.normalRes = R.drawable.mentor_consulting;
        askItem.pressedRes = R.drawable.mentor_consulting1;
        askItem.imageRes = askItem.pressedRes;
        askItem.tag = "okamiaskList";


        rightItems.add(bookmarkItem);
        rightItems.add(askItem);

        return rightItems;
    }

    /**
     * Called at the end of onCreate, after presenter and courseId are set, because the receiver
     * uses both. onDestroy unregisters it.
     */
    private void registerUpdateReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_update_course");
        localBroadcastManager.registerReceiver(courseUpdateReceiver, intentFilter);
    }

    private BroadcastReceiver courseUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_update_course")) {
                Logger.writeInfo("接收到更改数据广播");
                // Requests the course again with the current courseId, going through the same
                // presenter call as the first load.
                presenter.loadCourseInfo(courseId);
            }
        }
    };

    /**
     * Sets the header texts and okamiId, then refills the list the adapter reads and redraws every
     * row. meCourseAll.list is dereferenced directly, so it must not be null.
     */
    public void showCourseInfo(MeCourseAll meCourseAll) {
        tvTitle.setText(meCourseAll.list.course_name);
        tvTime.setText(meCourseAll.list.learning_tips);
        okamiId = meCourseAll.list.okami_id;
        classifications.clear();
        classifications.addAll(meCourseAll.list.classification);
        courseAdapter.notifyDataSetChanged();
    }


    @Override
    public void onRightItemClick(TitleBarIconView.RightItem item, ImageButton imageView) {
        // Checking the tag filters out the untagged bookmark item, which has no action here.
        if (item.tag != null && item.tag.equals("okamiaskList")) {
            startActivity(new Intent(this, OkamiaskListActivity.class).putExtra(OkamiaskListActivity.EXTRA_OKAMI_ID, okamiId));
        }
    }

    public void showToast(String msg) {
        ToastUtils.show(MeCourseInfoActivity.this, msg);
    }

    public void showError(String msg) {
        ToastUtils.show(MeCourseInfoActivity.this, msg);
    }

    @OnClick({R.id.right_image_one, R.id.right_image_one_ed, R.id.img_actinfo_bg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_image_one:
            case R.id.right_image_one_ed:
                presenter.loadCourseShare(courseId, "1");
                break;

            case R.id.img_actinfo_bg:
                // shareDialog stays null until showShareDialog has run at least once.
                if (shareDialog != null)
                    shareDialog.dismiss();
                img_actinfo_bg.setVisibility(View.GONE);
                break;
        }
    }

    public void showShareDialog(String title, String url, String shareText, String imageUrl) {
        // A new popup is made on every call. The overlay image is shown behind it until onClick
        // hides it again, and the popup is placed at the bottom of parentView.
        shareDialog = new SharePopupWindow(this, "content", img_actinfo_bg, title, url, shareText, imageUrl);
        img_actinfo_bg.setVisibility(View.VISIBLE);
        shareDialog.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without a non-empty course_id the screen closes before setContentView, so no view,
        // presenter or receiver is set up.
        if (StringUtils.isEmpty(intent.getStringExtra("course_id"))) {
            finish();
        } else {
            courseId = intent.getStringExtra("course_id");
            // extra_type may be absent, and in that case sendResultAndFinish sends no broadcast.
            extraType = intent.getStringExtra("extra_type");
            index = intent.getIntExtra("index", -1);
            setContentView(R.layout.activity_me_info_course);
            // Binding must come after setContentView so the ids can be found. It fills the
            // @BindView fields and attaches onClick.
            ButterKnife.bind(this);
            presenter = new MeCourseInfoPresenter(this);

            titleBarIconView.setTitleText("我的课程");
            titleBarIconView.setRightItem(buildTitleBarItems());
            titleBarIconView.setOnItemClickListener(this);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(courseAdapter);

            // 是否显示浮动分享按钮
            if (intent.getStringExtra("is_derate") != null) {
                // When is_derate is absent, neither branch runs and the container keeps the
                // visibility given by the layout.
                if (intent.getStringExtra("is_derate").equals("1")) {
                    Logger.writeInfo("显示浮动分享");
                    // The animation object is not kept; it is built from the container and both
                    // share buttons.
                    FloatingShareAnimation animation = new FloatingShareAnimation(0, 0, 90, container, rightImageOne, rightImageOneEd);
                } else {
                    Logger.writeInfo("不显示浮动分享");
                    container.setVisibility(View.GONE);
                }
            }
            presenter.loadCourseInfo(courseId); //课程ID

            // The update receiver is registered after the first load request, so a broadcast can
            // only trigger a reload from this point on.
            this.registerUpdateReceiver();
        }
    }

    /**
     * Holder for one classification row: header texts, a tappable header in layoutCourse, and a
     * collapsible layoutColumn area that holds the MeCourseLayout of tiles.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_course_name)
        TextView tvCourseName;
        @BindView(R.id.tv_course_time)
        TextView tvCourseTime;
        @BindView(R.id.tv_slogan)
        TextView tvSlogan;
        @BindView(R.id.course_layout)
        MeCourseLayout courseLayout;
        @BindView(R.id.layout_course)
        View layoutCourse;
        @BindView(R.id.layout_column)
        View layoutColumn;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void hideColumn() {
            layoutColumn.setVisibility(View.GONE);
        }
    }

    /**
     * A plain holder for a single column tile, not a RecyclerView holder; getView creates one for
     * each tile view.
     */
    public class ChildViewHolder {
        @BindView(R.id.dv_bgimg)
        SimpleDraweeView dvBgimg;
        @BindView(R.id.tv_column_name)
        TextView tvColumnName;
        @BindView(R.id.tv_column_num)
        TextView tvColumnNum;
        @BindView(R.id.img_bug)
        ImageView imgBug;
        @BindView(R.id.tv_column_money)
        TextView tvColumnMoney;


        public ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Footer row. One button opens ExercisesActivity with type 0 for this course, and the other
     * asks the presenter for deleteCollection.
     */
    public class CourseBottomViewHolder extends RecyclerView.ViewHolder {

        public CourseBottomViewHolder(View itemView) {
            super(itemView);
            // These listeners are attached once, when the footer view is created, and they read
            // courseId at click time.
            itemView.findViewById(R.id.btn_jieyeceshi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MeCourseInfoActivity.this, ExercisesActivity.class);
                    intent.putExtra("course_id", courseId);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
            });
            itemView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.deleteCollection(courseId);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate may have finished early without initializing these
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(courseUpdateReceiver);
        }
        if (presenter != null) {
            presenter.release();
        }
    }

    //发送广播   (切换广播类型）
    public void sendResultAndFinish() {
        // The two branches differ only in the action they send. type_dashen sends
        // action_update_dashen and type_jinjie sends action_update_jieduan, each with index and
        // collection 0; any other extra_type just finishes.
        Intent intent = new Intent();
        if ("type_dashen".equals(extraType)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("action_update_dashen");
            // index is read from the launching intent again, with the stored index as the
            // fallback, and both yield -1 when the extra is absent.
            intent.putExtra("index", getIntent().getIntExtra("index", index));
            intent.putExtra("collection", 0);
            LocalBroadcastManager.getInstance(MeCourseInfoActivity.this).sendBroadcast(intent);

        }

        else if ("type_jinjie".equals(extraType)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("action_update_jieduan");
            intent.putExtra("index", getIntent().getIntExtra("index", index));
            intent.putExtra("collection", 0);
            LocalBroadcastManager.getInstance(MeCourseInfoActivity.this).sendBroadcast(intent);

        }

        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent tracking is paired here with the onResume call below, so each visible
        // period of the screen is counted.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
