/*
 * Runs the home screen: a title bar, a left drawer, and two ViewPagers that share one title view
 * and one selected-tab marker. The drawer's two course rows swap which pager and which tab strip
 * are shown. Tab buttons move the visible pager, and each pager's page-change listener then
 * re-selects the matching tab button and sets the title. onCreate inflates the layout, may open
 * the daily update screen once per date, and creates HomeController before building views, syncing
 * and asking for a version check. onResume refreshes the drawer header from stored preferences
 * each time the screen comes back.
 */
package com.prisario.sik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;
import com.prisario.sik.presenter.HomeController;
import com.prisario.sik.fragment.ReadingFragment;
import com.prisario.sik.fragment.ToolsFragment;
import com.prisario.sik.fragment.CourseFragment;
import com.prisario.sik.fragment.AchievementFragment;
import com.prisario.sik.fragment.ExpertFragment;
import com.prisario.sik.util.StringUtils;
import com.prisario.sik.util.AppInfo;
import com.prisario.sik.util.PrefsUtil;
import com.prisario.sik.util.ViewFinder;
import com.prisario.sik.util.ImageLoader;
import com.prisario.sik.util.DateUtils;
import com.prisario.sik.log.Logger;
import com.prisario.sik.view.TitledPageChangeListener;
import com.umeng.analytics.MobclickAgent;

/**
 * The activity is the one click listener for every tab button, drawer row and title-bar button,
 * and onClick sends each click on by view id.
 */
public class HomeActivity extends BaseActivity implements OnClickListener {

	/* 主界面大Tab：大神、工具、解读 */
	private ViewPager allPager;

	/* 我的Tab：我的课程、成果 */
	private ViewPager mePager;

	/* View的Group：大Tab，我的Tab */
	private View allTabContainer, meTabContainer;

	/* 主界面大Tab对应的页面：大神、工具、解读 */
	private ExpertFragment expertFragment;
	private ToolsFragment toolsFragment;
	private ReadingFragment readingFragment;

	/* 我的Tab对应的页面：我的课程、成果 */
	private CourseFragment courseFragment;
	private AchievementFragment achievementFragment;

	/* 主界面大Tab的所有页面集合 */
	private Fragment mainFragments[];

	/* 我的Tab的所有页面集合 */
	private Fragment meFragments[];

	/* 唯一描述主界面三个大Tab */
	private ImageButton tupoTab, jinjieTab, softwareTab;

	/* 唯一描述主界面两个我的Tab */
	private ImageButton learnTab, scoreTab;

	/* 所有的 主界面的大Tab */
	private ImageButton allTabs[];

	/* 所有的 我的Tab */
	private ImageButton meTabs[];

	/* 当前选中的Tab */
	private ImageButton selectedTab;

	/* 标题 */
	private TextView titleText;

	/* 三条横线，展开左侧抽屉栏 */
	private View menuButton;

	/* 根布局 */
	private DrawerLayout drawerLayout;

	/* 内容布局 */
	private LinearLayout contentLayout;

	/* 左侧抽屉主布局 */
	private View leftDrawer;

	/* 用户名 */
	private TextView userNameText;

	/* 用户头像-进入设置界面 */
	private SimpleDraweeView userIcon;

	/* 用户标签 */
	private TextView learnToText;

	/* 所有课程 */
	private LinearLayout allCourseTab;

	/* 我的课程 */
	private LinearLayout myCourseTab;

	/* 我的收藏 */
	private ImageButton collectButton;

	/* 我的下载 */
	private ImageButton downloadButton;

	/* 应用消息 */
	private ImageButton messageButton;

	/* 设置 */
	private ImageButton settingButton;

	/* 侧边栏选中项 背景色 */
	private int selectedBgColor = Color.parseColor("#30FFFFFF"); 

	/* 侧边栏 文本颜色 */
	private int selectedTextColor = Color.parseColor("#FFFFFF");

	/**
	 * Found by id btn_dingyue; a click opens the login screen or the BBS screen, depending on
	 * whether a userId is stored.
	 */
	private ImageView subscribeButton;

	/* 初始化主界面三个大Tab页面对应的标题 */
	private TitledPageChangeListener allPageListener = new TitledPageChangeListener() {

		// The order here must match mainFragments and allTabs, because index i in all three is the
		// same page; reordering one array alone gives pages the wrong title and tab.
		public String titles[] = new String[] { "大神", "工具", "解读" };

		/* 获取对应的标题内容 */
		@Override
		public String getPageTitle(int position) {
			// position must be 0 to 2; anything else throws ArrayIndexOutOfBoundsException.
			return titles[position];
		}

		/* 根据页面切换重置title内容以及对应被选中的Tab */
		@Override
		public void onPageSelected(int index) {
			// Swipes land here as well as tab clicks, so onClick only has to call setCurrentItem
			// and the tab image and title follow.
			selectTab(allTabs[index]);
			titleText.setText(titles[index]);
		}
	};

	/* 初始化我的两个Tab 内的页面对应的标题 */
	private TitledPageChangeListener mePageListener = new TitledPageChangeListener() {

		// Index-aligned with meFragments and meTabs: 0 is my courses, 1 is achievements.
		public String titles[] = new String[] { "我的课程", "成果" };

		// 获取对应标题内容
		@Override
		public String getPageTitle(int position) {
			return titles[position];
		}

		// 根据页面切换重置title内容以及对应被选中的Tab
		@Override
		public void onPageSelected(int index) {
			// Same flow as the main listener, but it selects from meTabs, so the shared
			// selectedTab moves between the two tab strips.
			selectTab(meTabs[index]);
			titleText.setText(titles[index]);
		}
	};

	/**
	 * 页面适配器，对应和ViewPager的控制
	 */
	private FragmentPagerAdapter allPagerAdapter = new FragmentPagerAdapter(
			this.getSupportFragmentManager()) {

		// 获取页面数量
		@Override
		public int getCount() {
			// The array is null until initViews fills it, and the count is first read after
			// setAdapter, which initViews calls only after the array is built.
			return mainFragments.length;
		}

		// 获取页面Fragment
		@Override
		public Fragment getItem(int index) {
			// Returns the same prebuilt instances; FragmentPagerAdapter only asks for an item when
			// the fragment for that position is not already held by the fragment manager.
			return mainFragments[index];
		}
	};

	/**
	 * 我的两个对应页面适配器
	 */
	private FragmentPagerAdapter mePagerAdapter = new FragmentPagerAdapter(
			this.getSupportFragmentManager()) {

		// 获取我的页面数量
		@Override
		public int getCount() {
			return meFragments.length;
		}

		// 获取我的页面Fragment
		@Override
		public Fragment getItem(int index) {
			// Each index maps to the fragment at the same position in meFragments, which initViews
			// fills before mePager gets this adapter.
			return meFragments[index];

		}
	};

	/**
	 * 切换Pager
	 * 
	 * @param pager
	 *            主界面大Tab View 或者 我的两个Tab ViewPager之间切换
	 */
	private void switchPager(ViewPager pager) {
		// 当切换到我的Tab时
		if (pager == mePager && pager.getVisibility() == View.GONE) {
			// 隐藏主界面
			allPager.setVisibility(View.GONE);
			// 显示我的课程
			mePager.setVisibility(View.VISIBLE);
			// 隐藏主界面的三个大Tab
			allTabContainer.setVisibility(View.GONE);
			// 显示我的课程中的两个Tab ：我的课程 和成果
			meTabContainer.setVisibility(View.VISIBLE);
			// 重置标题 （我的课程，成果）
			titleText.setText(mePageListener.getPageTitle(mePager
					.getCurrentItem()));
			// 当前选中的Tab:上次最后点击的Tab
			selectTab(meTabs[mePager.getCurrentItem()]);
		} else if (pager == allPager && pager.getVisibility() == View.GONE) {
			// Reached only when the main pager is GONE, so clicking the row that is already active
			// skips the swap but still refreshes the sidebar and closes the drawer below.
			mePager.setVisibility(View.GONE);
			allPager.setVisibility(View.VISIBLE);
			meTabContainer.setVisibility(View.GONE);
			allTabContainer.setVisibility(View.VISIBLE);
			titleText.setText(allPageListener.getPageTitle(allPager
					.getCurrentItem()));
			// A hidden pager keeps its current item, so the restored tab matches the last page; if
			// the main pager was on page 1 when hidden, jinjieTab is selected again.
			selectTab(allTabs[allPager.getCurrentItem()]);
		}
		// 更新side侧边栏背景色
		updateSidebar(pager);
		// 关闭侧滑栏
		drawerLayout.closeDrawers();
	}

	/**
	 *         根据参数选择主界面或者我的课程中的Tab
	 */
	private void selectTab(ImageButton selection) {
		// 重置选中的图片资源，确保只有一个Tab被选中
		if (selectedTab != null) {
			// 重置上次被选中的Tab内容
			setTabState(selectedTab, false);
		}
		// 并且修改对应的索引的Tab和被选中状态
		setTabState(selection, true);
		// initViews sets selectedTab to tupoTab first, so the first call resets that tab's image
		// instead of skipping the reset.
		selectedTab = selection;
	}

	/**
	 * 设置指定的 Tab对应的 图片
	 * 
	 * @param imgButton
	 *            Tab
	 * @param selected
	 *            Tab状态
	 */
	private void setTabState(ImageButton imgButton, boolean selected) {
		// 0 marks an unknown id; the check below then leaves the button's image as it is.
		int imgResource = 0;
		// Each tab id picks between its normal drawable and the version with the "1" suffix used
		// for the selected state.
		switch (imgButton.getId()) {
		case R.id.btn_tab_software:
			imgResource = selected ? R.drawable.home_tab_software1
					: R.drawable.home_tab_software;
			break;
		case R.id.btn_tab_jinjie:
			imgResource = selected ? R.drawable.home_tab_jinjie1
					: R.drawable.home_tab_jinjie;
			break;
		case R.id.btn_tab_tupo:
			imgResource = selected ? R.drawable.home_tab_tupo1
					: R.drawable.home_tab_tupo;
			break;
		case R.id.btn_tab_score:
			imgResource = selected ? R.drawable.home_tab_score1
					: R.drawable.home_tab_score;
			break;
		case R.id.btn_tab_learn:
			imgResource = selected ? R.drawable.home_tab_learn1
					: R.drawable.home_tab_learn;
			break;
		default:
			break;
		}
		if (imgResource > 0) {
			imgButton.setImageResource(imgResource);
		}
	}

	/**
	 * 根据页面切换，刷新左侧滑出视图背景色以及图片资源
	 * 
	 * @param pager
	 *            要展示的页面
	 */
	private void updateSidebar(ViewPager pager) {
		// 如果是展示的我的课程 ：我的课程 和成果 两个Tab
		if (pager == mePager) {
			// 头部所有课程：Tab内容重置：背景色，图片资源按钮图片资源
			allCourseTab.setBackgroundColor(Color.TRANSPARENT);
			((ImageView) allCourseTab.getChildAt(0))
					.setImageResource(R.drawable.sidebar_all_course);
			((TextView) allCourseTab.getChildAt(1))
					.setTextColor(selectedTextColor);
			((ImageView) allCourseTab.getChildAt(3))
					.setImageResource(R.drawable.sidebar_arrow);
			// 我的课程：Tab内容重置：背景色，图片资源按钮图片资源
			myCourseTab.setBackgroundColor(selectedBgColor);
			((ImageView) myCourseTab.getChildAt(0))
					.setImageResource(R.drawable.sidebar_my_course1);
			((TextView) myCourseTab.getChildAt(1))
					.setTextColor(selectedTextColor);
			((ImageView) myCourseTab.getChildAt(3))
					.setImageResource(R.drawable.sidebar_arrow1);
		} else {
			// 切换回来，我的课程：Tab内容重置：背景色，图片资源按钮图片资源
			myCourseTab.setBackgroundColor(Color.TRANSPARENT);
			((ImageView) myCourseTab.getChildAt(0))
					.setImageResource(R.drawable.sidebar_my_course);
			((TextView) myCourseTab.getChildAt(1))
					.setTextColor(selectedTextColor);
			((ImageView) myCourseTab.getChildAt(3))
					.setImageResource(R.drawable.sidebar_arrow);
			// 切换回来，头部所有课程：Tab内容重置：背景色选中效果，图片资源按钮图片资源
			allCourseTab.setBackgroundColor(selectedBgColor);
			((ImageView) allCourseTab.getChildAt(0))
					.setImageResource(R.drawable.sidebar_all_course1);
			((TextView) allCourseTab.getChildAt(1))
					.setTextColor(selectedTextColor);
			((ImageView) allCourseTab.getChildAt(3))
					.setImageResource(R.drawable.sidebar_arrow1);
		}
	}

	/**
	 * 检查版本
	 * 
	 * @param app_version
	 *            app版本
	 * @param app_info
	 *            app更新内容
	 * @param app_link
	 *            app安装包
	 */
	public void checkVersion(final String app_version, final String app_info,
			final String app_link) {
		// Any exception, such as NumberFormatException from a null or non-numeric app_version, is
		// logged and swallowed, so no dialog appears.
		try {
			Logger.writeInfo("app_version:" + app_version);
			Logger.writeInfo("app_info:" + app_info);
			Logger.writeInfo("app_link:" + app_link);

			// 判断app是否需要更新
			if (Integer.valueOf(app_version).intValue() > AppInfo
					.getVersionCode()) {
				Logger.writeInfo("Integer.valueOf(app_version).intValue():"
						+ Integer.valueOf(app_version).intValue());
				Logger.writeInfo("AppInfo.getVersionCode():"
						+ AppInfo.getVersionCode());
				// Shown only when the server code is strictly greater; for example, "12" against
				// installed 11 opens the dialog, while "11" or "10" does nothing.
				showUpgradeDialog("版本升级", app_info, app_link);
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}
	}

	/**
	 * Assigned in onCreate before initViews; syncIfLoggedIn and the version check both dereference
	 * it, so that order must be kept.
	 */
	private HomeController syncManager;

	/**
	 * 显示 弹出升级提示框
	 * 
	 * @param title
	 *            标题
	 * @param msg
	 *            app更新内容
	 * @param url
	 *            下载地址
	 */
	private void showUpgradeDialog(String title, String msg, final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		// 否定按钮 -- 暂时不升级
		builder.setNegativeButton("暂不升级", null);
		// 确认按钮 -- 立即升级
		builder.setPositiveButton("立即升级",
				new DialogInterface.OnClickListener() {
					// The positive button hands the URL to whatever app handles ACTION_VIEW for
					// it, so the download itself happens outside this screen.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						// 设置Intent action属性
						intent.setAction(Intent.ACTION_VIEW);
						// 设置Intent data属性
						intent.setData(Uri.parse(url));
						// 启动升级页面浏览下载地址
						HomeActivity.this.startActivity(intent);
					}
				});
		// Back presses and outside touches do not dismiss the dialog; the user must pick a button,
		// and the negative one, which has a null listener, just closes it.
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * A stored non-empty userId counts as logged in; with none, no sync request is made.
	 */
	public void syncIfLoggedIn() {
		String userId = StringUtils.nullToEmpty(PrefsUtil.getString("userId",
				""));
		if (userId.equals("")) {
			return;
		} else {
			syncManager.syncUserData();
		}
	}

	/**
	 * 初始化各个视图组件
	 */
	public void initViews() {
		// 侧滑主控件 左侧抽屉栏
		drawerLayout = ViewFinder.find(this, R.id.layout_drawer);
		// 整个 内容根布局
		contentLayout = ViewFinder.find(this, R.id.layout_content);
		// 如果安卓版本为4.4及以上 内容布局顶部留出状态栏高度
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Top padding equal to the status bar height is added only on KITKAT (API 19) and
			// later; earlier versions get no padding.
			contentLayout.setPadding(0, getStatusBarHeight(), 0, 0);
		}
		// 标题
		titleText = ViewFinder.find(this, R.id.tv_title_bar_text);
		// 主页面 的三个Tab的资源  大神，工具，解读 
		allTabContainer = ViewFinder.find(this, R.id.layout_tab_all);
		// 我的Tab 的两个Tab的资源 我的课程，成果
		meTabContainer = ViewFinder.find(this, R.id.layout_tab_me);
		// 三横线的按钮
		menuButton = ViewFinder.find(this, R.id.btn_title_bar_menu);
		//注册按钮监听
		menuButton.setOnClickListener(this);
		// 软件Tab
		softwareTab = ViewFinder.find(this, R.id.btn_tab_software);
		softwareTab.setOnClickListener(this);
		// 进阶Tab
		jinjieTab = ViewFinder.find(this, R.id.btn_tab_jinjie);
		jinjieTab.setOnClickListener(this);
		// Tab 突破
		tupoTab = ViewFinder.find(this, R.id.btn_tab_tupo);
		// Set by hand instead of through selectTab because the pager starts on item 0 without
		// firing onPageSelected; the later selectTab call then resets this tab.
		selectedTab = tupoTab;
		titleText.setText("大神");
		// 修改突破Tab的资源图片  选中状态
		tupoTab.setImageResource(R.drawable.home_tab_tupo1);
		tupoTab.setOnClickListener(this);
		// 积分Tab
		scoreTab = ViewFinder.find(this, R.id.btn_tab_score);
		scoreTab.setOnClickListener(this);
		// 学习Tab
		learnTab = ViewFinder.find(this, R.id.btn_tab_learn);
		learnTab.setOnClickListener(this);

		// 整个基础学习的Tab  突破，进阶，软件
		allTabs = new ImageButton[] { tupoTab, jinjieTab, softwareTab };
		// 我的课程Tab 我的课程，积分
		meTabs = new ImageButton[] { learnTab, scoreTab };

		// 初始化 大神  工具  解读 主界面对应的标题中的Tab页
		expertFragment = new ExpertFragment();
		toolsFragment = new ToolsFragment();
		readingFragment = new ReadingFragment();
		// Built once per activity instance; the adapter hands these same objects to the pager.
		mainFragments = new Fragment[] { expertFragment, toolsFragment,
				readingFragment };

		// 初始化 我的课程，成果 两个Tab页面
		courseFragment = new CourseFragment();
		achievementFragment = new AchievementFragment();
		meFragments = new Fragment[] { courseFragment, achievementFragment };

		// 初始化基础主页面对应的viewPager
		allPager = ViewFinder.find(this, R.id.view_pager_all);
		// The listener drives title and tab updates, so it is attached before the adapter makes
		// pages available.
		allPager.addOnPageChangeListener(allPageListener);
		allPager.setAdapter(allPagerAdapter);

		// 初始化我的课程中的两个Tab viewpager
		mePager = ViewFinder.find(this, R.id.view_pager_me);
		mePager.addOnPageChangeListener(mePageListener);
		mePager.setAdapter(mePagerAdapter);

		// 左侧抽屉布局
		leftDrawer = ViewFinder.find(this, R.id.layout_left_drawer);
		userNameText = ViewFinder.find(this, R.id.tv_user_name);
		userIcon = ViewFinder.find(this, R.id.iv_user_icon);
		learnToText = ViewFinder.find(this, R.id.tv_learn_to);

		// 注册 用户名  头像
		userNameText.setOnClickListener(this);
		userIcon.setOnClickListener(this);
		leftDrawer.setOnClickListener(this);

		// 布局切割比例 0.69 ：0.31  同控制 布局占比
		int widthPercent = (int) (getResources().getDisplayMetrics().widthPixels * 0.69f);
		// The existing layout params are changed in place before the first layout pass, so no
		// setLayoutParams call follows.
		leftDrawer.getLayoutParams().width = widthPercent;
		// 所有课程 对应Tab   注册 所有课程Tab   注册监听
		allCourseTab = ViewFinder.find(this, R.id.layout_all);
		allCourseTab.setOnClickListener(this);
		
		// 我的课程对应Tab 
		myCourseTab = ViewFinder.find(this, R.id.layout_me);
		myCourseTab.setOnClickListener(this);
		
		// 我的收藏 设置图片 选中，非选中状态   注册 选中监听
		collectButton = ViewFinder.find(this, R.id.btn_collect);
		ViewFinder.setDrawables(collectButton, R.drawable.sidebar_collect,
				R.drawable.sidebar_collect1, -1, -1);
		collectButton.setOnClickListener(this);
		
		// 我的下载 设置图片 选中，非选中状态 注册 选中监听
		downloadButton = ViewFinder.find(this, R.id.btn_download);
		ViewFinder.setDrawables(downloadButton, R.drawable.sidebar_download,
				R.drawable.sidebar_download1, -1, -1);
		downloadButton.setOnClickListener(this);
		
		// 消息 设置图片 选中，非选中状态 注册 选中监听
		messageButton = ViewFinder.find(this, R.id.btn_message);
		ViewFinder.setDrawables(messageButton, R.drawable.sidebar_message,
				R.drawable.sidebar_message1, -1, -1);
		messageButton.setOnClickListener(this);
		
		// 设置  设置图片 选中，非选中状态 注册 选中监听
		settingButton = ViewFinder.find(this, R.id.btn_setting);
		ViewFinder.setDrawables(settingButton, R.drawable.sidebar_setting,
				R.drawable.sidebar_setting1, -1, -1);
		settingButton.setOnClickListener(this);

		// 订阅 监听
		subscribeButton = (ImageView) findViewById(R.id.btn_dingyue);
		subscribeButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Most drawer actions follow one pattern: an empty stored userId sends the user to
		// LoginActivity instead of the target screen.
		switch (v.getId()) {
		case R.id.btn_dingyue:
			String userId2 = PrefsUtil.getString("userId", "");
			if (userId2.equals("")) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				startActivity(new Intent(this, BBSActivity.class));
			}
			break;
		case R.id.iv_user_icon:
		case R.id.tv_user_name:
		case R.id.btn_setting:
			// The drawer is closed before the launch, so it is already shut when the user returns.
			drawerLayout.closeDrawers();
			String userId = PrefsUtil.getString("userId", "");
			if (userId.equals("")) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				startActivity(new Intent(this, SettingActivity.class));
			}
			break;
		case R.id.layout_me:
			// These two rows drive switchPager, which also repaints both rows through
			// updateSidebar.
			switchPager(mePager);
			break;
		case R.id.layout_all:
			switchPager(allPager);
			break;
		case R.id.btn_collect:
			drawerLayout.closeDrawers();
			String userId1 = PrefsUtil.getString("userId", "");
			if (userId1.equals("")) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				startActivity(new Intent(this, MyCollectActivity.class));
			}
			break;
		case R.id.btn_download:
			drawerLayout.closeDrawers();
			String userId3 = PrefsUtil.getString("userId", "");
			if (userId3.equals("")) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				startActivity(new Intent(this, MyDownloadActivity.class));
			}
			break;
		case R.id.btn_message:
			drawerLayout.closeDrawers();
			// Messages open with no login check, unlike the other drawer buttons.
			startActivity(new Intent(this, MessageActivity.class));
			break;
		case R.id.btn_title_bar_menu:
			// Gravity.LEFT matches the drawer that initViews sizes.
			drawerLayout.openDrawer(Gravity.LEFT);
			break;
		case R.id.btn_tab_software:
			// Tab indices follow the allTabs order; the page change then fires onPageSelected,
			// which updates the tab image and title.
			allPager.setCurrentItem(2);
			break;
		case R.id.btn_tab_jinjie:
			allPager.setCurrentItem(1);
			break;
		case R.id.btn_tab_tupo:
			allPager.setCurrentItem(0);
			break;
		case R.id.btn_tab_score:
			// Score is page 1 and learn is page 0 in meFragments.
			mePager.setCurrentItem(1);
			break;
		case R.id.btn_tab_learn:
			mePager.setCurrentItem(0);
			break;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// 获取上次每日更新的日期
		String date = PrefsUtil.getString("everyday_date", "0");
		Logger.writeInfo("date:" + date);
		Logger.writeInfo("DateUtils.nowDate():" + DateUtils.nowDate());
		// 判断是否需要每日更新
		if (!date.equals(DateUtils.nowDate())) {
			// Today's date is saved right after the launch, so the daily screen opens at most once
			// for each nowDate value, even if the user leaves it at once.
			startActivity(new Intent(this, DailyUpdateActivity.class));
			PrefsUtil.put("everyday_date", DateUtils.nowDate());
		}
		// 同步管理控制器
		syncManager = new HomeController(this);
		initViews();
		syncIfLoggedIn();
		// 检查版本更新
		syncManager.checkAppVersion();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause and resume calls are paired across the two lifecycle methods.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// The drawer header is refreshed on every resume, so a login, logout or profile change
		// made in another screen shows when the user returns.
		super.onResume();
		String userId = PrefsUtil.getString("userId", "");
		if (userId.equals("")) {
			// With no user, an empty URL is passed, so the default head icon is what is shown.
			ImageLoader.load("", R.drawable.setting_head_icon, userIcon);
			userNameText.setText("登录/注册");
			learnToText.setText("");
		} else {
			ImageLoader.load(PrefsUtil.getString("headimg", ""),
					R.drawable.setting_head_icon, userIcon);
			// If the name is missing, the login/register prompt is shown even for a stored user.
			userNameText.setText(PrefsUtil.getString("userName", "登录/注册"));
			learnToText.setText(PrefsUtil.getString("learnto", ""));
		}
		MobclickAgent.onResume(this);
	}

}
