/*
 * Gets the menu bar, the row's position, the item's index within the menu and the swipe side.
 */
package com.cynorex.iiflaccess.customrecyclerview;

/** Told when an item of a row's swipe menu is tapped. */
public interface SwipeMenuItemClickListener {
    void onItemClick(RecyclerItemView menuView, int adapterPosition, int menuPosition, int direction);
}
