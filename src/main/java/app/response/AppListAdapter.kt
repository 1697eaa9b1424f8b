/*
 * Shows the items as one TextView per line; after changing items, the caller must call
 * notifyDataSetChanged for the list to refresh.
 */
package app.response

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/** A list of app names (a block list or a warn list), one line each. */
class AppListAdapter : BaseAdapter() {
    val items: ArrayList<String> = ArrayList()

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Reuses a recycled TextView when one is passed in, and otherwise creates a new one.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        ((convertView as? TextView) ?: TextView(parent.context)).apply { text = items[position] }
}
