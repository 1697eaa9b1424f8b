/*
 * Holds the menu creator and the item click listener in package-private fields that classes of
 * this package can read. Each setter just replaces its field, and both stay null until set.
 */
package com.cynorex.iiflaccess.customrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose rows may carry swipe menus. The menus come from the SwipeMenuCreator for
 * each view type; a row whose menus are empty does not swipe.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    SwipeMenuCreator menuCreator;
    SwipeMenuItemClickListener menuItemClickListener;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor is the one layout inflation calls, so the view can be declared
     * in XML.
     */
    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }
}
