/*
 * Callback that takes the position of the list item that was selected.
 */
package app.channel.list;

public interface ItemSelectListener {
    void onItemSelected(int position);
}
