/*
 * Two entry points for assigning the view shown when content is empty.
 */
package com.elverex.freetrip.view.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);

}
