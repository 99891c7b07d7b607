/*
 * Fills the thirteen view fields of the post header holder from its row view and clears them again
 * on unbind. bindViews finds each required view by id in the source, in the holder's declaration
 * order, and casts it into the field. It then hands back an unbinder that keeps the holder. unbind
 * nulls the same thirteen fields and drops its own reference, so the unbinder serves a single
 * unbind.
 */
package com.prisario.sik.adapter;

import android.support.v7.widget.GridLayout;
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

public class BBSDetailsAdapter$MyViewHolder$$ViewBinder<T extends BBSDetailsAdapter.MyViewHolder> implements ViewBinder {
  /**
   * castView converts each view to the field's declared type, e.g. viewImgList to GridLayout and
   * viewReview to RelativeLayout. A view class changed in the layout must therefore be matched in
   * MyViewHolder, or binding fails.
   */
  public Unbinder bindViews(Finder finder, T target, Object source) {
    MyViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // These first ids also appear in the comment row binder; here they resolve inside the header
    // row view passed as source.
    view = finder.findRequiredView(source, R.id.img_user_avatar, "field 'imgUserAvatar'");
    target.imgUserAvatar = finder.castView(view, R.id.img_user_avatar, "field 'imgUserAvatar'");
    view = finder.findRequiredView(source, R.id.txt_user_name, "field 'txtUserName'");
    target.txtUserName = finder.castView(view, R.id.txt_user_name, "field 'txtUserName'");
    view = finder.findRequiredView(source, R.id.txt_user_content, "field 'txtUserContent'");
    target.txtUserContent = finder.castView(view, R.id.txt_user_content, "field 'txtUserContent'");
    view = finder.findRequiredView(source, R.id.view_imgList, "field 'viewImgList'");
    target.viewImgList = finder.castView(view, R.id.view_imgList, "field 'viewImgList'");
    // From here on the ids exist only in the header layout: the reply block with its avatar, voice
    // and text parts, then the comment and like counters.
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
    view = finder.findRequiredView(source, R.id.txt_comment_num, "field 'txtCommentNum'");
    target.txtCommentNum = finder.castView(view, R.id.txt_comment_num, "field 'txtCommentNum'");
    view = finder.findRequiredView(source, R.id.txt_zan_num, "field 'txtZanNum'");
    target.txtZanNum = finder.castView(view, R.id.txt_zan_num, "field 'txtZanNum'");
    return unbinder;
  }

  /**
   * Protected hook, so a subclass can supply an unbinder that clears extra fields.
   */
  protected MyViewHolderUnbinder<T> createUnbinder(T target) {
    return new MyViewHolderUnbinder<>(target);
  }

  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    // The unchecked cast expects target to be a MyViewHolder or a subtype.
    return bindViews(finder, (T) target, source);
  }

  /**
   * Keeps the holder between bind and unbind; unbindFields has to list every field bindViews
   * assigns.
   */
  protected static class MyViewHolderUnbinder<T extends BBSDetailsAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected MyViewHolderUnbinder(T target) {
      this.target = target;
    }

    protected void unbindFields(T target) {
      target.imgUserAvatar = null;
      target.txtUserName = null;
      target.txtUserContent = null;
      target.viewImgList = null;
      target.imgAppAvatar = null;
      target.imgbtnPlayer = null;
      target.iconVoice = null;
      target.viewReviewVoice = null;
      target.txtReview = null;
      target.viewReviewText = null;
      target.viewReview = null;
      target.txtCommentNum = null;
      target.txtZanNum = null;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so calling unbind again throws
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }
  }
}
