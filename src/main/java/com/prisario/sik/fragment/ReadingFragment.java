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
import com.prisario.sik.activity.HomeWebForJieDuActivity;
import com.prisario.sik.activity.JieDuActivity;
import com.prisario.sik.adapter.JieduCourseAdapter;
import com.prisario.sik.api.data.HomeJieduList;
import com.prisario.sik.presenter.HomeListPresenter;
import com.prisario.sik.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 解读: the readings. A reading the user has joined opens as JieDuActivity, any other one as its
 * page, HomeWebForJieDuActivity. Joining (action_update_jiedu) and leaving (action_update_data)
 * load the list again.
 */
public class ReadingFragment extends Fragment implements View.OnClickListener {
    private HomeListPresenter presenter;
    private List<HomeJieduList> items = new ArrayList<>();
    private JieduCourseAdapter adapter;
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.loadCourseList();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_list, container, false);
        RecyclerView recyclerView = ViewFinder.find(view, R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new JieduCourseAdapter(getContext(), items, this);
        recyclerView.setAdapter(adapter);
        presenter = new HomeListPresenter(this);
        presenter.loadCourseList();
        IntentFilter filter = new IntentFilter("action_update_jiedu");
        filter.addAction("action_update_data");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver, filter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
        presenter.release();
    }

    public void showCourses(List<HomeJieduList> list) {
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        HomeJieduList item = (HomeJieduList) v.getTag();
        Intent intent;
        if (item.is_start == 1) {
            intent = new Intent(getContext(), JieDuActivity.class);
            intent.putExtra("read_id", item.read_id);
            intent.putExtra("read_title", item.read_title);
        } else {
            intent = new Intent(getContext(), HomeWebForJieDuActivity.class);
            intent.putExtra("homeOkamiList", JSON.toJSONString(item));
        }
        intent.putExtra("index", items.indexOf(item));
        startActivity(intent);
    }
}
