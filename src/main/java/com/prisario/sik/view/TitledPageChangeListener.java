/*
 * An abstract page-change listener whose subclasses supply getPageTitle. Its three ViewPager
 * callbacks do nothing, so a subclass overrides only the ones it needs.
 */
package com.prisario.sik.view;

import android.support.v4.view.ViewPager;

/**
* 带有标题名称的ViewPager,当ViewPager的页发生变化时，将通过标题名称的完整提示
*/
public abstract  class TitledPageChangeListener implements ViewPager.OnPageChangeListener{
    /**
     * 获取标题名称的抽象方法
     * @param index
     * @return
     */
    public abstract String getPageTitle(int index);
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
