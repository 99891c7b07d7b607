package com.prisario.sik.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.prisario.sik.R;
import com.prisario.sik.activity.HomeWebActivity;
import com.prisario.sik.activity.MeCourseInfoActivity;
import com.prisario.sik.adapter.LiveCourseAdapter;
import com.prisario.sik.api.data.HomeOkamiList;
import com.prisario.sik.presenter.HomeOkamiController;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 大神: the tutors' courses. A course the user has subscribed to opens as MeCourseInfoActivity,
 * any other one as its introduction, HomeWebActivity. Both report changes with
 * action_update_dashen, and the list is then loaded again.
 */
public class ExpertFragment extends Fragment implements View.OnClickListener {
    private HomeOkamiController presenter;
    private List<HomeOkamiList> items = new ArrayList<>();
    private LiveCourseAdapter adapter;
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.loadHomeOkamiList();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_list, container, false);
        RecyclerView recyclerView = ViewFinder.find(view, R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LiveCourseAdapter(getContext(), items, this);
        recyclerView.setAdapter(adapter);
        presenter = new HomeOkamiController(this);
        presenter.loadHomeOkamiList();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver, new IntentFilter("action_update_dashen"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
        presenter.release();
    }

    public void showOkamiList(List<HomeOkamiList> list) {
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void showError(String message) {
        ToastUtils.show(getContext(), message);
    }

    @Override
    public void onClick(View v) {
        HomeOkamiList item = (HomeOkamiList) v.getTag();
        Intent intent;
        if (item.is_collection == 1) {
            intent = new Intent(getContext(), MeCourseInfoActivity.class);
            intent.putExtra("course_id", item.course_id);
            intent.putExtra("extra_type", "type_dashen");
            intent.putExtra("is_derate", item.is_derate);
        } else {
            intent = new Intent(getContext(), HomeWebActivity.class);
            intent.putExtra("homeOkamiList", JSON.toJSONString(item));
            intent.putExtra("type", "DaShenFragment");
        }
        intent.putExtra("index", items.indexOf(item));
        startActivity(intent);
    }
}
