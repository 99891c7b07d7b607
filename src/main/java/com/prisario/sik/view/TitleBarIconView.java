/*
 * Builds a title bar from a layout resource, with a back button, a title and a row of right-hand
 * image buttons made from RightItem descriptions. setRightItem rebuilds that row along with a map
 * from each item to its button, so updateRightItem can later refresh one item's image. Every
 * button reports to the single onClick, which tells the listener about either a back click or the
 * right item stored as the clicked button's tag.
 */
package com.prisario.sik.view;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.sik.R;
import com.prisario.sik.util.ViewFinder;

import java.util.List;

public class TitleBarIconView extends FrameLayout implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;
    private LinearLayout rightLayout;

    private OnRightItemClickListener itemClickListener;

    /**
     * RightItem does not override equals or hashCode, so lookups match by instance:
     * updateRightItem needs the same object that was passed to setRightItem.
     */
    private ArrayMap<RightItem, ImageButton> buttonsByItem = new ArrayMap<>();

    private int rightItemWidth;
    private int rightItemMargin;

    public TitleBarIconView(Context context) {
        super(context);
        initViews();
    }

    public TitleBarIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TitleBarIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_title_bar_icon, this, true);

        backButton = ViewFinder.find(this, R.id.btn_back);
        backButton.setOnClickListener(this);
        titleView = ViewFinder.find(this, R.id.tv_title);
        rightLayout = ViewFinder.find(this, R.id.layout_right);

        // Fixed sizes of 46dp width and 10dp right margin are converted to pixels once and then
        // used for every right-hand button.
        rightItemWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 46, getResources().getDisplayMetrics());
        rightItemMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    }

    private void addRightItem(RightItem item) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(rightItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = rightItemMargin;
        ImageButton button = new ImageButton(getContext());
        button.setBackgroundColor(0);
        button.setOnClickListener(this);
        // The tag lets onClick map a clicked button back to its RightItem.
        button.setTag(item);
        rightLayout.addView(button, layoutParams);

        buttonsByItem.put(item, button);
        // The map entry has to exist before this call, because updateRightItem finds the button
        // through the map.
        updateRightItem(item);
    }

    public void updateRightItem(RightItem item){
        ImageButton imageButton = buttonsByItem.get(item);
        // Items that were never added have no button and are ignored.
        if (imageButton != null){
            // useImageRes selects a single image resource; otherwise the normal and pressed pair
            // is applied.
            if (item.useImageRes) {
                imageButton.setImageResource(item.imageRes);
            }else {
                ViewFinder.setDrawables(imageButton, item.normalRes, item.pressedRes, -1, -1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set.
        if (itemClickListener != null) {
            // The back button is also an ImageButton, so it is checked first; otherwise it would
            // be reported as a right item with its empty tag.
            if (v == backButton) {
                itemClickListener.onBackClick();
            }else if (v instanceof ImageButton){
                ImageButton imageButton = (ImageButton) v;
                itemClickListener.onRightItemClick((RightItem) imageButton.getTag(), imageButton);
            }
        }
    }

    public void setOnItemClickListener(OnRightItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setRightItem(List<RightItem> items) {
        // The layout and the map are cleared together, so they always describe the same set of
        // buttons. If one item instance appears twice, both buttons are shown, but the map keeps
        // only the second.
        rightLayout.removeAllViews();
        buttonsByItem.clear();
        for (RightItem item : items) {
            addRightItem(item);
        }
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * The tag field is not read anywhere in this file.
     */
    public static class RightItem {
        public int imageRes;
        public int normalRes;
        public int pressedRes;
        public boolean useImageRes;
        public Object tag;
    }

    public interface OnRightItemClickListener {
        void onBackClick();
        void onRightItemClick(RightItem item, ImageButton button);
    }

}
