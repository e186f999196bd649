/*
 * Page listener registered through the deprecated setter when the app targets below API 23; it
 * moves the indicator highlight while pages scroll.
 */
package com.lornetec.live800lib.live800sdk.lib.emoticon;

import android.support.v4.view.ViewPager;

class LegacyPageChangeListener implements ViewPager.OnPageChangeListener {
    final EmoticonView emoticonView;

    LegacyPageChangeListener(EmoticonView emoticonView) {
        this.emoticonView = emoticonView;
    }

    @Override
    public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost page in view, so the highlight stays on it until the next page
        // is fully shown.
        emoticonView.updateIndicator(position, emoticonView.pageCount);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
