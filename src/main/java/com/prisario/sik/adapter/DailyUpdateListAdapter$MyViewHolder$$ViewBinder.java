/*
 * Wires the three views of a daily-update row holder to its fields through ButterKnife, and
 * returns an unbinder that later clears those fields. bind looks up each view by id in the source,
 * casts it to the field's type and assigns it. unbind nulls the same three fields and works only
 * once.
 */
package com.prisario.sik.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

public class DailyUpdateListAdapter$MyViewHolder$$ViewBinder<T extends DailyUpdateListAdapter.MyViewHolder>
		implements ViewBinder<T> {
	@Override public Unbinder bind(Finder finder, T target, Object source) {
		DailyUpdateViewUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// findRequiredView fails with the quoted field description when the id is absent, so a
		// layout without txt_title stops binding at this point.
		view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
		target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
		view = finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'");
		target.txtTime = finder.castView(view, R.id.txt_time, "field 'txtTime'");
		view = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
		target.viewBg = finder.castView(view, R.id.view_bg, "field 'viewBg'");
		return unbinder;
  }

	protected DailyUpdateViewUnbinder<T> createUnbinder(T target) {
		return new DailyUpdateViewUnbinder<T>(target);
  }
	protected static class DailyUpdateViewUnbinder<T extends DailyUpdateListAdapter.MyViewHolder>
			implements Unbinder {
		private T target;

		protected DailyUpdateViewUnbinder(T target) {
    	this.target = target;
  	}

		@Override public final void unbind() {
			// Guards against a double unbind: the first call nulls target, so any second call
			// throws.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			clearViews(target);
			target = null;
		}

		protected void clearViews(T target) {
			target.txtTitle = null;
			target.txtTime = null;
			target.viewBg = null;
    }
  }
}
