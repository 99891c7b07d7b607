/*
 * Wires the thirteen view fields of OkamiaskedAdapter.MyViewHolder, the header row of that
 * adapter, to views found by id, and undoes this on request. bind resolves every id against source
 * through the Finder in a fixed order, casting each to its declared class, and returns an Unbinder
 * holding the holder. unbindViews clears exactly the same thirteen fields. unbind runs it at most
 * once and throws if called again after the reference has been dropped.
 */
package com.prisario.sik.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;

public class OkamiaskedAdapter$MyViewHolder$$ViewBinder<T extends OkamiaskedAdapter.MyViewHolder> implements ViewBinder<T> {
  /**
   * The unbinder is created before any lookup. If a required view is missing, the lookup throws,
   * the fields already assigned stay set, and no unbinder is returned.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    MyViewHolderUnbinder<T> unbinder = createUnbinder(target);
    // imgUserAvatar, imgAppAvatar and iconVoice are cast to SimpleDraweeView, so their layout
    // views must be of that class or a subclass.
    target.imgUserAvatar = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source,
        R.id.img_user_avatar, "field 'imgUserAvatar'"), R.id.img_user_avatar, "field 'imgUserAvatar'");
    target.txtUserName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_user_name,
        "field 'txtUserName'"), R.id.txt_user_name, "field 'txtUserName'");
    target.txtUserContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_user_content,
        "field 'txtUserContent'"), R.id.txt_user_content, "field 'txtUserContent'");
    target.imgAppAvatar = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.img_app_avatar,
        "field 'imgAppAvatar'"), R.id.img_app_avatar, "field 'imgAppAvatar'");
    target.imgbtnPlayer = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imgbtn_player,
        "field 'imgbtnPlayer'"), R.id.imgbtn_player, "field 'imgbtnPlayer'");
    target.iconVoice = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.icon_voice,
        "field 'iconVoice'"), R.id.icon_voice, "field 'iconVoice'");
    // viewReviewVoice, viewReview and lyView are layout containers. The adapter toggles their
    // visibility, and it attaches a tag and the click listener to viewReviewVoice and lyView.
    target.viewReviewVoice = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
        R.id.view_review_voice, "field 'viewReviewVoice'"), R.id.view_review_voice, "field 'viewReviewVoice'");
    target.txtReview = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_review,
        "field 'txtReview'"), R.id.txt_review, "field 'txtReview'");
    target.viewReviewText = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_review_text,
        "field 'viewReviewText'"), R.id.view_review_text, "field 'viewReviewText'");
    target.viewReview = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_review,
        "field 'viewReview'"), R.id.view_review, "field 'viewReview'");
    target.lyView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ly_view,
        "field 'lyView'"), R.id.ly_view, "field 'lyView'");
    target.txtUserMoney = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_user_money,
        "field 'txtUserMoney'"), R.id.txt_user_money, "field 'txtUserMoney'");
    target.txtAppName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_app_name,
        "field 'txtAppName'"), R.id.txt_app_name, "field 'txtAppName'");
    return unbinder;
  }

  /** Creates a unbinder that can unbind the {@code target}. */
  protected MyViewHolderUnbinder<T> createUnbinder(T target) {
    return new MyViewHolderUnbinder<>(target);
  }

  /**
   * Keeps the bound holder until unbind. A null target also serves as the already-unbound flag.
   */
  protected static class MyViewHolderUnbinder<T extends OkamiaskedAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected MyViewHolderUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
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
      target.lyView = null;
      target.txtUserMoney = null;
      target.txtAppName = null;
    }

    @Override public final void unbind() {
      // unbind is final, so subclasses can change only what unbindViews clears, never this
      // single-use check.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
