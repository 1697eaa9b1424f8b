/*
 * Passes only the row's position; the receiver looks up the row itself.
 */
package listener;

/** Tells a screen which row of a list was tapped. */
public interface ItemClickListener {
    void onItemClick(int position);
}
