/*
 * An adapter base type that BottomView accepts for its horizontal item list.
 */
package com.elverex.freetrip.view.bottomView;

import android.widget.BaseAdapter;

public abstract class BottomViewAdapter extends BaseAdapter {

}
