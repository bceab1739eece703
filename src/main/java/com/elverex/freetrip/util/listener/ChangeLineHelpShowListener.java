/*
 * Single callback with no arguments, for reacting to a change in what is shown.
 */
package com.elverex.freetrip.util.listener;

public interface ChangeLineHelpShowListener
{
    public void changeShowListener();
}
