/*
 * Single callback with no arguments, for reacting to a successful request.
 */
package com.elverex.freetrip.util.listener;

public interface RequestSummarySuccessListener
{
    void requestSummarySuccess();
}
