/*
 * Empty subclass that gives the player screen a class in this package.
 */
package com.elrevik.diypi.ui;

public class PlayerActivity extends com.player.activity.PlayerActivity {
}
