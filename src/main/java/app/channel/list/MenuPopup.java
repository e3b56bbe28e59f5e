/*
 * A popup that can be told to hide itself, through one method.
 */
package app.channel.list;

public interface MenuPopup {
    void hide();
}
