/*
 * Carries one event bus message as an event key string plus an optional text payload. Both getters
 * turn null into an empty string, so receivers can compare the values without null checks.
 */
package com.cylavik.im.main.newVersion.entity.eventbus;

public class EventBusEntity {

    private String eventStr;

    private String extraData;


    public EventBusEntity(String eventStr) {
        this.eventStr = eventStr;
    }

    public String getEventStr() {
        return eventStr == null?"":eventStr;
    }

    public String getExtraData() {
        return extraData ==null ?"":extraData;
    }

    public void setEventStr(String eventStr) {
        this.eventStr = eventStr;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public EventBusEntity(String eventStr, String extraData) {

        this.eventStr = eventStr;
        this.extraData = extraData;
    }
}
