/*
 * Binds the avatar, name and position views of the Okamiask header holder to its fields through
 * ButterKnife, and returns an unbinder that nulls them. unbind works once: it clears the three
 * fields, drops its own reference to the holder, and throws on any later call.
 */
package com.prisario.sik.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

public class OkamiaskAdapter$MyViewHolder$$ViewBinder<T extends OkamiaskAdapter.MyViewHolder>
		implements ViewBinder<T> {
	@Override public Unbinder bind(Finder finder, T target, Object source) {
		MyViewUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// Both holders in OkamiaskAdapter bind img_user_avatar, which works because each holder
		// searches only its own inflated row.
		view = finder.findRequiredView(source, R.id.img_user_avatar, "field 'imgUserAvatar'");
		target.imgUserAvatar = finder.castView(view, R.id.img_user_avatar, "field 'imgUserAvatar'");
		view = finder.findRequiredView(source, R.id.txt_username, "field 'txtUsername'");
		target.txtUsername = finder.castView(view, R.id.txt_username, "field 'txtUsername'");
		view = finder.findRequiredView(source, R.id.txt_position, "field 'txtPosition'");
		target.txtPosition = finder.castView(view, R.id.txt_position, "field 'txtPosition'");
		return unbinder;
  }

	protected MyViewUnbinder<T> createUnbinder(T target) {
		return new MyViewUnbinder<T>(target);
  }
	protected static class MyViewUnbinder<T extends OkamiaskAdapter.MyViewHolder>
			implements Unbinder {
		private T target;

		protected MyViewUnbinder(T target) {
    	this.target = target;
  	}

		@Override public final void unbind() {
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			clearViews(target);
			target = null;
		}

		/**
		 * After this runs, the holder no longer references any of the row's views.
		 */
		protected void clearViews(T target) {
			target.imgUserAvatar = null;
			target.txtUsername = null;
			target.txtPosition = null;
    }
  }
}
