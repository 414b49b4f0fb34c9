/*
 * Declares a service that returns a MockLocation, an interface with no members.
 */
package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

public interface ILocationMockService extends Service {


    MockLocation getMockLocationManager();

    interface MockLocation {


    }


}
