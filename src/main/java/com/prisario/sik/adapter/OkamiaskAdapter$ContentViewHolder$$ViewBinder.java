/*
 * Wires the twelve views of an Okamiask comment row to the fields of ContentViewHolder through
 * ButterKnife, and returns an unbinder that nulls them again. bind finds each id under the source
 * view, casts it to the declared field type and assigns it. The unbinder later clears the fields
 * in that same order. Both sides list the same twelve fields, so a field added to the holder needs
 * an entry in each.
 */
package com.prisario.sik.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

public class OkamiaskAdapter$ContentViewHolder$$ViewBinder<T extends OkamiaskAdapter.ContentViewHolder>
		implements ViewBinder<T> {
	@Override public Unbinder bind(Finder finder, T target, Object source) {
		// The unbinder is created before any lookup but returned only after all twelve views are
		// found; a missing view aborts bind with an exception, and the caller never receives the
		// unbinder.
		ContentViewUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// Each lookup throws, naming the quoted field, when the id is not found under source.
		// castView likewise fails when the view's class does not match the field, for example when
		// img_user_avatar is not a SimpleDraweeView.
		view = finder.findRequiredView(source, R.id.img_user_avatar, "field 'imgUserAvatar'");
		target.imgUserAvatar = finder.castView(view, R.id.img_user_avatar, "field 'imgUserAvatar'");
		view = finder.findRequiredView(source, R.id.txt_user_name, "field 'txtUserName'");
		target.txtUserName = finder.castView(view, R.id.txt_user_name, "field 'txtUserName'");
		view = finder.findRequiredView(source, R.id.txt_user_content, "field 'txtUserContent'");
		target.txtUserContent = finder.castView(view, R.id.txt_user_content, "field 'txtUserContent'");
		view = finder.findRequiredView(source, R.id.img_app_avatar, "field 'imgAppAvatar'");
		target.imgAppAvatar = finder.castView(view, R.id.img_app_avatar, "field 'imgAppAvatar'");
		view = finder.findRequiredView(source, R.id.imgbtn_player, "field 'imgbtnPlayer'");
		target.imgbtnPlayer = finder.castView(view, R.id.imgbtn_player, "field 'imgbtnPlayer'");
		view = finder.findRequiredView(source, R.id.icon_voice, "field 'iconVoice'");
		target.iconVoice = finder.castView(view, R.id.icon_voice, "field 'iconVoice'");
		view = finder.findRequiredView(source, R.id.view_review_voice, "field 'viewReviewVoice'");
		target.viewReviewVoice = finder.castView(view, R.id.view_review_voice, "field 'viewReviewVoice'");
		view = finder.findRequiredView(source, R.id.txt_review, "field 'txtReview'");
		target.txtReview = finder.castView(view, R.id.txt_review, "field 'txtReview'");
		view = finder.findRequiredView(source, R.id.view_review_text, "field 'viewReviewText'");
		target.viewReviewText = finder.castView(view, R.id.view_review_text, "field 'viewReviewText'");
		view = finder.findRequiredView(source, R.id.view_review, "field 'viewReview'");
		target.viewReview = finder.castView(view, R.id.view_review, "field 'viewReview'");
		view = finder.findRequiredView(source, R.id.txt_zan_num, "field 'txtZanNum'");
		target.txtZanNum = finder.castView(view, R.id.txt_zan_num, "field 'txtZanNum'");
		view = finder.findRequiredView(source, R.id.ly_view, "field 'lyView'");
		target.lyView = finder.castView(view, R.id.ly_view, "field 'lyView'");
		return unbinder;
  }

	/**
	 * Protected so a subclass binder can return its own unbinder subtype, which may override
	 * clearViews to null further fields.
	 */
	protected ContentViewUnbinder<T> createUnbinder(T target) {
		return new ContentViewUnbinder<T>(target);
  }
	protected static class ContentViewUnbinder<T extends OkamiaskAdapter.ContentViewHolder>
			implements Unbinder {
		private T target;

		protected ContentViewUnbinder(T target) {
    	this.target = target;
  	}

		@Override public final void unbind() {
			// The first call nulls target, so a second unbind sees null and throws instead of
			// clearing twice.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			clearViews(target);
			target = null;
		}

		protected void clearViews(T target) {
			target.imgUserAvatar = null;
			target.txtUserName = null;
			target.txtUserContent = null;
			target.imgAppAvatar = null;
			target.imgbtnPlayer = null;
			target.iconVoice = null;
			target.viewReviewVoice = null;
			target.txtReview = null;
			target.viewReviewText = null;
			target.viewReview = null;
			target.txtZanNum = null;
			target.lyView = null;
    }
  }
}
