/*
 * Contract for one badge implementation: executeBadge shows a count on the given component's icon
 * and may throw ShortcutBadgeException, and getSupportLaunchers lists the launchers it applies to.
 */
package com.elverex.freetrip.util.badger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * <p>应用角标接口</p>
 *
 */
public interface Badger {
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    List<String> getSupportLaunchers();
}
