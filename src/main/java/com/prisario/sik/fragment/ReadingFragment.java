/*
 * Home list of HomeJieduList rows. HomeListPresenter loads them and calls showCourses, which
 * replaces the shared items, and JieduCourseAdapter shows them with this fragment as click
 * listener. A tap opens either the reading by id and title or its page, with the row passed as
 * JSON.
 */
package com.prisario.sik.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.prisario.sik.activity.HomeWebForJieDuActivity;
import com.prisario.sik.activity.JieDuActivity;
import com.prisario.sik.adapter.JieduCourseAdapter;
import com.prisario.sik.api.data.HomeJieduList;
import com.prisario.sik.presenter.BaseController;
import com.prisario.sik.presenter.HomeListPresenter;

import java.util.List;

/**
 * 解读: the readings. A reading the user has joined opens as JieDuActivity, any other one as its
 * page, HomeWebForJieDuActivity. Joining (action_update_jiedu) and leaving (action_update_data)
 * load the list again.
 */
public class ReadingFragment extends HomeListFragment<HomeJieduList> {
    private HomeListPresenter presenter;

    public ReadingFragment() {
        // Two actions besides logout trigger a reload.
        super("action_update_jiedu", "action_update_data");
    }

    @Override
    protected BaseController<?> createPresenter() {
        // Also kept in a field, since load runs right after and needs it.
        return presenter = new HomeListPresenter(this);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new JieduCourseAdapter(getContext(), items, this);
    }

    @Override
    protected void load() {
        presenter.loadCourseList();
    }

    public void showCourses(List<HomeJieduList> list) {
        show(list);
    }

    @Override
    public void onClick(View v) {
        HomeJieduList item = (HomeJieduList) v.getTag();
        Intent intent;
        // Only is_start 1 opens the reading itself, which goes by read_id and read_title.
        if (item.is_start == 1) {
            intent = new Intent(getContext(), JieDuActivity.class);
            intent.putExtra("read_id", item.read_id);
            intent.putExtra("read_title", item.read_title);
        } else {
            intent = new Intent(getContext(), HomeWebForJieDuActivity.class);
            // The row goes as a fastjson string under the key homeOkamiList, the same key
            // ExpertFragment uses.
            intent.putExtra("homeOkamiList", JSON.toJSONString(item));
        }
        // Adds the row's index before starting the screen.
        open(intent, item);
    }
}
