package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

import java.util.Map;

public interface IFlutterBoostService extends Service {

    /**
     * The key under which bus events are passed on to Flutter.
     */
    String getChdBusEventKey();

    void sendEventToFlutter(String name, Map<String, Object> data);
}
