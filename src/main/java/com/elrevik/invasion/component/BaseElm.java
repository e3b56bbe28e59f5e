/*
 * Default Elm: it reports Planet.DEFAULT, and setNext follows the next links to append each new
 * Elm at the end of the chain.
 */
package com.elrevik.invasion.component;

import com.elrevik.invasion.Elm;
import com.elrevik.invasion.Planet;

public abstract class BaseElm implements Elm {

    private Elm next;

    @Override
    public Planet planet() {
        return Planet.DEFAULT;
    }

    @Override
    public void setNext(Elm next) {
        if (this.next == null) {
            this.next = next;
        } else {
            this.next.setNext(next);
        }
    }
}
