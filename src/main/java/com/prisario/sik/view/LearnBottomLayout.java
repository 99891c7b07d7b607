/*
 * Horizontal strip of chapter tabs: one TextView per chapter inside a single LinearLayout, with
 * 1.5dp white dividers between them. With up to three chapters the tabs share the screen width.
 * With more, each tab is a third of it and touch scrolling is turned on. selectTab recolors the
 * old and new tab and, when scrolling applies, brings the chosen tab near the left edge. Tab
 * clicks report the chapter index stored in the view's tag.
 */
package com.prisario.sik.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.sik.api.data.ChapterList;

public class LearnBottomLayout extends HorizontalScrollView implements View.OnClickListener {
    /**
     * Chapter count from the last setChapterList; 0 before that.
     */
    private int tabCount;
    private int tabWidth;
    private LinearLayout tabContainer;
    /**
     * A child index in tabContainer, not a tab index. Dividers sit between tabs, so tab n is child
     * 2n.
     */
    private int selectedIndex;
    private OnBottomTabClickListener tabClickListener;
    private boolean scrollable = false;

    public LearnBottomLayout(Context context) {
        super(context);
        initView();
    }

    public LearnBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LearnBottomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, lp);
    }

    public void selectTab(int index) {
        // Scrolls only with more than three tabs and when index is not the last tab. Example:
        // tabWidth 360, divider 3px, index 4 gives x = 363 * 3 = 1089, so tab 3 is at the left
        // edge and tab 4 is second.
        if (tabCount > 3 && tabCount > index + 1) {
            // Each tab before it also has its 1.5dp divider.
            final int dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics());
            this.smoothScrollTo((tabWidth + dividerWidth) * Math.max(index - 1, 0), 0);
        }
        tabContainer.getChildAt(selectedIndex).setBackgroundColor(Color.parseColor("#DADADA"));
        // Doubling skips the dividers: the children run tab0, divider, tab1, divider, tab2, so tab
        // 2 is child 4.
        selectedIndex = index * 2;
        tabContainer.getChildAt(selectedIndex).setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public void onClick(View v) {
        if (tabClickListener != null) {
            Object object = v.getTag();
            // Only an Integer tag, the tab index set in setChapterList, is passed on.
            if (object != null && object instanceof Integer) {
                tabClickListener.onTabClick((int) object);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With three or fewer tabs touches are not consumed, so the strip cannot be dragged.
        if (scrollable) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setChapterList(ChapterList chapterList) {
        // Null or empty input leaves the strip unchanged. New tabs are appended to whatever
        // children already exist.
        if (chapterList != null && chapterList.list != null && chapterList.list.all_chapter != null &&
                !chapterList.list.all_chapter.isEmpty()) {
            final int screenWidth = getResources().getDisplayMetrics().widthPixels;
            final int dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics());
            final int count = chapterList.list.all_chapter.size();
            tabCount = count;
            if (count > 3) {
                scrollable = true;
            }
            // Example: with a width of 1080, two chapters get 540 each, and five chapters get 360
            // each, so three fit on screen.
            tabWidth = count > 3 ? screenWidth / 3 : screenWidth / count;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
            for (int i = 0; i < count; i++) {
                ChapterList.Chapter chapter = chapterList.list.all_chapter.get(i);
                TextView tv = new TextView(getContext());
                tv.setText(chapter.chapter_name);
                tv.setTextSize(13);
                tv.setTextColor(Color.parseColor("#2e2e2e"));
                tv.setOnClickListener(this);
                tv.setTag(i);
                tv.setBackgroundColor(Color.parseColor("#DADADA"));
                tv.setGravity(Gravity.CENTER);
                if (i > 0) {
                    View divider = new View(getContext());
                    divider.setBackgroundColor(Color.WHITE);
                    tabContainer.addView(divider, dividerParams);
                }
                tabContainer.addView(tv, layoutParams);
            }
            if (count > 0) {
                // Child 0 is the first tab, which matches the initial selectedIndex of 0.
                tabContainer.getChildAt(0).setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
    }

    public void setOnBottomTabClickListener(OnBottomTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public interface OnBottomTabClickListener {
        void onTabClick(int index);
    }
}
