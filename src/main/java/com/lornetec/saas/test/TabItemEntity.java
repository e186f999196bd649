/*
 * Tab model for the FlycoTabLayout CustomTabEntity contract that holds a title and two int icon
 * values and returns them unchanged from the three getters.
 */
package com.lornetec.saas.test;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabItemEntity implements CustomTabEntity {
    /**
     * title is public and not final, so it can be reassigned after construction, and getTabTitle
     * returns its current value.
     */
    public String title;
    public final int selectedIcon;
    public final int unselectedIcon;

    public TabItemEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
