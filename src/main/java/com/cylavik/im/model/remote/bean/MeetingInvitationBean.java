/*
 * Holds one meeting invitation as plain fields with accessors and no checks. It carries a title,
 * place, notes, start and end times, a remind code, the sender's name and id, and the invited
 * members as MeetingMemberBean entries.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class MeetingInvitationBean implements Serializable {
    private String title;
    private String address;
    private String notes;
    /**
     * start_time and end_time use snake_case to match the JSON keys directly, and as primitive
     * longs they read 0 when absent. Nothing here relates end_time to start_time.
     */
    private long start_time;
    private long end_time;
    private int remind;
    private String fromName;
    private String fromUid;
    /**
     * The setter stores the given list itself and the getter returns that same reference, so edits
     * made through either side show up in this bean. After parsing, the list is null if the key
     * was absent.
     */
    private List<MeetingMemberBean> members;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public List<MeetingMemberBean> getMembers() {
        return members;
    }

    public void setMembers(List<MeetingMemberBean> members) {
        this.members = members;
    }
}
