/*
 * Home list of HomeOkamiList rows. HomeOkamiController loads them and calls showOkamiList, which
 * fills the shared items through show, and LiveCourseAdapter draws them with this fragment as
 * click listener. A tap sends the row either to the course screen or, serialized as JSON, to the
 * web page.
 */
package com.prisario.sik.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.prisario.sik.activity.HomeWebActivity;
import com.prisario.sik.activity.MeCourseInfoActivity;
import com.prisario.sik.adapter.LiveCourseAdapter;
import com.prisario.sik.api.data.HomeOkamiList;
import com.prisario.sik.presenter.BaseController;
import com.prisario.sik.presenter.HomeOkamiController;

import java.util.List;

/**
 * 大神: the tutors' courses. A course the user has subscribed to opens as MeCourseInfoActivity,
 * any other one as its introduction, HomeWebActivity. Both report changes with
 * action_update_dashen.
 */
public class ExpertFragment extends HomeListFragment<HomeOkamiList> {
    private HomeOkamiController presenter;

    public ExpertFragment() {
        // Reloads on action_update_dashen as well as on logout.
        super("action_update_dashen");
    }

    @Override
    protected BaseController<?> createPresenter() {
        // Also kept in a field, since load runs right after this and calls the controller.
        return presenter = new HomeOkamiController(this);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new LiveCourseAdapter(getContext(), items, this);
    }

    @Override
    protected void load() {
        presenter.loadHomeOkamiList();
    }

    public void showOkamiList(List<HomeOkamiList> list) {
        show(list);
    }

    @Override
    public void onClick(View v) {
        HomeOkamiList item = (HomeOkamiList) v.getTag();
        Intent intent;
        // Only the value 1 opens the course screen; the course goes by id, together with
        // type_dashen and is_derate.
        if (item.is_collection == 1) {
            intent = new Intent(getContext(), MeCourseInfoActivity.class);
            intent.putExtra("course_id", item.course_id);
            intent.putExtra("extra_type", "type_dashen");
            intent.putExtra("is_derate", item.is_derate);
        } else {
            intent = new Intent(getContext(), HomeWebActivity.class);
            // The whole row goes as a fastjson string under homeOkamiList, with type
            // DaShenFragment.
            intent.putExtra("homeOkamiList", JSON.toJSONString(item));
            intent.putExtra("type", "DaShenFragment");
        }
        // open adds the row's index before starting the screen.
        open(intent, item);
    }
}
