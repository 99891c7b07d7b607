/*
 * Connects a SettingActivity instance to its layout. bind looks up thirteen views from the source,
 * casts each into the matching activity field, and gives nine of them a click listener that
 * forwards to the activity's onClick(View). The InnerUnbinder it returns keeps its own references
 * to those nine clickable views and to the target. Later, unbind uses them to detach every
 * listener and null every bound field. unbind may run once; a second call throws.
 */
package com.prisario.sik.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

// Generated code from Butter Knife. Do not modify!
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when the id is absent from source, so every
   * listed id must exist in the inflated layout. castView uses the same kind of description in its
   * error if the view has the wrong type.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Reused for each clickable view. Views that get no listener are looked up and cast inline
    // instead.
    View view;
    view = finder.findRequiredView(source, R.id.img_user_avatar, "field 'imgUserAvatar' and method 'onClick'");
    target.imgUserAvatar = finder.castView(view, R.id.img_user_avatar, "field 'imgUserAvatar'");
    unbinder.viewImgUserAvatar = view;
    // DebouncingOnClickListener ignores a click that arrives while a previous one is still being
    // handled, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_photo, "field 'img_photo' and method 'onClick'");
    target.img_photo = finder.castView(view, R.id.img_photo, "field 'img_photo'");
    unbinder.viewImgPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No listener is attached here, so the unbinder keeps no reference to this view.
    target.editName = finder.castView(finder.findRequiredView(source, R.id.edit_name, "field 'editName'"), R.id.edit_name, "field 'editName'");
    target.editResolve = finder.castView(finder.findRequiredView(source, R.id.edit_resolve, "field 'editResolve'"), R.id.edit_resolve, "field 'editResolve'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'editPhone' and method 'onClick'");
    target.editPhone = finder.castView(view, R.id.edit_phone, "field 'editPhone'");
    unbinder.viewEditPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_setting_rules, "field 'tvSettingRules' and method 'onClick'");
    target.tvSettingRules = finder.castView(view, R.id.tv_setting_rules, "field 'tvSettingRules'");
    unbinder.viewTvSettingRules = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_setting_share, "field 'tvSettingShare' and method 'onClick'");
    target.tvSettingShare = finder.castView(view, R.id.tv_setting_share, "field 'tvSettingShare'");
    unbinder.viewTvSettingShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_setting_feedback, "field 'tvSettingFeedback' and method 'onClick'");
    target.tvSettingFeedback = finder.castView(view, R.id.tv_setting_feedback, "field 'tvSettingFeedback'");
    unbinder.viewTvSettingFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_outLogin, "field 'btnOutLogin' and method 'onClick'");
    target.btnOutLogin = finder.castView(view, R.id.btn_outLogin, "field 'btnOutLogin'");
    unbinder.viewBtnOutLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    unbinder.viewTvTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewSwitch = finder.castView(finder.findRequiredView(source, R.id.view_switch, "field 'viewSwitch'"), R.id.view_switch, "field 'viewSwitch'");
    view = finder.findRequiredView(source, R.id.img_actinfo_bg, "field 'img_actinfo_bg' and method 'onClick'");
    target.img_actinfo_bg = finder.castView(view, R.id.img_actinfo_bg, "field 'img_actinfo_bg'");
    unbinder.viewImgActinfoBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.parentView = finder.castView(finder.findRequiredView(source, R.id.parentView, "field 'parentView'"), R.id.parentView, "field 'parentView'");
    return unbinder;
  }

  /**
   * bind obtains its unbinder only through this method, so a subclass can override it to supply a
   * different one.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds its own view references because unbind nulls the activity fields, and the listeners
   * still have to be cleared through these copies.
   */
  protected static class InnerUnbinder<T extends SettingActivity> implements Unbinder {
    View viewImgUserAvatar;
    View viewImgPhoto;
    View viewEditPhone;
    View viewTvSettingRules;
    View viewTvSettingShare;
    View viewTvSettingFeedback;
    View viewBtnOutLogin;
    View viewTvTime;
    View viewImgActinfoBg;
    /**
     * Null once unbound. It doubles as the already-cleared flag checked by unbind().
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Removes each click listener so that no view keeps a listener that captured the activity,
     * then nulls the matching field. The four views without listeners only have their field
     * nulled.
     */
    protected void unbind(T target) {
      viewImgUserAvatar.setOnClickListener(null);
      target.imgUserAvatar = null;
      viewImgPhoto.setOnClickListener(null);
      target.img_photo = null;
      target.editName = null;
      target.editResolve = null;
      viewEditPhone.setOnClickListener(null);
      target.editPhone = null;
      viewTvSettingRules.setOnClickListener(null);
      target.tvSettingRules = null;
      viewTvSettingShare.setOnClickListener(null);
      target.tvSettingShare = null;
      viewTvSettingFeedback.setOnClickListener(null);
      target.tvSettingFeedback = null;
      viewBtnOutLogin.setOnClickListener(null);
      target.btnOutLogin = null;
      viewTvTime.setOnClickListener(null);
      target.tvTime = null;
      target.viewSwitch = null;
      viewImgActinfoBg.setOnClickListener(null);
      target.img_actinfo_bg = null;
      target.parentView = null;
    }

    @Override public final void unbind() {
      // Without this guard, a repeat call would reach unbind(T) with a null target and fail on the
      // first field assignment.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      // Cleared only after the fields, so the next call hits the guard above.
      this.target = null;
    }
  }
}
