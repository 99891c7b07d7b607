/*
 * Feeds a fixed list of pre-built views to a ViewPager. A view is added to the container when its
 * page is created and removed when the page is destroyed, and the view itself serves as the page
 * key.
 */
package com.prisario.sik.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.sik.log.Logger;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> views;
    private View primaryView;

    public ViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    /**
     * 获得当前界面数
     */
    public int getCount() {
        return views.size();
    }

    /**
     * 初始化position位置的界面
     */

    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // Tags the view with its index as an Integer, replacing any tag it already held.
        view.setTag(position);
        container.addView(view);
        return view;
    }



    /**
     * 判断是否由对象生成界面
     */
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 销毁position位置的界面
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        Logger.writeInfo("===================destroyItem===================");
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the page the pager reports as current, which is the same view object that
        // instantiateItem returned.
        primaryView = (View) object;
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so restoreState has nothing to read.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public void startUpdate(View container) {

    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page instead of
        // keeping the existing ones.
        return POSITION_NONE;
    }

}
