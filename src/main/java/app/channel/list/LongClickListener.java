/*
 * Callback that takes the position of the list item that was long-pressed.
 */
package app.channel.list;

public interface LongClickListener {
    void onLongClick(int position);
}
