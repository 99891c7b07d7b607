/*
 * Shared base of the home list pages. onCreateView builds the list, asks the subclass for an
 * adapter and a presenter, loads once, and then listens for logout and the subclass's actions,
 * each of which calls load again. Subclasses hand their adapter the items list and pass loaded
 * rows to show, which replaces them. Tearing down the view unregisters the receiver and releases
 * the presenter.
 */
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

import com.prisario.sik.R;
import com.prisario.sik.presenter.BaseController;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the home pager listing T rows from the server. The list loads when the page is made,
 * and again on the local broadcasts that the screens it opens send when the user's courses change,
 * and on logout (action_outlogin).
 * A tapped row opens its screen with the row's index.
 */
abstract class HomeListFragment<T> extends Fragment implements View.OnClickListener {
    /**
     * Shared with the subclass's adapter, so show's changes appear after notifyDataSetChanged.
     */
    protected final List<T> items = new ArrayList<>();
    private final String[] updateActions;
    private BaseController<?> presenter;
    private RecyclerView.Adapter<?> adapter;
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    /**
     * Actions added to the filter besides action_outlogin; passing none means the list reloads
     * only on logout.
     */
    HomeListFragment(String... updateActions) {
        this.updateActions = updateActions;
    }

    protected abstract BaseController<?> createPresenter();

    protected abstract RecyclerView.Adapter<?> createAdapter();

    protected abstract void load();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_list, container, false);
        RecyclerView recyclerView = ViewFinder.find(view, R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        // The presenter must exist before load, which subclasses route through it.
        presenter = createPresenter();
        load();
        IntentFilter filter = new IntentFilter("action_outlogin");
        for (String action : updateActions) {
            filter.addAction(action);
        }
        // Registered after the first load, for the life of this view; onDestroyView undoes it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver, filter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
        // Both the receiver and the presenter are tied to the view, not the fragment, and are made
        // again in the next onCreateView.
        presenter.release();
    }

    protected void show(List<T> list) {
        // Each load replaces the whole list instead of appending.
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void showError(String message) {
        ToastUtils.show(getContext(), message);
    }

    protected void open(Intent intent, T item) {
        // indexOf gives -1 for a row no longer in the list, e.g. after a reload.
        intent.putExtra("index", items.indexOf(item));
        startActivity(intent);
    }
}
