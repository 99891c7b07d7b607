/*
 * Shows a list of quiz questions for a chapter or a course, lets the user pick options and submits
 * the picks. onCreate reads the type and id from the intent, then ExercisesPresenter loads the
 * questions on a background thread, splits each subject's options into right and error lists, and
 * hands them to showQuestions on the main thread. The RecyclerView adapter renders one row per
 * subject plus a footer whose click calls the matching submit method. Selections are stored on
 * each Subject by OptionSelectListener; after a successful submit every subject is flagged
 * submitted and the list is redrawn to mark picks as right or wrong.
 */
package com.prisario.sik.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prisario.sik.R;
import com.prisario.sik.SdkInitializer;
import com.prisario.sik.api.data.Questions;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.util.PrefsUtil;
import com.prisario.sik.log.Logger;
import com.prisario.sik.presenter.BaseController;
import com.prisario.sik.view.TitleBarIconView;
import com.prisario.sik.view.WrapContentDraweeView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExercisesActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.title_bar)
    TitleBarIconView titleBarIconView;

    @BindView(R.id.tv_chapter_name)
    TextView tvChapterName;

    @BindView(R.id.tv_test_name)
    TextView tvTestName;

    /**
     * Created in onCreate after the views are bound; the load calls and the footer's click handler
     * go through it.
     */
    private ExercisesPresenter presenter;

    // 1: chapter exercises, 0: course exercises
    private int exerciseType;
    /**
     * Chapter id when exerciseType is 1, course id when it is 0; any other type leaves it null and
     * onCreate finishes.
     */
    private String targetId;

    /**
     * Backing list for the adapter: row i shows subjects.get(i) and the extra last row is the
     * submit footer. The same Subject objects go to the submit calls, which read their
     * selectOptions and set isSubmit on them.
     */
    private List<Questions.Subject> subjects = new ArrayList<>();
    /**
     * Last loaded set; read for is_pass when rows are drawn and for the chapter and section ids on
     * a chapter submit. Null until showQuestions runs, which is also when the adapter is attached.
     */
    private Questions questions;

    /**
     * Shows a plain dialog with the submit result or the error message.
     */
    private void showAlert(String title, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton("", null);
        builder.show();
    }

    /**
     * Records a subject's picks each time its option layout's selection changes. One instance
     * lives on each option layout, kept in the layout's tag, and its subject field is repointed on
     * every bind, so picks land on the subject the row currently shows.
     */
    private class OptionSelectListener implements TagFlowLayout.OnSelectListener {

        private Questions.Subject subject;

        @Override
        public void onSelected(Set<Integer> selectPosSet) {
            if(selectPosSet != null){
                // Rebuilt from the full set of selected positions on each change rather than
                // updated one pick at a time.
                subject.selectOptions.clear();
                boolean isRight = true;
                for(Integer pos : selectPosSet){
                    Questions.Option option = subject.subject_option.get(pos);
                    subject.selectOptions.add(option);
                    if(isRight && subject.errorOptions.contains(option)){
                        isRight = false;
                    }
                }
                // Right only if no picked option is an error option and the pick count equals the
                // number of right options. With right options A and C: picking A and C is right;
                // picking A alone fails the count; picking A and B fails because B is an error
                // option.
                if(isRight && subject.selectOptions.size() == subject.rightOptions.size()){
                    subject.isRight = true;
                }else{
                    subject.isRight = false;
                }
                Logger.debug(ExercisesActivity.class.getSimpleName(), subject.subject_name + ""+ (subject.isRight ? "" : ""));
            }
        }
    }

    /**
     * Used for both row kinds; for the footer the item view is a bare TextView, so the three
     * fields are not found there and must not be used at that position.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder{

        @Nullable @BindView(R.id.tv_questions)
        TextView tvQuestions;

        @Nullable @BindView(R.id.wcd_image)
        WrapContentDraweeView wcdImage;

        @Nullable @BindView(R.id.layout_option) TagFlowLayout layoutOption;

        public ViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private RecyclerView.Adapter<ViewHolder> adapter = new RecyclerView.Adapter<ViewHolder>() {
        @Override public int getItemCount() {
            // One extra item for the submit footer: 3 subjects give 4 items, with position 3 the
            // footer.
            return subjects.size() + 1;
        }

        /**
         * 0 for question item view
         * 1 for footer view
         */
        @Override public int getItemViewType(int position) {
            if(position == subjects.size()){
                return 1;
            }
            return 0;
        }

        @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder;
            if(viewType == 0){
                View itemView = getLayoutInflater().inflate(R.layout.item_subject, parent, false);
                viewHolder = new ViewHolder(itemView);
            }else{
                // The footer is built in code, full width, with a fixed height and vertical
                // margins from dimens; it carries none of the row ids.
                TextView button = new TextView(getApplicationContext());
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.height_90px));
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.height_40px);
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.height_40px);
                button.setLayoutParams(layoutParams);
                button.setBackgroundColor(Color.BLACK);
                button.setGravity(Gravity.CENTER);
                button.setTextColor(Color.WHITE);
                button.setText("");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Chapter mode passes the loaded Questions so the chapter and section ids
                        // can be read; course mode needs only the course id.
                        if(exerciseType == 1){
                            presenter.submitChapter(questions, subjects);
                        }else{
                            presenter.submitCourse(targetId, subjects);
                        }
                    }
                });
                viewHolder = new ViewHolder(button);
            }

            return viewHolder;
        }

        @Override public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Footer position: it has no subject to bind, and it is hidden when the set is already
            // passed.
            if(position == subjects.size()){
                if(questions.is_pass == 1){
                    holder.itemView.setVisibility(View.GONE);
                }
                return;
            }

            final Questions.Subject subject = subjects.get(position);
            String subjectDesc = "";
            // Only types 2 and 3 set a description; it is shown grey in parentheses after the
            // subject name.
            switch(subject.subject_type){
                case 2:
                    subjectDesc = "";
                    break;
                case 3:
                    subjectDesc = "";
                    break;
            }
            holder.tvQuestions.setText(Html.fromHtml(String.format("<html>%s<font color=\"#888888\">(%s)</font></html>", subject.subject_name, subjectDesc)));
            holder.wcdImage.setImageURI(Uri.parse(subject.subject_img));

            // Type 2 allows any number of picks, type 3 only one; any other type keeps whatever
            // limit the recycled layout last had.
            if(subject.subject_type == 2){
                holder.layoutOption.setMaxSelectCount(-1);
            }else if(subject.subject_type == 3){
                holder.layoutOption.setMaxSelectCount(1);
            }

            // A new adapter on each bind, so option views are rebuilt from the subject's current
            // state whenever the row is shown or the list is refreshed.
            TagAdapter<Questions.Option> optionAdapter = new TagAdapter<Questions.Option>(subject.subject_option) {
                @Override public View getView(FlowLayout parent, int position, Questions.Option option) {
                    return createOptionView(parent, position, option);
                }

                private View createOptionView(FlowLayout parent, int position, Questions.Option option){
                    TextView textView = new TextView(getApplicationContext());
                    // Style order: after submit, a picked option takes right or error styling from
                    // the subject's overall result and the layout stops taking clicks; otherwise,
                    // if the set is passed, correct options are highlighted and the layout is also
                    // made unclickable; otherwise options use the selectable color state list.
                    if(subject.isSubmit && subject.selectOptions.contains(option)){
                        if(subject.isRight){
                            textView.setBackgroundResource(R.drawable.bg_question_option_right);
                            textView.setTextColor(Color.BLACK);
                        }else{
                            textView.setBackgroundResource(R.drawable.bg_question_option_error);
                            textView.setTextColor(Color.WHITE);
                        }
                        holder.layoutOption.setClickable(false);
                    }else{
                        if(questions.is_pass == 1){
                            if(option.is_correct == 1){
                                textView.setBackgroundResource(R.drawable.bg_question_option_checked);
                                textView.setTextColor(Color.WHITE);
                            }else{
                                textView.setBackgroundResource(R.drawable.bg_question_option);
                                textView.setTextColor(Color.parseColor(""));
                            }
                            holder.layoutOption.setClickable(false);
                        }else{
                            textView.setBackgroundResource(R.drawable.bg_question_option);
                            textView.setTextColor(getResources().getColorStateList(R.color.bg_question_option));
                        }
                    }

                    textView.setText(option.option_name);
                    return textView;
                }
            };
            // A rebound row shows the options already picked, so a later tap adds to them.
            Set<Integer> picked = new HashSet<>();
            for (Questions.Option option : subject.selectOptions) {
                picked.add(subject.subject_option.indexOf(option));
            }
            optionAdapter.setSelectedList(picked);
            holder.layoutOption.setAdapter(optionAdapter);

            // The listener is made once per layout and kept in its tag, so a recycled row reuses
            // it instead of adding another.
            Object tag = holder.layoutOption.getTag();
            OptionSelectListener listener;
            if(tag == null) {
                listener = new OptionSelectListener();
                holder.layoutOption.setOnSelectListener(listener);
                holder.layoutOption.setTag(listener);
            }else{
                listener = (OptionSelectListener)tag;
            }

            // Must run on every bind, or a recycled row would write picks into the subject it
            // showed before.
            listener.subject = subject;
        }
    };

    /**
     * Called on the main thread by the presenter. It appends rather than replaces, so each call
     * adds to subjects; the adapter is attached only here, which is what makes the rows appear.
     */
    public void showQuestions(Questions questions){
        this.questions = questions;
        // Chapter and test names are shown only in chapter mode.
        if(exerciseType == 1){
            tvChapterName.setText(questions.chapter_name);
            tvChapterName.setVisibility(View.VISIBLE);
            tvTestName.setText(questions.test_name);
            tvTestName.setVisibility(View.VISIBLE);
        }
        this.subjects.addAll(this.questions.questions_list);
        recyclerView.setAdapter(adapter);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing type yields -1 and closes the screen.
        exerciseType = intent.getIntExtra("type", -1);
        if(exerciseType < 0){
            finish();
            return;
        }
        // Type 1 reads chapter_id and type 0 reads course_id; a type such as 2 reads neither, so
        // targetId stays null and the empty check below finishes the activity.
        if(exerciseType == 1){
            targetId = intent.getStringExtra("chapter_id");
        }else if(exerciseType == 0){
            targetId = intent.getStringExtra("course_id");
        }
        if(TextUtils.isEmpty(targetId)){
            finish();
            return;
        }

        setContentView(R.layout.activity_exercises);
        // Binding must follow setContentView, since the views are looked up in that layout.
        ButterKnife.bind(this);

        titleBarIconView.setTitleText(exerciseType == 0 ? "" : "");
        titleBarIconView.setOnItemClickListener(new TitleBarIconView.OnRightItemClickListener() {
            @Override public void onBackClick() {
                finish();
            }
            @Override public void onRightItemClick(TitleBarIconView.RightItem rightItem, ImageButton itemImageView) {
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Type 0 loads a course; the only other type that gets this far is 1, which loads a
        // chapter.
        presenter = new ExercisesPresenter(this);
        if(exerciseType == 0){
            presenter.loadCourse(targetId);
        }else{
            presenter.loadChapter(targetId);
        }
    }


    /**
     * Runs the network calls off the main thread and posts results back; when getActivity returns
     * null, the main-thread step does nothing.
     */
    private static final class ExercisesPresenter extends BaseController<ExercisesActivity> {
        public ExercisesPresenter(ExercisesActivity act) {
            super(act);
        }

        public void loadCourse(final String courseId){
            SdkInitializer.runInBackground(new Runnable() {
                @Override public void run() {
                    final Questions questions = api.getGraduationList(PrefsUtil.getString("userId", ""), courseId);
                    // A null result ends the load with nothing shown.
                    if(questions != null){

                        // Splits options by is_correct == 1 into rightOptions and errorOptions;
                        // OptionSelectListener judges each answer against these lists.
                        for(Questions.Subject subject : questions.questions_list){
                            for(Questions.Option option : subject.subject_option){
                                if(option.is_correct == 1){
                                    subject.rightOptions.add(option);
                                }else{
                                    subject.errorOptions.add(option);
                                }
                            }
                        }

                        SdkInitializer.runOnMainThread(new Runnable() {
                            @Override public void run() {
                                ExercisesActivity activity = getActivity();
                                if(activity != null){
                                    activity.showQuestions(questions);
                                }
                            }
                        });
                    }
                }
            });
        }

        /**
         * Same flow as loadCourse, but fetched from the chapter endpoint.
         */
        public void loadChapter(final String chapterId){
            SdkInitializer.runInBackground(new Runnable() {
                @Override public void run() {
                    final Questions questions = api.getAnswerList(PrefsUtil.getString("userId", ""), chapterId);
                    if(questions != null){

                        for(Questions.Subject subject : questions.questions_list){
                            for(Questions.Option option : subject.subject_option){
                                if(option.is_correct == 1){
                                    subject.rightOptions.add(option);
                                }else{
                                    subject.errorOptions.add(option);
                                }
                            }
                        }

                        SdkInitializer.runOnMainThread(new Runnable() {
                            @Override public void run() {
                                ExercisesActivity activity = getActivity();
                                if(activity != null){
                                    activity.showQuestions(questions);
                                }
                            }
                        });
                    }
                }
            });
        }

        /**
         * Sends every subject's picks for a course in one request, then reports the score or the
         * error.
         */
        public void submitCourse(final String courseId, final List<Questions.Subject> subjects) {
            SdkInitializer.runInBackground(new Runnable() {
                @Override public void run() {
                    JSONArray requestArray = new JSONArray();
                    for (Questions.Subject subject : subjects) {
                        // nothing is sent once any subject has been submitted
                        if (subject.isSubmit) {
                            return;
                        }
                        // Each entry is {subject_id, subject_type, user_select: [option ids]}; a
                        // subject with no picks sends an empty user_select.
                        JSONObject requestOption = new JSONObject();
                        requestOption.put("subject_id", subject.subject_id);
                        requestOption.put("subject_type", subject.subject_type);

                        JSONArray userSelect = new JSONArray();
                        for (Questions.Option option : subject.selectOptions) {
                            userSelect.add(option.option_id);
                        }

                        requestOption.put("user_select", userSelect);

                        requestArray.add(requestOption);
                    }

                    final ApiResponse response = api.saveUserGraduation(PrefsUtil.getString("userId", ""), courseId, requestArray.toJSONString());

                    // Only a successful response flags the subjects submitted; that flag drives
                    // the right or error styling and stops later submits from sending anything.
                    if (response.isSuccess()) {
                        for (Questions.Subject subject : subjects) {
                            subject.isSubmit = true;
                        }
                    }

                    SdkInitializer.runOnMainThread(new Runnable() {
                        @Override public void run() {
                            ExercisesActivity activity = getActivity();
                            if (activity != null) {
                                String title = "";
                                String message;
                                boolean refresh;
                                // On success the message is built from the score field of the
                                // response data and the list is redrawn so picked options show
                                // their result; on failure the server message is shown and nothing
                                // is redrawn.
                                if(response.isSuccess()){
                                    JSONObject data = response.getDataObject();
                                    String score = data.getString("score");
                                    data.getString("is_pass");
                                    message = "" + score + "";
                                    refresh = true;
                                }else{
                                    message = response.getMessage();
                                    refresh = false;
                                }
                                activity.showAlert(title, message);
                                if(refresh) {
                                    activity.adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            });
        }

        /**
         * Chapter variant of submitCourse: the same request body, sent with the loaded set's
         * chapter and section ids as strings.
         */
        public void submitChapter(final Questions questions,final List<Questions.Subject> subjects){
            SdkInitializer.runInBackground(new Runnable() {
                @Override public void run() {
                    JSONArray requestArray = new JSONArray();
                    for(Questions.Subject subject : subjects){
                        // nothing is sent once any subject has been submitted
                        if(subject.isSubmit){
                            return;
                        }
                        JSONObject requestOption = new JSONObject();
                        requestOption.put("subject_id", subject.subject_id);
                        requestOption.put("subject_type", subject.subject_type);

                        JSONArray userSelect = new JSONArray();
                        for (Questions.Option option : subject.selectOptions) {
                            userSelect.add(option.option_id);
                        }

                        requestOption.put("user_select", userSelect);

                        requestArray.add(requestOption);
                    }

                    final ApiResponse response = api.saveUserAnswer(PrefsUtil.getString("userId", ""), String.valueOf(questions.chapter_id), String.valueOf(questions.section_id), requestArray.toJSONString());

                    if(response.isSuccess()){
                        for(Questions.Subject subject : subjects){
                            subject.isSubmit = true;
                        }
                    }

                    SdkInitializer.runOnMainThread(new Runnable() {
                        @Override public void run() {
                            ExercisesActivity activity = getActivity();
                            if(activity != null){

                                String title = "";
                                String message;
                                boolean refresh = false;
                                if(response.isSuccess()){
                                    JSONObject data = response.getDataObject();
                                    String score = data.getString("score");
                                    data.getString("is_pass");
                                    message = "" + score + "";
                                    refresh = true;
                                }else{
                                    message = response.getMessage();
                                }
                                activity.showAlert(title, message);
                                if(refresh) {
                                    activity.adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            });
        }
    }
}
