package com.elverex.freetrip.view.swipelistview;

/**
 * Callbacks for swipe, click, dismiss and choice events on list items, identified by their
 * position in the list.
 */
public interface SwipeListViewListener {


    /**
     * Called when open animation finishes
     *
     * @param position        Position of the item
     * @param toRight         If swiped is to right
     */
    void onOpened(int position, boolean toRight);

    /**
     * Called when close animation finishes
     *
     * @param position Position of the item
     * @param fromRight  If has swiped to right
     */
    public void onClosed(int position, boolean fromRight);

    /**
     * Called when the list content changes
     */
    void onListChanged();

    /**
     * Called when the user clicks on a front view
     *
     * @param position Position of the item
     */
    public void onClickFrontView(int position);

    /**
     * Called when the user clicks on a back view
     *
     * @param position Position of the item
     */
    void onClickBackView(int position);

    /**
     * Called when items are dismissed
     *
     * @param reverseSortedPositions Positions of the dismissed items
     */
    void onDismiss(int[] reverseSortedPositions);

    /**
     * Reports the offset of the item at position while it moves.
     */
    void onMove(int position, float mOffset);

    /**
     * Called when close animation starts
     *
     * @param position Position of the item.
     * @param right      If the user is closing to right
     */
    void onStartClose(int position, boolean right);

    /**
     * Counterpart of onStartClose for opening, with an extra action argument.
     */
    void onStartOpen(int position, int action, boolean right);

    /**
     * Called when the choice state of an item changes
     *
     * @param position Position of the item
     * @param selected Whether the item is now chosen
     */
    void onChoiceChanged(int position, boolean selected);

    /**
     * onChoiceStarted and onChoiceEnded carry no position; they concern the list as a whole.
     */
    void onChoiceStarted();

    void onChoiceEnded();

    /**
     * Called when the first list item is reached.
     */
    void onFirstListItem();

    /**
     * Called when the last list item is reached.
     */
    void onLastListItem();

    /**
     * Called to determine the swipe mode for current view
     *
     * @param position
     *            Position of the item
     */
    public int onChangeSwipeMode(int position);

}
