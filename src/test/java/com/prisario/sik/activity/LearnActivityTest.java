/*
 * Tests LearnActivity for column 11, whose ViewPager holds one page per chapter: video, audio and
 * text pages in that order, with collect and share buttons in layout_right. setUp starts
 * ApiServer, registers two 1000 ms audio clips with ShadowMediaPlayer, opens the activity and
 * waits until three pages exist and the first shows its title. Several tests edit server.data, the
 * server's JSON, and then build a second activity whose pager reuses page views across chapters of
 * the same type. page() moves the pager and finds the child of the wanted view class; reopenWith()
 * and chapter() prepare the extra chapters.
 */
package com.prisario.sik.activity;

import static com.prisario.sik.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prisario.sik.R;
import com.prisario.sik.SdkInitializer;
import com.prisario.sik.api.data.CourseContent;
import com.prisario.sik.util.PrefsUtil;
import com.prisario.sik.view.LearnAudioView;
import com.prisario.sik.view.LearnTextView;
import com.prisario.sik.view.LearnVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LearnActivityTest {
    private ApiServer server;
    private LearnActivity activity;
    private ViewPager pager;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        PrefsUtil.put("api_base_url", server.baseUrl());
        for (String name : new String[]{"audio51.wav", "audio52.wav"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + server.port() + "/files/" + name),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        Intent intent = new Intent(SdkInitializer.context, LearnActivity.class)
                .putExtra("column_id", 11).putExtra("column_name", "色彩入门");
        activity = Robolectric.buildActivity(LearnActivity.class, intent).setup().get();
        pager = activity.findViewById(R.id.view_pager);
        // Both conditions are needed: the count shows the chapter list has arrived, and the title
        // shows the first page has bound its content.
        waitFor(() -> pager.getAdapter().getCount() == 3
                && "第一课 认识色彩".equals(text(pager, R.id.tv_title)));
    }

    @After
    public void stop() {
        // lets ButterKnife's click debouncing re-enable clicks for the next test
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Returns null instead of throwing when the id is not yet in that view, so waitFor conditions
     * can poll pages that are still being built.
     */
    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * The children of layout_right are the title-bar buttons; the tests use index 1 for collect
     * and index 2 for share.
     */
    private void clickTitleItem(int index) {
        ((ViewGroup) activity.findViewById(R.id.layout_right)).getChildAt(index).performClick();
    }

    /**
     * Switches pages without smooth scrolling and idles, so the adapter instantiates the page. It
     * then scans the pager's children, which also include neighbouring pages, for the first
     * instance of the type. If none is found, the test fails.
     */
    private <T extends View> T page(int index, Class<T> type) throws Exception {
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) {
                return type.cast(pager.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private LearnAudioView openAudioPage() throws Exception {
        // The audio page's header title appears only once its chapter's audios have loaded.
        final LearnAudioView page = page(1, LearnAudioView.class);
        waitFor(() -> "冷色与暖色".equals(text(page, R.id.tv_head_title)));
        return page;
    }

    @Test
    public void aColumnOpensWithOnePagePerChapter() throws Exception {
        final LearnTextView page = page(2, LearnTextView.class);
        // The WebView may be added after the title is set, so the wait requires both.
        waitFor(() -> "三条配色原则".equals(text(page, R.id.tv_title)) && page.findViewById(R.id.webView_text) != null);
        WebView article = page.findViewById(R.id.webView_text);
        // The article HTML goes through loadDataWithBaseURL; the shadow keeps the last call, and
        // its data must include the subtitle text.
        waitFor(() -> shadowOf(article).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(article).getLastLoadDataWithBaseURL().data.contains("三条配色原则"));
    }

    @Test
    public void collectingWhileLoggedOutOpensLogin() throws Exception {
        // No userId is set, so collecting leads to LoginActivity; peek leaves the intent queued,
        // so the condition can be polled repeatedly.
        clickTitleItem(1);
        waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void collectingRecordsTheChapterAndMarksTheIcon() throws Exception {
        PrefsUtil.put("userId", "1001");
        clickTitleItem(1);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // The pager is still on its first page, so the first collection entry records that page's
        // chapter, 31.
        assertEquals(31, server.findUser("userid", "1001").getJSONArray("collections").getJSONObject(0).getIntValue("chapter_id"));
        ImageButton collect = (ImageButton) ((ViewGroup) activity.findViewById(R.id.layout_right)).getChildAt(1);
        // After collecting, the collect button's icon switches to nav_collect1.
        assertEquals(R.drawable.nav_collect1, shadowOf(collect.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anAudioLessonPlaysAndMovesOnToTheNext() throws Exception {
        LearnAudioView page = openAudioPage();
        ViewGroup rows = page.findViewById(R.id.audio_items);
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView headPlay = page.findViewById(R.id.iv_head_play);
        assertEquals(R.drawable.audio_stop, shadowOf(headPlay.getDrawable()).getCreatedFromResId());

        // 1500 ms passes the 1000 ms clip, so its completion moves the page on to audio 52.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> page.getCurrentAudio().audio_id == 52);
    }

    @Test
    public void aLaterAudioChapterOnAReusedPagePlaysItsOwnAudio() throws Exception {
        // Adds chapters 35 and 36 as copies of the first two (video, then audio) after the
        // original three, plus audio 53 belonging only to chapter 36, so the pager gets five
        // pages.
        JSONArray chapters = server.data.getJSONArray("chapters");
        chapters.add(((JSONObject) chapters.getJSONObject(0).clone()).fluentPut("chapter_id", 35).fluentPut("listorder", 4));
        chapters.add(((JSONObject) chapters.getJSONObject(1).clone()).fluentPut("chapter_id", 36).fluentPut("listorder", 5));
        JSONArray audios = server.data.getJSONArray("audios");
        audios.add(((JSONObject) audios.getJSONObject(0).clone()).fluentPut("audio_id", 53).fluentPut("chapter_id", 36));
        // A new activity is built over the edited data, since the first one already holds its
        // chapter list.
        activity = Robolectric.buildActivity(LearnActivity.class, activity.getIntent()).setup().get();
        pager = activity.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter().getCount() == 5);
        // A row of the first audio page is started before leaving it, so that page is left
        // mid-playback.
        LearnAudioView first = openAudioPage();
        ((ViewGroup) first.findViewById(R.id.audio_items)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Visiting pages 2 and 3 in turn lets the pager recycle page views, so page 4 may reuse
        // the audio view that showed the first audio chapter.
        page(2, LearnTextView.class);
        page(3, LearnVideoView.class);

        LearnAudioView later = page(4, LearnAudioView.class);
        // Chapter 36 has only audio 53, so a single row shows the reused page was rebound to its
        // own list.
        waitFor(() -> ((ViewGroup) later.findViewById(R.id.audio_items)).getChildCount() == 1);
        ((ViewGroup) later.findViewById(R.id.audio_items)).getChildAt(0).performClick();
        // The click must select audio 53, not an audio left over from the earlier chapter.
        assertEquals(53, later.getCurrentAudio().audio_id);
    }

    /** Opens the column again with the chapters added to it. */
    private void reopenWith(int count, JSONObject... added) throws Exception {
        // Appends the given chapters to the server's list before the new activity fetches it; with
        // none given, it only rebuilds the activity over the already edited data.
        server.data.getJSONArray("chapters").addAll(java.util.Arrays.asList(added));
        activity = Robolectric.buildActivity(LearnActivity.class, activity.getIntent()).setup().get();
        pager = activity.findViewById(R.id.view_pager);
        // count is the expected total number of pages, for example 3 originals plus 2 added gives
        // 5.
        waitFor(() -> pager.getAdapter().getCount() == count);
    }

    /**
     * Copies the chapter at index, keeping its type and other fields, and gives it a new id and
     * listorder; the tests use orders 4, 5 and 6 for pages 3, 4 and 5.
     */
    private JSONObject chapter(int index, int id, int order) {
        return ((JSONObject) server.data.getJSONArray("chapters").getJSONObject(index).clone()).fluentPut("chapter_id", id).fluentPut("listorder", order);
    }

    @Test
    public void collectAndShareWaitForAColumnsChapters() throws Exception {
        // Column 13 is a copy of the second column under a new id. The intent carries only
        // column_id, and collect and share are pressed straight away, without waiting for any
        // chapter list.
        server.data.getJSONArray("columns").add(((JSONObject) server.data.getJSONArray("columns").getJSONObject(1).clone()).fluentPut("column_id", 13));
        activity = Robolectric.buildActivity(LearnActivity.class, new Intent(SdkInitializer.context, LearnActivity.class).putExtra("column_id", 13)).setup().get();
        clickTitleItem(1);
        clickTitleItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // After both clicks and an idle, the pager still counts zero pages.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void aChapterOfAnUnknownTypeIsABlankPageThatCanBeLeft() throws Exception {
        // Chapter 35 copies the first chapter but with type_menu 4, making page 3 blank; chapter
        // 36 is a plain copy at page 4.
        reopenWith(5, chapter(0, 35, 4).fluentPut("type_menu", 4), chapter(0, 36, 5));
        // Reaching page 4 passes the blank page, and going back to page 1 must still land there.
        page(4, LearnVideoView.class);
        page(1, LearnAudioView.class);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aReusedTextPageShowsItsOwnArticleInOneWebView() throws Exception {
        JSONArray articles = server.data.getJSONArray("articles");
        // Article 72 belongs to chapter 37 and has its own subtitle, so page 5's text can be told
        // apart from page 2's.
        articles.add(((JSONObject) articles.getJSONObject(0).clone()).fluentPut("article_id", 72).fluentPut("chapter_id", 37).fluentPut("subtitle", "色彩的呼应"));
        reopenWith(6, chapter(0, 35, 4), chapter(1, 36, 5), chapter(2, 37, 6));
        // Walking the pages in order lets page 5 reuse the text view from page 2.
        page(2, LearnTextView.class);
        page(3, LearnVideoView.class);
        page(4, LearnAudioView.class);
        LearnTextView later = page(5, LearnTextView.class);
        waitFor(() -> "色彩的呼应".equals(text(later, R.id.tv_title)));
        ViewGroup body = later.findViewById(R.id.relativeLayout);
        // Counts the WebViews among the body's children; rebinding the page must not add a second
        // one.
        int webViews = 0;
        for (int i = 0; i < body.getChildCount(); i++) {
            webViews += body.getChildAt(i) instanceof WebView ? 1 : 0;
        }
        assertEquals(1, webViews);

        // a chapter without articles leaves the page as it was
        later.bindCourse(JSON.parseObject("{\"list\":{\"all_article\":[]}}", CourseContent.class));
        // The title is unchanged after binding a course whose article list is empty.
        assertEquals("色彩的呼应", text(later, R.id.tv_title));
    }

    @Test
    public void anAudioChapterWithoutPicturesIsSharedAndPlayed() throws Exception {
        // Strips second_picture from every audio before reopening, so both the page and the share
        // run without pictures.
        for (Object audio : server.data.getJSONArray("audios")) {
            ((JSONObject) audio).remove("second_picture");
        }
        reopenWith(3);
        LearnAudioView page = openAudioPage();
        // Sharing from the audio page counts as done once img_actinfo_bg becomes visible.
        page.findViewById(R.id.img_share_r).performClick();
        waitFor(() -> activity.findViewById(R.id.img_actinfo_bg).getVisibility() == View.VISIBLE);

        ((ViewGroup) page.findViewById(R.id.audio_items)).getChildAt(0).performClick();
        // After sharing, playback still works, and the first row is audio 51.
        assertEquals(51, page.getCurrentAudio().audio_id);
    }

    @Test
    public void theHeaderPlayButtonOfAChapterWithoutAudioDoesNothing() throws Exception {
        // With no audios on the server, the audio page has no list, so the header play button has
        // nothing to select and getCurrentAudio stays null.
        server.data.getJSONArray("audios").clear();
        reopenWith(3);
        LearnAudioView page = page(1, LearnAudioView.class);
        page.findViewById(R.id.iv_head_play).performClick();
        assertEquals(null, page.getCurrentAudio());
    }

    @Test
    public void sharingTheCurrentAudioShowsTheSharePopup() throws Exception {
        // Waits until the audio page has loaded, so the title-bar share acts on a page that holds
        // its audios.
        openAudioPage();
        clickTitleItem(2);
        waitFor(() -> activity.findViewById(R.id.img_actinfo_bg).getVisibility() == View.VISIBLE);
        // The share shows a popup window, found as the application's latest one.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
