/*
 * Keeps the menu's views in a package-private ArrayList, so they stay in the order they were
 * added.
 */
package com.cynorex.iiflaccess.customrecyclerview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The menu shown on one side of a swiped row: the views a SwipeMenuCreator adds to it. */
public class SwipeMenuRow {
    final List<View> items = new ArrayList<>();
}
