/*
 * Lists the advanced courses in a HomeListFragment and sends a tap on one to the screen that fits
 * it. The presenter made in createPresenter loads the list and hands it back through
 * showJinjieList. The base class's show then fills items, the same list the adapter was given.
 * onClick picks the target activity from the tapped course's state.
 */
package com.prisario.sik.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.prisario.sik.activity.HomeWebActivity;
import com.prisario.sik.activity.MeCourseInfoActivity;
import com.prisario.sik.adapter.JinjieCourseAdapter;
import com.prisario.sik.api.data.HomeJinjieList;
import com.prisario.sik.api.data.HomeOkamiList;
import com.prisario.sik.presenter.BaseController;
import com.prisario.sik.presenter.HomeJinjiePresenter;

import java.util.List;

/**
 * 工具: the advanced courses. A subscribed course opens as MeCourseInfoActivity, any other one as
 * its introduction, HomeWebActivity (which reads the course as a HomeOkamiList). Both report
 * changes with action_update_jieduan.
 */
public class ToolsFragment extends HomeListFragment<HomeJinjieList> {
    private HomeJinjiePresenter presenter;

    public ToolsFragment() {
        super("action_update_jieduan");
    }

    @Override
    protected BaseController<?> createPresenter() {
        // The field is kept so that load can reach this same presenter, so load depends on this
        // method having run first.
        return presenter = new HomeJinjiePresenter(this);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new JinjieCourseAdapter(getContext(), items, this);
    }

    @Override
    protected void load() {
        presenter.loadJinjieList();
    }

    public void showJinjieList(List<HomeJinjieList> list) {
        show(list);
    }

    @Override
    public void onClick(View v) {
        // Every view this fragment listens to must carry its HomeJinjieList as tag; any other tag
        // fails this cast.
        HomeJinjieList item = (HomeJinjieList) v.getTag();
        Intent intent;
        // Only is_collection 1 counts as subscribed; 0 or any other value opens the introduction.
        if (item.is_collection == 1) {
            intent = new Intent(getContext(), MeCourseInfoActivity.class);
            intent.putExtra("course_id", item.course_id);
            intent.putExtra("extra_type", "type_jinjie");
        } else {
            // The introduction screen takes a HomeOkamiList, so the four fields it needs are
            // copied over and the course travels as a JSON string.
            HomeOkamiList course = new HomeOkamiList();
            course.course_id = item.course_id;
            course.live_name = item.name;
            course.live_img = item.bgimg;
            course.okami_id = item.okami_id;
            intent = new Intent(getContext(), HomeWebActivity.class);
            intent.putExtra("homeOkamiList", JSON.toJSONString(course));
            intent.putExtra("type", "JinJieFragment");
        }
        open(intent, item);
    }
}
