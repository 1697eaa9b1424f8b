/*
 * A LinearLayout with only the Context constructor, so it is created in code rather than inflated
 * from XML.
 */
package com.cynorex.iiflaccess.customrecyclerview;

import android.content.Context;
import android.widget.LinearLayout;

/** The bar of menu item views that a swiped row shows on one side. */
public class RecyclerItemView extends LinearLayout {
    public RecyclerItemView(Context context) {
        super(context);
    }
}
