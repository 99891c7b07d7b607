/*
 * A screen with only a title bar, titled 消息: back closes it, and the right item does nothing.
 */
package com.prisario.sik.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageButton;

import com.prisario.sik.R;
import com.prisario.sik.util.ViewFinder;
import com.prisario.sik.view.TitleBarIconView;

/**
 * 消息: the drawer's message entry. The app has no message source yet, so the screen shows only
 * its title bar.
 */
public class MessageActivity extends BaseActivity implements TitleBarIconView.OnRightItemClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        TitleBarIconView titleBar = ViewFinder.find(this, R.id.title_bar);
        titleBar.setTitleText("消息");
        // The activity handles the title bar's back and right-item clicks itself.
        titleBar.setOnItemClickListener(this);
    }

    @Override
    public void onBackClick() {
        // Back simply closes; there is no state to keep.
        finish();
    }

    @Override
    public void onRightItemClick(TitleBarIconView.RightItem item, ImageButton button) {
    }
}
