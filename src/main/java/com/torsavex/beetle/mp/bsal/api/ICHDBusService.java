/*
 * Declares posting an event by name with string data, along with the key constants eventName and
 * eventData.
 */
package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

public interface ICHDBusService extends Service {

    String EVENT_NAME = "eventName";
    String EVENT_DATA = "eventData";

    void postEvent(String eventName, String eventData);
}
