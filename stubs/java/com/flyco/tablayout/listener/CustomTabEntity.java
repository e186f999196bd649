// Stand-in for FlycoTabLayout (com.flyco.tablayout, not served by Maven Central): one tab's title
// and icons, as the program's tab entities give them.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
