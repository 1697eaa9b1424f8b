/*
 * An implementer adds item views to one, both or neither of the two rows.
 */
package com.cynorex.iiflaccess.customrecyclerview;

/** Fills the left and right swipe menus of a row of the given view type. */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenuRow swipeLeftMenu, SwipeMenuRow swipeRightMenu, int viewType);
}
