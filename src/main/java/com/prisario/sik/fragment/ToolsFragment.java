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
import com.prisario.sik.adapter.JinjieCourseAdapter;
import com.prisario.sik.api.data.HomeJinjieList;
import com.prisario.sik.presenter.HomeJinjiePresenter;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具: the advanced courses. A subscribed course opens as MeCourseInfoActivity, any other one as
 * its introduction, HomeWebActivity (which reads the course id from the JSON). Both report changes
 * with action_update_jieduan, and the list is then loaded again.
 */
public class ToolsFragment extends Fragment implements View.OnClickListener {
    private HomeJinjiePresenter presenter;
    private List<HomeJinjieList> items = new ArrayList<>();
    private JinjieCourseAdapter adapter;
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.loadJinjieList();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_list, container, false);
        RecyclerView recyclerView = ViewFinder.find(view, R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new JinjieCourseAdapter(getContext(), items, this);
        recyclerView.setAdapter(adapter);
        presenter = new HomeJinjiePresenter(this);
        presenter.loadJinjieList();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver, new IntentFilter("action_update_jieduan"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
        presenter.release();
    }

    public void showJinjieList(List<HomeJinjieList> list) {
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void showError(String message) {
        ToastUtils.show(getContext(), message);
    }

    @Override
    public void onClick(View v) {
        HomeJinjieList item = (HomeJinjieList) v.getTag();
        Intent intent;
        if (item.is_collection == 1) {
            intent = new Intent(getContext(), MeCourseInfoActivity.class);
            intent.putExtra("course_id", item.course_id);
            intent.putExtra("extra_type", "type_jinjie");
        } else {
            intent = new Intent(getContext(), HomeWebActivity.class);
            intent.putExtra("homeOkamiList", JSON.toJSONString(item));
            intent.putExtra("type", "JinJieFragment");
        }
        intent.putExtra("index", items.indexOf(item));
        startActivity(intent);
    }
}
