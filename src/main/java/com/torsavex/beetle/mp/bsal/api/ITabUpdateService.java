/*
 * Holds only a serializable event type that carries one string for a tab corner update.
 */
package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

import java.io.Serializable;

public interface ITabUpdateService extends Service {
    class TabCornerUpdateEvent implements Serializable {
        public String cornerExtra;

        public TabCornerUpdateEvent(String cornerExtra) {
            this.cornerExtra = cornerExtra;
        }
    }
}
