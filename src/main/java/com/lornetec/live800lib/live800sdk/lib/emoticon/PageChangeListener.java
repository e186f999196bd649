/*
 * Does the same indicator update as LegacyPageChangeListener but is registered with
 * addOnPageChangeListener when the app targets API 23 or higher.
 */
package com.lornetec.live800lib.live800sdk.lib.emoticon;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final EmoticonView emoticonView;

    PageChangeListener(EmoticonView emoticonView) {
        this.emoticonView = emoticonView;
    }

    @Override
    public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll frame, and onPageSelected is empty, so the indicator changes only
        // from here.
        emoticonView.updateIndicator(position, emoticonView.pageCount);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
