/*
 * Connects DailyUpdateActivity's annotated fields to views in its inflated layout and sends seven
 * clickable views to the activity's single onClick(View) handler. bind passes straight to
 * bindViews. bindViews looks up each id through the Finder and casts the view into the matching
 * field. For a clickable view, it also records the view in a Bindings object and then installs a
 * debouncing listener. That Bindings object is returned as the Unbinder. Its unbind nulls every
 * bound field, detaches every listener it recorded, and may run only once.
 */
package com.prisario.sik.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;
import com.prisario.sik.view.TitleBarIconView;

public class DailyUpdateActivity$$ViewBinder<T extends DailyUpdateActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, T target, Object source) {
    return bindViews(finder, target, source);
  }

  /**
   * Each required lookup fails with an error naming the field when the id is absent from source,
   * so a layout missing any of these ids stops binding at that view; the description strings only
   * feed that error message.
   */
  protected Unbinder bindViews(final Finder finder, final T target, Object source) {
    // Created first so each click view can be stored on it as soon as it is bound; a subclass can
    // override createBinding to supply its own Bindings.
    Bindings<T> bindings = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.img_bg, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.img_bg, "field 'imgBg'");
    view = finder.findRequiredView(source, R.id.icon_voice, "field 'iconVoice'");
    target.iconVoice = finder.castView(view, R.id.icon_voice, "field 'iconVoice'");
    view = finder.findRequiredView(source, R.id.imgbtn_player, "field 'imgbtnPlayer' and method 'onClick'");
    target.imgbtnPlayer = finder.castView(view, R.id.imgbtn_player, "field 'imgbtnPlayer'");
    // Kept so unbindViews can remove this listener later; the same view also sits in the target's
    // imgbtnPlayer field, which is nulled separately.
    bindings.playerClickTarget = view;
    // Debouncing drops a repeat click that arrives before the listener re-enables itself, so a
    // quick double tap reaches onClick once; the clicked view is passed on so onClick can switch
    // on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.txt_time, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.txt_share, "field 'txtShare' and method 'onClick'");
    target.txtShare = finder.castView(view, R.id.txt_share, "field 'txtShare'");
    bindings.shareClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_collect, "field 'txtCollect' and method 'onClick'");
    target.txtCollect = finder.castView(view, R.id.txt_collect, "field 'txtCollect'");
    bindings.collectClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bg_voice, "field 'bgVoice' and method 'onClick'");
    target.bgVoice = finder.castView(view, R.id.bg_voice, "field 'bgVoice'");
    bindings.bgVoiceClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onClick'");
    target.imgClose = finder.castView(view, R.id.img_close, "field 'imgClose'");
    bindings.closeClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_actinfo_bg, "field 'img_actinfo_bg' and method 'onClick'");
    target.img_actinfo_bg = finder.castView(view, R.id.img_actinfo_bg, "field 'img_actinfo_bg'");
    bindings.actInfoBgClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // parentView and titleBar get no listener, so Bindings holds no entry for them.
    view = finder.findRequiredView(source, R.id.parentView, "field 'parentView'");
    target.parentView = finder.castView(view, R.id.parentView, "field 'parentView'");
    view = finder.findRequiredView(source, R.id.txt_list, "field 'txtList' and method 'onClick'");
    target.txtList = finder.castView(view, R.id.txt_list, "field 'txtList'");
    bindings.listClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    return bindings;
  }

  /**
   * Hook for subclasses that need extra state on the returned Unbinder.
   */
  protected Bindings<T> createBinding(T target) {
    return new Bindings<>(target);
  }

  /**
   * Holds the target and each view that received a listener, because unbind must still reach those
   * views after the target's own fields are cleared.
   */
  protected static class Bindings<T extends DailyUpdateActivity> implements Unbinder {
    private T target;

    View playerClickTarget;

    View shareClickTarget;

    View collectClickTarget;

    View bgVoiceClickTarget;

    View closeClickTarget;

    View listClickTarget;

    View actInfoBgClickTarget;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks an unbinder that has already run, so a second unbind throws instead of
      // touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      // Cleared after unbindViews so this object no longer holds the activity once unbound.
      this.target = null;
    }

    /**
     * Detaches the listeners through the saved views and nulls the target's fields; any later use
     * of those fields in the activity sees null.
     */
    protected void unbindViews(T target) {
      target.imgBg = null;
      target.iconVoice = null;
      playerClickTarget.setOnClickListener(null);
      target.imgbtnPlayer = null;
      target.txtTitle = null;
      target.txtTime = null;
      shareClickTarget.setOnClickListener(null);
      target.txtShare = null;
      collectClickTarget.setOnClickListener(null);
      target.txtCollect = null;
      bgVoiceClickTarget.setOnClickListener(null);
      target.bgVoice = null;
      closeClickTarget.setOnClickListener(null);
      target.imgClose = null;
      actInfoBgClickTarget.setOnClickListener(null);
      target.img_actinfo_bg = null;
      target.parentView = null;
      listClickTarget.setOnClickListener(null);
      target.txtList = null;
      target.titleBar = null;
    }
  }
}
