/*
 * Static helpers for a RecyclerView: they read the first or last visible adapter position from a
 * linear or staggered-grid layout manager, and measure a view's size along the scroll axis. The
 * position helpers only query the layout manager and return -1 for any other manager type. The
 * size helper measures the given view in place, so it updates that view's measured size.
 */
package com.elverex.freetrip.view.refreshRecycleView.utils;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.elverex.freetrip.R;

public class Utils {


    /**
     * Returns the first visible position, or the first fully visible one when the flag is set. For
     * a staggered grid only the first span's entry is used, so spans reporting [4, 2, 3] give 4,
     * not 2.
     */
    public static int getFirstItemPosition(@NonNull RecyclerView.LayoutManager layoutManager, boolean completemetLyVisibleEnough) {
        int itemPosition = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager1 = (LinearLayoutManager) layoutManager;
            itemPosition = completemetLyVisibleEnough ? layoutManager1.findFirstCompletelyVisibleItemPosition() : layoutManager1.findFirstVisibleItemPosition();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager1 = (StaggeredGridLayoutManager) layoutManager;

            int[] positions = completemetLyVisibleEnough ? layoutManager1.findFirstCompletelyVisibleItemPositions(null) : layoutManager1.findFirstVisibleItemPositions(null);
            if (positions != null && positions.length > 0) {
                itemPosition = positions[0];
            }
        }

        return itemPosition;
    }

    /**
     * Mirrors getFirstItemPosition for the end of the list, except that a staggered grid yields
     * the largest position over all spans, so [9, 11, 10] gives 11.
     */
    public static int getLastVisibleItemPosition(@NonNull RecyclerView.LayoutManager layoutManager, boolean compeletelyVisibleEnought) {
        int itemPosition = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager1 = (LinearLayoutManager) layoutManager;
            itemPosition = compeletelyVisibleEnought ? layoutManager1.findLastCompletelyVisibleItemPosition() : layoutManager1.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager1 = (StaggeredGridLayoutManager) layoutManager;

            int[] positions = compeletelyVisibleEnought ? layoutManager1.findLastCompletelyVisibleItemPositions(null) : layoutManager1.findLastVisibleItemPositions(null);
            if (positions != null && positions.length > 0) {
                itemPosition = findMax(positions);
            }
        }
        return itemPosition;
    }

    /**
     * Precondition: the array has at least one element; the caller checks the length before
     * calling.
     */
    private static int findMax(int[] array) {
        int max = array[0];
        for (int value : array) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Returns the view's measured height (vertical) or width (otherwise) minus the same dimension
     * of its recycleRefreshLeakHandler child, if it has one, and 0 for a null view. Example: a
     * 150-pixel header holding a 30-pixel handler gives 120.
     */
    public static int getItemViewSize(int orientation, View headerView) {
        int size = 0;
        if (headerView != null) {
            // A large AT_MOST bound on both axes lets the view take its own preferred size before
            // that size is read.
            int spec = View.MeasureSpec.makeMeasureSpec((1 << 24) - 1, View.MeasureSpec.AT_MOST);
            headerView.measure(spec, spec);
            View leakHandler = headerView.findViewById(R.id.recycleRefreshLeakHandler);
            int leakHandlerSize = 0;
            if (leakHandler != null) {

                if (orientation == OrientationHelper.VERTICAL)
                    leakHandlerSize = leakHandler.getMeasuredHeight();
                else
                    leakHandlerSize = leakHandler.getMeasuredWidth();
            }
            if (orientation == OrientationHelper.VERTICAL)
                size = headerView.getMeasuredHeight() - leakHandlerSize;
            else
                size = headerView.getMeasuredWidth() - leakHandlerSize;
        }
        return size;
    }
}
