/*
 * Empty Activity subclass that the player screen extends, adding nothing itself.
 */
package app.ui.base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
