/*
 * Covers the home screen's tabs, drawer, daily-lesson launch and version check against an
 * ApiServer. @Before marks today's daily lesson as already shown and serves app_version "1", so
 * neither the daily screen nor the upgrade dialog appears unless a test changes them. The find
 * pair lays out the window at 480x800 and searches a fragment's visible views for a TextView with
 * the given text, polling until background loads have bound it. clickRow clicks that view's parent
 * and returns the started intent. rebindFirstRowToSecond rebinds a list's first holder to position
 * 1 so that it behaves like a recycled row.
 */
package com.prisario.sik.activity;

import static com.prisario.sik.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;
import com.prisario.sik.fragment.ExpertFragment;
import com.prisario.sik.fragment.ReadingFragment;
import com.prisario.sik.fragment.ToolsFragment;
import com.prisario.sik.util.DateUtils;
import com.prisario.sik.util.PrefsUtil;

import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private ApiServer server;
    private HomeActivity activity;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        PrefsUtil.put("api_base_url", server.baseUrl());
        // With today's date stored, opening the home screen skips DailyUpdateActivity;
        // theDailyLessonOpensOncePerDay overrides this.
        PrefsUtil.put("everyday_date", DateUtils.nowDate());
        // The upgrade test alone raises this to "2" and is the only test that expects the dialog.
        server.data.getJSONObject("app_version").put("app_version", "1");
    }

    @After
    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    private void open() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The view of the page holding the text, after the background work has posted its result. */
    private View find(final Class<? extends Fragment> page, final String text) throws Exception {
        // A one-element array lets the lambda hand its match out, because locals captured by a
        // lambda must be effectively final.
        final View[] found = new View[1];
        waitFor(() -> {
            View root = activity.getWindow().getDecorView();
            // Rows exist only once the RecyclerViews are laid out, so each poll first measures and
            // lays out the whole window at a fixed 480x800.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(fragment) && fragment.getView() != null) {
                    // If several fragments match the class, the last one checked decides; a miss
                    // there sets found[0] back to null.
                    found[0] = find(fragment.getView(), text);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View find(View view, String text) {
        // Hidden subtrees are skipped entirely, so text on a page that is not visible is never
        // returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Intent clickRow(Class<? extends Fragment> page, String text) throws Exception {
        ((View) find(page, text).getParent()).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aLoggedInUserIsSyncedAndTheirAddedCourseOpensAsMyCourse() throws Exception {
        PrefsUtil.put("userId", "1001");
        JSONObject added = new JSONObject();
        added.put("course_id", 1);
        // Putting course 1 in the user's collections marks it as added, so its row opens
        // MeCourseInfoActivity while course 2's row opens the introduction page.
        server.findUser("userid", "1001").getJSONArray("collections").add(added);
        open();
        // Waits until the sync has stamped last_login on the server's user record before any row
        // is clicked.
        waitFor(() -> server.findUser("userid", "1001").containsKey("last_login"));

        Intent mine = clickRow(ExpertFragment.class, "色彩基础课");
        assertEquals(MeCourseInfoActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals("type_dashen", mine.getStringExtra("extra_type"));
        Intent intro = clickRow(ExpertFragment.class, "构图大师课");
        assertEquals(HomeWebActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("DaShenFragment", intro.getStringExtra("type"));
        assertTrue(intro.getStringExtra("homeOkamiList").contains("\"course_id\":\"2\""));
    }

    /** The first row of the list holding the view, bound again to the list's second item, as a recycled row is. */
    private static View rebindFirstRowToSecond(View inList) {
        // Climbs from the found view to the RecyclerView that encloses it.
        while (!(inList instanceof RecyclerView)) {
            inList = (View) inList.getParent();
        }
        RecyclerView.ViewHolder first = ((RecyclerView) inList).findViewHolderForAdapterPosition(0);
        ((RecyclerView) inList).getAdapter().onBindViewHolder(first, 1);
        return first.itemView;
    }

    @Test
    public void aRecycledRowShowsItsOwnTimeAndCover() throws Exception {
        JSONObject live = server.data.getJSONArray("courses").getJSONObject(1);
        live.put("live_type", 1);
        // Turns course 2 into a live course with a start time in epoch seconds, which its row must
        // show formatted with a leading space.
        live.put("live_time", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-20 14:30").getTime() / 1000));
        // The second reading gets an empty cover, so rebinding must replace the first row's image
        // and not leave it behind.
        server.data.getJSONArray("readings").getJSONObject(1).put("cover_img", "");
        open();
        View course = rebindFirstRowToSecond(find(ExpertFragment.class, "色彩基础课"));
        assertEquals(View.VISIBLE, course.findViewById(R.id.tv_time).getVisibility());
        assertEquals(" 2026-12-20 14:30", ((TextView) course.findViewById(R.id.tv_time)).getText().toString());

        activity.findViewById(R.id.btn_tab_software).performClick();
        View reading = find(ReadingFragment.class, "色彩的故事");
        // Climbs to the row container view_course, whose img_bg holds the cover.
        while (reading.getId() != R.id.view_course) {
            reading = (View) reading.getParent();
        }
        // a new load (of nothing) replaces the first cover's
        String cover = ((AbstractDraweeController) ((SimpleDraweeView) reading.findViewById(R.id.img_bg)).getController()).getId();
        reading = rebindFirstRowToSecond(reading);
        // A different controller id shows that the cover view was given a new load instead of
        // keeping the first row's image.
        assertNotEquals(cover, ((AbstractDraweeController) ((SimpleDraweeView) reading.findViewById(R.id.img_bg)).getController()).getId());
    }

    @Test
    public void theToolsAndReadingTabsListTheirCourses() throws Exception {
        PrefsUtil.put("userId", "1001");
        open();
        activity.findViewById(R.id.btn_tab_jinjie).performClick();
        assertEquals("工具", ((TextView) activity.findViewById(R.id.tv_title_bar_text)).getText().toString());
        Intent intro = clickRow(ToolsFragment.class, "构图大师课");
        assertEquals("JinJieFragment", intro.getStringExtra("type"));
        // Replays the introduction intent into a real HomeWebActivity to follow the subscribe path
        // on to PayActivity.
        HomeWebActivity web = Robolectric.buildActivity(HomeWebActivity.class, intro).setup().get();
        waitFor(() -> web.findViewById(R.id.view_addstudy).getVisibility() == View.VISIBLE);
        assertEquals("构图大师课", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        web.findViewById(R.id.view_addstudy).performClick();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        assertEquals("构图大师课", ((TextView) pay.findViewById(R.id.tv_column_name)).getText().toString());
        // The lecturer line is filled in later by a request, so it is polled for rather than
        // asserted once.
        waitFor(() -> ((TextView) pay.findViewById(R.id.tv_dashen_name)).getText().toString().equals("周岚 美术学院讲师"));

        activity.findViewById(R.id.btn_tab_software).performClick();
        Intent joined = clickRow(ReadingFragment.class, "色彩的故事");
        assertEquals(JieDuActivity.class.getName(), joined.getComponent().getClassName());
        // The two readings open different screens: the first goes to JieDuActivity and the second
        // to HomeWebForJieDuActivity.
        assertEquals(HomeWebForJieDuActivity.class.getName(), clickRow(ReadingFragment.class, "构图的秘密").getComponent().getClassName());
    }

    @Test
    public void theDrawerShowsTheUserAndSendsALoggedOutUserToLogin() throws Exception {
        open();
        // Without a userId the drawer shows the login prompt, and the collect button sends the
        // user to LoginActivity.
        assertEquals("登录/注册", ((TextView) activity.findViewById(R.id.layout_left_drawer).findViewById(R.id.tv_user_name)).getText().toString());
        activity.findViewById(R.id.btn_collect).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.layout_me).performClick();
        assertEquals("我的课程", ((TextView) activity.findViewById(R.id.tv_title_bar_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_pager_me).getVisibility());
    }

    @Test
    public void theDailyLessonOpensOncePerDay() {
        // "0" never equals today's date, so the first open launches the daily lesson and stores
        // today; the second open finds today stored and starts nothing.
        PrefsUtil.put("everyday_date", "0");
        open();
        assertEquals(DailyUpdateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(DateUtils.nowDate(), PrefsUtil.getString("everyday_date", ""));

        open();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aNewerAppVersionOffersTheUpgrade() throws Exception {
        server.data.getJSONObject("app_version").put("app_version", "2");
        open();
        // The version check answers asynchronously, and the dialog appears once the response
        // reports "2".
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so that the positive button's handler starts its intent before
        // the intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent upgrade = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
        assertEquals(server.data.getJSONObject("app_version").getString("app_link"), upgrade.getDataString());
    }
}
