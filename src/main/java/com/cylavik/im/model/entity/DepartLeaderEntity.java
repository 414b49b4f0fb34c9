/*
 * Row linking one leader id to one department id, with a nullable local key.
 */
package com.cylavik.im.model.entity;

/**
 * One leader of one department: a department with several leaders has one row per leader.
 */
public class DepartLeaderEntity {
    /**
     * Boxed so it can be null; the two-id constructor leaves it null.
     */
    private Long id;

    private long leaderId;

    private long departmentId;

    public DepartLeaderEntity(Long id, long leaderId, long departmentId) {
        this.id = id;
        this.leaderId = leaderId;
        this.departmentId = departmentId;
    }

    public DepartLeaderEntity() {
    }

    /**
     * Sets only the two ids, for a row whose local key is not yet known.
     */
    public DepartLeaderEntity(long leaderId, long departmentId) {
        this.leaderId = leaderId;
        this.departmentId = departmentId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getLeaderId() {
        return this.leaderId;
    }

    public void setLeaderId(long leaderId) {
        this.leaderId = leaderId;
    }

    public long getDepartmentId() {
        return this.departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

}
