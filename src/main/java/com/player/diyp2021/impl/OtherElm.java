/*
 * Supplies the config for non-UI processes. decode is overridden to return its input unchanged, so
 * the decoded constant is parsed directly as JSON with no Base64 step.
 */
package com.player.diyp2021.impl;

import n.NPStringFog;

public class OtherElm extends DiypElm {
    @Override
    String getConfigJson() {
        String configJson = NPStringFog.decode(new byte[]{}, "", true, true);
        return decode(configJson);
    }

    @Override
    String decode(String s) {
        return s;
    }
}
