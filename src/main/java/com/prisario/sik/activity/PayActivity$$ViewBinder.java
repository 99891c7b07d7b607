/*
 * Binds PayActivity's view fields to the views with matching ids. Clicks on the WeChat option, the
 * Alipay option and the pay button all go to the activity's onClick(View). bindViews looks up each
 * required view, casts it into its field and records the three clickable views in a
 * PayViewUnbinder. That unbinder later clears their listeners and nulls every field.
 */
package com.prisario.sik.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

public class PayActivity$$ViewBinder<T extends PayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(Finder finder, final T target, Object source) {
    // Created first so each clickable view can be stored on it as soon as it is bound.
    PayViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the id is missing, so every one of
    // these views must be in the layout.
    view = finder.findRequiredView(source, R.id.dv_logo, "field 'dvLogo'");
    target.dvLogo = finder.castView(view, R.id.dv_logo, "field 'dvLogo'");
    view = finder.findRequiredView(source, R.id.tv_column_name, "field 'tvColumnName'");
    target.tvColumnName = finder.castView(view, R.id.tv_column_name, "field 'tvColumnName'");
    view = finder.findRequiredView(source, R.id.tv_dashen_name, "field 'tvDashenName'");
    target.tvDashenName = finder.castView(view, R.id.tv_dashen_name, "field 'tvDashenName'");
    view = finder.findRequiredView(source, R.id.tv_column_num, "field 'tvColumnNum'");
    target.tvColumnNum = finder.castView(view, R.id.tv_column_num, "field 'tvColumnNum'");
    view = finder.findRequiredView(source, R.id.tv_column_money, "field 'tvColumnMoney'");
    target.tvColumnMoney = finder.castView(view, R.id.tv_column_money, "field 'tvColumnMoney'");
    view = finder.findRequiredView(source, R.id.view_list, "field 'viewList'");
    target.viewList = finder.castView(view, R.id.view_list, "field 'viewList'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_paytype_wechat, "field 'tvPaytypeWechat' and method 'onClick'");
    target.tvPaytypeWechat = finder.castView(view, R.id.tv_paytype_wechat, "field 'tvPaytypeWechat'");
    unbinder.wechatView = view;
    // Each debouncing listener ignores a repeat click while the current one is in progress. It
    // passes the clicked view on, which lets one onClick tell the three apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_paytype_ali, "field 'tvPaytypeAli' and method 'onClick'");
    target.tvPaytypeAli = finder.castView(view, R.id.tv_paytype_ali, "field 'tvPaytypeAli'");
    unbinder.aliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    unbinder.payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected  PayViewUnbinder<T> createUnbinder(T target) {
    return new PayViewUnbinder<T>(target);
  }

  protected static class PayViewUnbinder<T extends PayActivity> implements Unbinder {
    private T target;

    /**
     * The three clickable views are kept because their listeners must be cleared on unbind.
     */
    View wechatView;

    View aliView;

    View payView;

    protected PayViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run; a second call throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.dvLogo = null;
      target.tvColumnName = null;
      target.tvDashenName = null;
      target.tvColumnNum = null;
      target.tvColumnMoney = null;
      target.viewList = null;
      target.tvMoney = null;
      // Each listener is removed before its field is nulled, since the anonymous listener holds
      // the activity.
      wechatView.setOnClickListener(null);
      target.tvPaytypeWechat = null;
      aliView.setOnClickListener(null);
      target.tvPaytypeAli = null;
      target.titleBar = null;
      payView.setOnClickListener(null);
      target.btnPay = null;
    }
  }
}
