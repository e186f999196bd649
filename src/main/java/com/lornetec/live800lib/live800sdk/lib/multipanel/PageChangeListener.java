/*
 * Page change listener added on newer target SDKs. It ignores selection and scroll state changes.
 */
package com.lornetec.live800lib.live800sdk.lib.multipanel;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MultiPanelView panelView;

    PageChangeListener(MultiPanelView panelView) {
        this.panelView = panelView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //圆点选中状态切换
        panelView.updateIndicator(position, panelView.pageCount);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
