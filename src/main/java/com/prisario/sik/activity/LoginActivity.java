/*
 * Login screen wired to LoginPresenter. The code button asks the presenter to send a code to the
 * trimmed phone number, the login button sends phone and code, and the QQ button asks ShareSDK for
 * the QQ user, whose id, name and icon go to presenter.register. The presenter is given this
 * activity, and the public on... methods are the steps it reports: a sent code moves focus to the
 * code field, a login loads the user info, and loaded info closes the screen.
 */
package com.prisario.sik.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.prisario.sik.R;
import com.prisario.sik.presenter.LoginPresenter;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.util.ViewFinder;
import com.prisario.sik.view.TitleBarIconView;

import java.util.HashMap;

/**
 * Login with the phone and a code sent to it, or with a QQ account. After login the user's info
 * is stored and the screen closes, so the screen that opened it sees the user.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, TitleBarIconView.OnRightItemClickListener {
    private LoginPresenter presenter;
    private EditText editPhone;
    private EditText editCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        presenter = new LoginPresenter(this);
        TitleBarIconView titleBar = ViewFinder.find(this, R.id.title_bar);
        titleBar.setTitleText(getString(R.string.login_title));
        titleBar.setOnItemClickListener(this);
        editPhone = ViewFinder.find(this, R.id.edit_phone);
        editCode = ViewFinder.find(this, R.id.edit_code);
        findViewById(R.id.tv_getCode).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_qq_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getCode:
                presenter.verifyLogin(editPhone.getText().toString().trim());
                break;
            case R.id.tv_login:
                presenter.login(editPhone.getText().toString().trim(), editCode.getText().toString().trim());
                break;
            case R.id.tv_qq_login:
                // showUser(null) asks ShareSDK for the QQ account's user; the answer arrives in
                // qqListener.
                Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
                qq.setPlatformActionListener(qqListener);
                qq.showUser(null);
                break;
        }
    }

    private PlatformActionListener qqListener = new PlatformActionListener() {
        @Override
        public void onComplete(final Platform platform, int action, HashMap<String, Object> result) {
            // The presenter call is run on the UI thread, like the other presenter calls on this
            // screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The QQ account's user id, name and icon come from the platform's stored
                    // data.
                    presenter.register(platform.getDb().getUserId(), platform.getDb().getUserName(), platform.getDb().getUserIcon());
                }
            });
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(getString(R.string.login_third_failed));
                }
            });
        }

        // A cancelled QQ login does nothing, and the screen stays open.
        @Override
        public void onCancel(Platform platform, int action) {
        }
    };

    public void onVerifySuccess() {
        showToast(getString(R.string.login_code_sent));
        editCode.requestFocus();
    }

    public void onLoginSuccess() {
        // Login alone does not close the screen; it closes only once the user's info is loaded.
        presenter.loadUserInfo();
    }

    public void onUserInfoLoaded() {
        finish();
    }

    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void onBackClick() {
        // Hides the keyboard, which may still be up from the phone or code field.
        ViewFinder.hideSoftInput(this);
        finish();
    }

    @Override
    public void onRightItemClick(TitleBarIconView.RightItem item, ImageButton button) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the presenter made in onCreate.
        presenter.release();
    }
}
