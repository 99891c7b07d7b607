/*
 * Arranges children in centered pyramid shapes. Each full group of six children forms lines of 1,
 * 3 and 2 items. A remainder of one to five children gets a smaller shape below the groups. Every
 * child in a group is sized by that group's first child, and onMeasure sizes the whole layout from
 * child 0 alone, so children are expected to share one size. setAdapter replaces all children with
 * views from an Adapter, and spacing is 20dp both horizontally and vertically.
 */
package com.prisario.sik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class MeCourseLayout extends ViewGroup {

    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;

    public MeCourseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpacing();
    }

    public MeCourseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpacing();
    }

    public MeCourseLayout(Context context) {
        super(context);
        initSpacing();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // Splits the children into full groups and a remainder. For example, 14 children give rows
        // 2 and left 2: children 0 to 11 form two groups, and children 12 and 13 go to
        // layoutTwoItems.
        int rows = childCount / 6;
        int left = childCount % 6;

        int currentTop = 0;
        // Returns the top just below the last group, trailing vertical spacing included, which is
        // where the remainder starts.
        currentTop = layoutRows(0, rows, 0, currentTop);

        switch (left){
            case 1:
            layoutOneItem(rows, currentTop);
            break;
            case 2:
            layoutTwoItems(rows, currentTop);
            break;
            case 3:
            layoutThreeItems(rows, currentTop);
            break;
            case 4:
            layoutFourItems(rows, currentTop);
            break;
            case 5:
            layoutFiveItems(rows, currentTop);
            break;
            // A remainder of zero needs no extra layout.
            default:
        }
    }

    // Lays out each full group of six children as centered lines of 1, 3 and 2 items.
    private int layoutRows(int k, int rows, int width, int currentTop) {
        // Recurses once per group, stopping when k reaches rows. Each call places children k*6 to
        // k*6+5 and moves the top down by three item heights plus three spacings. The incoming
        // width is only a placeholder and is overwritten.
        if (k != rows){
            width = getMeasuredWidth();

            // v0's measured size is used for all six children of the group, whatever their own
            // measured sizes are.
            View v0 = getChildAt(k * 6);
            int v0Width = v0.getMeasuredWidth();
            int v0Height = v0.getMeasuredHeight();
            // Centers v0 using integer halves. With width 1080 and v0Width 300, it spans 390 to
            // 690.
            v0.layout(width / 2 - v0Width/2, currentTop, width / 2 + v0Width/2, currentTop + v0Height);
            currentTop += v0Height + verticalSpacing;

            View v2 = getChildAt(k * 6 + 2);
            v2.layout(width / 2 - v0Width/2, currentTop, width / 2 + v0Width/2, currentTop+ v0Height);
            View v1 = getChildAt(k * 6 + 1);
            // The middle line centers v2 under v0 and places v1 and v3 one spacing to either side.
            // With width 1080, item width 300 and spacing 60, that gives v1 30 to 330, v2 390 to
            // 690 and v3 750 to 1050.
            v1.layout( width / 2 - v0Width/2 - v0Width - horizontalSpacing, currentTop, width / 2 - v0Width/2 - horizontalSpacing, currentTop+ v0Height);
            View v3 = getChildAt(k * 6 + 3);
            v3.layout(width / 2 + v0Width/2 + horizontalSpacing, currentTop, width / 2 + v0Width/2 + v0Width + horizontalSpacing, currentTop+ v0Height);
            currentTop += v0Height + verticalSpacing;

            View v4 = getChildAt(k * 6 + 4);
            // The bottom line has two items split by one spacing around the center. With the same
            // numbers, v4 spans 210 to 510 and v5 spans 570 to 870.
            v4.layout( width / 2 - v0Width - horizontalSpacing/2, currentTop, width / 2 - horizontalSpacing/2, currentTop+ v0Height);
            View v5 = getChildAt(k * 6 + 5);
            v5.layout(width / 2+horizontalSpacing/2, currentTop, width / 2 + v0Width+horizontalSpacing/2, currentTop+ v0Height);

            currentTop += v0Height + verticalSpacing;

            currentTop = layoutRows(++k, rows, width, currentTop);
        }
        return currentTop;
    }

    /**
     * 20dp is converted to pixels and truncated, for example 60 pixels at a density of 3.
     */
    private void initSpacing(){
        horizontalSpacing = (int)TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                        getResources().getDisplayMetrics());
        verticalSpacing = (int)TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                        getResources().getDisplayMetrics());
    }

    private void layoutOneItem(int rows, int currentTop) {
        // A single leftover child is centered on one line at the given top.
        View v0 = getChildAt(rows*6);
        int width = getMeasuredWidth();
        int v0Height = v0.getMeasuredHeight();
        int v0Width = v0.getMeasuredWidth();
        v0.layout( width /2 - v0Width/2, currentTop, width /2 + v0Width/2, currentTop+ v0Height);
    }

    private void layoutTwoItems(int rows, int currentTop) {
        View v0 = getChildAt(rows*6);
        int width = getMeasuredWidth();
        int v0Height = v0.getMeasuredHeight();
        int v0Width = v0.getMeasuredWidth();
        // Both items sit half an item further from the center than the bottom line of a full
        // group. With width 1080, item width 300 and spacing 60, v0 spans 60 to 360 and v1 spans
        // 720 to 1020.
        v0.layout(width / 2 - v0Width - horizontalSpacing/2 - v0Width/2, currentTop, width / 2 - horizontalSpacing/2 - v0Width/2, currentTop+ v0Height);
        View v1 = getChildAt(rows*6+1);
        v1.layout(width / 2+horizontalSpacing/2 + v0Width/2, currentTop, width / 2 + v0Width+horizontalSpacing/2 + v0Width/2, currentTop+ v0Height);
    }

    private void layoutThreeItems(int rows, int currentTop) {
        // One item is centered, with two under it touching its corners and no horizontal spacing.
        // With width 1080 and item width 300, v1 spans 90 to 390 and v2 spans 690 to 990. The
        // second line uses v0's height as well.
        View v0 = getChildAt(rows*6);
        int width = getMeasuredWidth();
        int v0Height = v0.getMeasuredHeight();
        int v0Width = v0.getMeasuredWidth();
        int v1Height = v0.getMeasuredHeight();
        v0.layout( width / 2 - v0Width/2, currentTop, width / 2 + v0Width/2, currentTop+ v0Height);
        currentTop += v0Height + verticalSpacing;
        View v1 = getChildAt(rows*6+1);
        v1.layout( width / 2 - v0Width/2 - v0Width, currentTop, width / 2 - v0Width/2, currentTop+ v1Height);
        View v2 = getChildAt(rows*6+2);
        v2.layout( width / 2 + v0Width/2, currentTop, width / 2 + v0Width/2 + v0Width, currentTop+ v1Height);
    }

    private void layoutFourItems(int rows, int currentTop) {
        // Uses the three-item shape, then centers a fourth item on a third line.
        View v0 = getChildAt(rows*6);
        int width = getMeasuredWidth();
        int v0Height = v0.getMeasuredHeight();
        int v0Width = v0.getMeasuredWidth();
        int v1Height = v0.getMeasuredHeight();
        v0.layout( width / 2 - v0Width/2, currentTop, width / 2 + v0Width/2, currentTop+ v0Height);
        currentTop += v0Height + verticalSpacing;
        View v1 = getChildAt(rows*6+1);
        v1.layout( width / 2 - v0Width/2 - v0Width, currentTop, width / 2 - v0Width/2, currentTop+ v1Height);
        View v2 = getChildAt(rows*6+2);
        v2.layout( width / 2 + v0Width/2, currentTop, width / 2 + v0Width/2 + v0Width, currentTop+ v1Height);
        currentTop += v1Height + verticalSpacing;
        View v3 = getChildAt(rows*6+3);
        v3.layout( width / 2 - v0Width/2, currentTop, width / 2 + v0Width/2, currentTop+ v1Height);
    }

    private void layoutFiveItems(int rows, int currentTop) {
        // Uses the three-item shape, then repeats the v1 and v2 columns on a third line for v3 and
        // v4.
        View v0 = getChildAt(rows*6);
        int width = getMeasuredWidth();
        int v0Height = v0.getMeasuredHeight();
        int v0Width = v0.getMeasuredWidth();
        int v1Height = v0.getMeasuredHeight();
        v0.layout( width / 2 - v0Width/2, currentTop, width / 2 + v0Width/2, currentTop+ v0Height);
        currentTop += v0Height + verticalSpacing;
        View v1 = getChildAt(rows*6+1);
        v1.layout( width / 2 - v0Width/2 - v0Width, currentTop, width / 2 - v0Width/2, currentTop+ v1Height);
        View v2 = getChildAt(rows*6+2);
        v2.layout( width / 2 + v0Width/2, currentTop, width / 2 + v0Width/2 + v0Width, currentTop+ v1Height);
        currentTop += v1Height + verticalSpacing;
        View v3 = getChildAt(rows*6+3);
        v3.layout( width / 2 - v0Width/2 - v0Width, currentTop, width / 2 - v0Width/2, currentTop+ v1Height);
        View v4 = getChildAt(rows*6+4);
        v4.layout( width / 2 + v0Width/2, currentTop, width / 2 + v0Width/2 + v0Width, currentTop+ v1Height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The children are measured here so that the totals below can read child 0's measured
        // size.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        int childCount = getChildCount();
        // With no children, the layout just takes the sizes from the measure specs.
        if (childCount == 0)
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        else {
            View v0 = getChildAt(0);
            int v0width = v0.getMeasuredWidth();
            int v0height = v0.getMeasuredHeight();

            int rows = childCount / 6;
            int left = childCount % 6;

            int totalWidth = 0;
            if (rows > 0) {
                // A full group's widest line holds three items and two spacings, for example 3*300
                // + 2*60 = 1020.
                totalWidth = 3 * v0width + 2 * horizontalSpacing;
            }else switch (left) {
                case 1:
                    totalWidth = v0width;
                    break;
                case 2:
                    // The two items sit half an item further out (see layoutTwoItems).
                    totalWidth = 3 * v0width + horizontalSpacing;
                    break;
                case 3:
                case 4:
                case 5:
                    totalWidth = 3 * v0width + 2 * horizontalSpacing;
                    break;
                default:
                    totalWidth = 0;
            }

            int totalHeight = 0;
            // Each group adds three lines, minus one trailing spacing. With rows 0 this term is
            // minus one spacing, which the remainder case cancels. For example, item height 200,
            // spacing 60 and left 1 give -60 + 260 = 200, exactly one item.
            totalHeight += rows * (3 * (v0height + verticalSpacing)) - verticalSpacing;
            switch (left) {
                // Each case adds one line height plus spacing per line its shape uses. For
                // example, rows 2 and left 1 give 1500 + 260 = 1760, which is where
                // layoutOneItem's child ends (top 1560 plus height 200).
                case 1:
                    totalHeight += v0height + verticalSpacing;
                    break;
                case 2:
                    totalHeight += v0height + verticalSpacing;
                    break;
                case 3:
                    totalHeight += 2 * (v0height + verticalSpacing);
                    break;
                case 4:
                    totalHeight += 3 * (v0height + verticalSpacing);
                    break;
                case 5:
                    totalHeight += 3 * (v0height + verticalSpacing);
                    break;
                default:
            }
            // Only WRAP_CONTENT heights replace the size from super.onMeasure; any other height
            // keeps it. This needs layout params to be set, i.e. the view is attached to a parent.
            if (layoutParams.height == LayoutParams.WRAP_CONTENT && layoutParams.width == LayoutParams.WRAP_CONTENT)
                setMeasuredDimension(totalWidth, totalHeight);
            else if (layoutParams.height == LayoutParams.WRAP_CONTENT)
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), totalHeight);
        }
    }

    /**
     * Supplies the count and a view for each position; setAdapter asks for each position exactly
     * once and does not reuse views.
     */
    public static abstract class Adapter{

        public abstract int getCount();

        public abstract View getView(int position, ViewGroup parent);

    }

    public void setAdapter(Adapter adapter){
        // Old children are removed first, so calling this again replaces the content instead of
        // appending to it.
        removeAllViews();
        for (int i = 0, count = adapter.getCount();i < count;i++) {
            View view = adapter.getView(i, MeCourseLayout.this);
            addView(view);
        }
    }
}
