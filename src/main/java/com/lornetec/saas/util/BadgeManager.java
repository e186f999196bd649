/*
 * Keeps an in-memory launcher badge count and pushes it to the home screen through ShortcutBadger,
 * using the notification-based call on Xiaomi devices when a notification is given.
 */
package com.lornetec.saas.util;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;

import com.lornetec.base.display.ApplicationHelper;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 应用角标管理类
 */

@SuppressWarnings("WeakerAccess")
public class BadgeManager {
    private final static BadgeManager instance = new BadgeManager();
    /**
     * Static and unsynchronized; setBadgeCount stores only positive values and clearBadge resets
     * it to 0.
     */
    private static int badgeCount = 0;

    private BadgeManager() {
    }

    public static BadgeManager getInstance() {
        return instance;
    }

    private void updateXiaomiBadge(Context context, int count, Notification notification) {
        if (context == null || notification == null) {
            return;
        }
        ShortcutBadger.applyNotification(context.getApplicationContext(), notification, count);
    }

    //增加角标一个
    public void increaseBadge(@Nullable Notification notification) {
        badgeCount++;
        // Skips the update if the increment has wrapped past Integer.MAX_VALUE into negatives.
        if (badgeCount <= 0) {
            return;
        }
        setBadgeCount(badgeCount, notification);
    }

    //设置角标
    public void setBadgeCount(int count, @Nullable Notification notification) {
        // Zero or negative counts still reach the launcher below but leave the stored count
        // unchanged, e.g. setBadgeCount(0, null) shows 0 while a later increaseBadge continues
        // from the old value.
        if (count > 0) {
            badgeCount = count;
        }
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && notification != null) {
            updateXiaomiBadge(ApplicationHelper.getApplicationContext(), count, notification);
        } else {
            ShortcutBadger.applyCount(ApplicationHelper.getApplicationContext(), count);
        }
    }

    //清除角标
    public void clearBadge() {
        // Nothing is removed when the stored count is 0, even if a badge was shown through
        // setBadgeCount with a count of 0 or less.
        if (badgeCount <= 0) {
            return;
        }
        ShortcutBadger.removeCount(ApplicationHelper.getApplicationContext());
        badgeCount = 0;
    }
}
