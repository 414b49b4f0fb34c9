package com.torsavex.beetle.mp.brl.rn.biz.event;

/**
 * Events native code sends to the React Native pages through CHDNativeEvent.
 */
public enum EventConstants {
    /** page lifecycle: appear / disappear */
    LIFECYCLE("lifecycle"),
    /** a message from native code to the page */
    NOTIFY_REACT_NATIVE("notifyReactNative"),
    /** the back key was pressed */
    BACK_PRESSED("backPressed");

    private final String eventName;

    EventConstants(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
