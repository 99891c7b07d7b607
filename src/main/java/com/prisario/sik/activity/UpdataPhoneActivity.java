/*
 * Screen for changing the account's phone number. The user enters an 11-character phone number and
 * taps get-code, which asks UpdatePhoneController to send a verification code. Submit passes the
 * code and phone to the controller's updatePhone. A main-thread Handler runs countdownTask once
 * per second to show the resend countdown on tvGetCode. startCountdown, resetCountdown and
 * showToast are public, and the controller is built with this activity.
 */
package com.prisario.sik.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisario.sik.R;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.util.ViewFinder;
import com.prisario.sik.presenter.UpdatePhoneController;
import com.prisario.sik.view.TitleBarIconView;
import com.umeng.analytics.MobclickAgent;

public class UpdataPhoneActivity extends BaseActivity implements TitleBarIconView.OnRightItemClickListener {

    /**
     * Seconds left before a new code can be requested. The countdown restarts from 30.
     */
    private int countdown = 30;
    /**
     * Created when the activity is constructed, so posted tasks run on the main thread and can
     * touch views.
     */
    Handler handler = new Handler();
    @BindView(R.id.title_bar)
    TitleBarIconView titleBar;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.tv_getCode)
    TextView tvGetCode;
    @BindView(R.id.tv_subimt_login)
    TextView tvSubimtLogin;
    private UpdatePhoneController phoneService;

    private void initTitleBar() {
        titleBar.setTitleText("更换手机");
        titleBar.setOnItemClickListener(this);
    }

    @Override
    public void onRightItemClick(TitleBarIconView.RightItem pressedItem, ImageButton button) {
    }

    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void onBackClick() {
        ViewFinder.hideSoftInput(this);
        finish();
    }

    //验证码开始倒计时
    public void startCountdown() {
        // The first tick comes one second later. tvGetCode stays enabled until then and is
        // disabled on that tick.
        countdown = 30;
        handler.postDelayed(countdownTask, 1000);
    }

    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Each tick lowers the count by one. Starting from 30, the ticks show "29s" down to
            // "1s", and the 30th tick reaches 0 and restores the button, 30 seconds in all.
            countdown--;
            if (countdown == 0) {
                tvGetCode.setText("发送验证码");
                tvGetCode.setEnabled(true);
                handler.removeCallbacks(countdownTask);
                countdown = 30;
            } else {
                tvGetCode.setText(countdown + "s");
                // Reposts itself only while the count is above zero. The zero branch does not
                // repost, so the chain stops.
                handler.postDelayed(this, 1000);
                tvGetCode.setEnabled(false);
            }
        }
    };

    /**
     * 重置button状态
     */
    public void resetCountdown() {
        // Restores the button and cancels pending ticks, then also closes the screen.
        tvGetCode.setText("发送验证码");
        tvGetCode.setEnabled(true);
        handler.removeCallbacks(countdownTask);
        countdown = 30;
        finish();
    }

    @OnClick({R.id.tv_getCode, R.id.tv_subimt_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getCode:
                String phone = editPhone.getText().toString().trim();
                // Only the trimmed length is checked. Any 11 characters pass.
                if (phone.length() == 11) {
                    phoneService.sendVerifyCode(phone);
                } else {
                    ToastUtils.show(this, "手机号格式不正确");
                }
                break;
            case R.id.tv_subimt_login:
                String phone1 = editPhone.getText().toString().trim();
                String code = editCode.getText().toString().trim();
                // Submit needs an 11-character phone and a non-empty code.
                if (phone1.length() == 11 && code.length() > 0) {
                    ViewFinder.hideSoftInput(this);
                    // The controller takes the code first and the phone second.
                    phoneService.updatePhone(code, phone1);
                } else {
                    ToastUtils.show(this, "手机号或验证码不正确");
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_phone);
        // Must follow setContentView so the annotated views exist when they are looked up.
        ButterKnife.bind(this);
        phoneService = new UpdatePhoneController(this);
        initTitleBar();
    }


    @Override
    protected void onDestroy() {
        ViewFinder.hideSoftInput(this);
        // Cancels pending ticks so countdownTask does not update tvGetCode after the activity is
        // destroyed.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewFinder.hideSoftInput(this);
        // Umeng session tracking needs onPause and onResume paired in every activity.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
