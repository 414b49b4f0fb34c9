/*
 * Holds one progress entry: a progress label, a long time value, a description, a handler name and
 * an int status, each with a getter and setter.
 */
package com.cylavik.im.model.remote.bean;

public class EventProgressBean {
    /**
     * These fields have package access, so other classes in this package can read and write them
     * directly without going through the setters.
     */
    String eventProgress;
    long eventTime;
    String eventDescription;
    String eventHandler;
    int eventStatus;

    public String getEventDescription() {
        return eventDescription;
    }

    public String getEventHandler() {
        return eventHandler;
    }

    public String getEventProgress() {
        return eventProgress;
    }

    public int getEventStatus() {
        return eventStatus;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public void setEventHandler(String eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setEventProgress(String eventProgress) {
        this.eventProgress = eventProgress;
    }

    public void setEventStatus(int eventStatus) {
        this.eventStatus = eventStatus;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }
}
