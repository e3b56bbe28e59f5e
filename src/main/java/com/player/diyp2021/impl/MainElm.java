/*
 * Supplies the UI-process config by taking a decoded constant, removing every match of a decoded
 * regular expression, and Base64-decoding the rest.
 */
package com.player.diyp2021.impl;

import n.NPStringFog;

class MainElm extends DiypElm {
    @Override
    String getConfigJson() {
        String configJson = NPStringFog.decode(new byte[]{}, "", -5.4467245E08F);
        configJson = configJson.replaceAll(NPStringFog.decode(new byte[]{}, "", false, true), "");

        return decode(configJson);
    }
}
