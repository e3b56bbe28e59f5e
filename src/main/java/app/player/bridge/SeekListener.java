/*
 * Empty abstract base through which subclasses implement the seek-bar widget's
 * OnSeekChangeListener.
 */
package app.player.bridge;

import com.warkiz.widget.OnSeekChangeListener;

public abstract class SeekListener implements OnSeekChangeListener {
}
