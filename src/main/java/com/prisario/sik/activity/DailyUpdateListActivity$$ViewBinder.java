/*
 * Binds DailyUpdateListActivity's recycler view, refresh layout and title bar by id. It attaches
 * no click handlers, so the returned Bindings holds only the target and nulls those three fields
 * on unbind.
 */
package com.prisario.sik.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prisario.sik.R;
import com.prisario.sik.view.TitleBarIconView;

public class DailyUpdateListActivity$$ViewBinder<T extends DailyUpdateListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, T target, Object source) {
    return bindViews(finder, target, source);
  }

  /**
   * Each lookup fails with an error naming the field if its id is missing from source.
   */
  protected Unbinder bindViews(final Finder finder, final T target, Object source) {
    Bindings<T> bindings = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview_dailyupdate, "field 'recyclerviewDailyupdate'");
    target.recyclerviewDailyupdate = finder.castView(view, R.id.recyclerview_dailyupdate, "field 'recyclerviewDailyupdate'");
    view = finder.findRequiredView(source, R.id.refreshLayout_dailyupdate, "field 'refreshLayoutDailyupdate'");
    target.refreshLayoutDailyupdate = finder.castView(view, R.id.refreshLayout_dailyupdate, "field 'refreshLayoutDailyupdate'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    return bindings;
  }

  protected Bindings<T> createBinding(T target) {
    return new Bindings<>(target);
  }

  protected static class Bindings<T extends DailyUpdateListActivity> implements Unbinder {
    private T target;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // unbind works once; the null target marks it as used, and a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      this.target = null;
    }

    /**
     * Only fields to clear here; no listeners were installed.
     */
    protected void unbindViews(T target) {
      target.recyclerviewDailyupdate = null;
      target.refreshLayoutDailyupdate = null;
      target.titleBar = null;
    }
  }
}
