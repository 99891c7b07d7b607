/*
 * Checks the exercise screen's answering, scoring and result upload against an ApiServer, with
 * userId set so that results land on that user's record. open builds the activity and waits for
 * the adapter to hold one row per question plus the trailing submit row. row scrolls a position
 * into view so that its holder exists, and option and choose click options inside it. submit taps
 * the last row and reads the score from the dialog, and background reads which drawable an option
 * was marked with. result reads the first entry of the user's test_results, which exists only
 * after a submit.
 */
package com.prisario.sik.activity;

import static com.prisario.sik.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prisario.sik.R;
import com.prisario.sik.SdkInitializer;
import com.prisario.sik.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ExercisesActivityTest {
    private ApiServer server;
    private RecyclerView rows;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        PrefsUtil.put("api_base_url", server.baseUrl());
        PrefsUtil.put("userId", "1001");
    }

    @After
    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    private ExercisesActivity open(Intent intent, int questions) throws Exception {
        ExercisesActivity activity = Robolectric.buildActivity(ExercisesActivity.class, intent).setup().get();
        rows = activity.findViewById(R.id.recycler_view);
        // The adapter is set only once the questions have loaded, hence the null check; the extra
        // item counted here is the submit row.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == questions + 1);
        return activity;
    }

    /** The row at the position (a question, or the submit button after the last), scrolled into view. */
    private View row(int position) {
        rows.scrollToPosition(position);
        // Idling lets the scroll lay out the target row; without it
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private View option(int question, int index) {
        return ((ViewGroup) row(question).findViewById(R.id.layout_option)).getChildAt(index);
    }

    private void choose(int question, int... options) {
        for (int index : options) {
            option(question, index).performClick();
        }
    }

    private String submit(int questions) throws Exception {
        row(questions).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    private int background(int question, int index) {
        // The option's first child carries the background, and getCreatedFromResId reports which
        // drawable resource it was built from.
        return shadowOf(((ViewGroup) option(question, index)).getChildAt(0).getBackground()).getCreatedFromResId();
    }

    private JSONObject result() {
        return server.findUser("userid", "1001").getJSONArray("test_results").getJSONObject(0);
    }

    @Test
    public void theGraduationTestIsScoredAndMarked() throws Exception {
        // as my course's footer opens it
        open(new Intent(SdkInitializer.context, ExercisesActivity.class).putExtra("course_id", "1").putExtra("type", 0), 3);
        // Question 0 gets option 3, and question 1 keeps both options 0 and 1 because it allows
        // several picks.
        choose(0, 3);
        choose(1, 0, 1);
        // a single choice moves to the option tapped last
        choose(2, 0, 1);

        // Two of three correct gives 66.7, shown rounded as 67, and the record still counts as a
        // pass.
        assertEquals("67", submit(3));
        assertEquals(1, result().getIntValue("course_id"));
        assertEquals(1, result().getIntValue("is_pass"));
        // After submitting, the right pick is marked right, question 2's last (wrong) pick is
        // marked error, and its deselected first pick stays plain.
        assertEquals(R.drawable.bg_question_option_right, background(0, 3));
        assertEquals(R.drawable.bg_question_option_error, background(2, 1));
        assertEquals(R.drawable.bg_question_option, background(2, 0));
    }

    @Test
    public void aLessonsExercisesAreSentWithTheirChapterAndColumn() throws Exception {
        // as a lesson's "批改作业" / "实效练习" label opens it
        Intent intent = new Intent("com.prisario.sik.activity.ExercisesActivity").putExtra("chapter_id", "31").putExtra("type", 1);
        // The intent names only an action string, so this first confirms that the manifest routes
        // the action to ExercisesActivity.
        assertEquals(ExercisesActivity.class.getName(),
                SdkInitializer.context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ExercisesActivity activity = open(intent, 2);
        assertEquals("第一课 认识色彩", ((TextView) activity.findViewById(R.id.tv_chapter_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_test_name).getVisibility());
        choose(0, 0);
        choose(1, 0, 1);

        assertEquals("100", submit(2));
        assertEquals(31, result().getIntValue("chapter_id"));
    }

    @Test
    public void aRedrawnQuestionKeepsItsEarlierPicks() throws Exception {
        open(new Intent("com.prisario.sik.activity.ExercisesActivity").putExtra("chapter_id", "31").putExtra("type", 1), 2);
        choose(0, 0);
        choose(1, 0);
        // Rebinding question 1 must restore its pick of option 0. The later pick of option 1 then
        // scores 100 only if that earlier pick survived, since the previous test scores 100 with
        // both picks.
        rows.getAdapter().notifyItemChanged(1);
        choose(1, 1);
        assertEquals("100", submit(2));
    }
}
