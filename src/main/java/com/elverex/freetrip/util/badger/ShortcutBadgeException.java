/*
 * Checked exception carrying only a message, declared by Badger.executeBadge for when a badge
 * cannot be applied.
 */
package com.elverex.freetrip.util.badger;

/**
 * <p>自定义Badger Exception</p>
 *
 */
public class ShortcutBadgeException extends Exception{

	public ShortcutBadgeException(String message) {
		super(message);
	}
}
