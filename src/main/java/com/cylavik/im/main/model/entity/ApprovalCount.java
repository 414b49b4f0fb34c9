package com.cylavik.im.main.model.entity;

import java.io.Serializable;
import java.util.Objects;

public class ApprovalCount implements Serializable {
    private int todoCount;
    private int performanceCount;

    public ApprovalCount() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals an
        // ApprovalCount, even with the same counts.
        if (o == null || getClass() != o.getClass()) return false;
        ApprovalCount approvalCount = (ApprovalCount) o;
        return todoCount == approvalCount.todoCount &&
                performanceCount == approvalCount.performanceCount;
    }

    public int getPerformanceCount() {
        return performanceCount;
    }

    public int getTodoCount() {
        return todoCount;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects get equal hash codes.
        return Objects.hash(todoCount, performanceCount);
    }

    public void setPerformanceCount(int performanceCount) {
        this.performanceCount = performanceCount;
    }

    public void setTodoCount(int todoCount) {
        this.todoCount = todoCount;
    }

    @Override
    public String toString() {
        return "ApprovalCount{" +
                "todoCount=" + todoCount +
                ", performanceCount=" + performanceCount +
                '}';
    }

    public ApprovalCount(int todoCount, int performanceCount) {
        this.todoCount = todoCount;
        this.performanceCount = performanceCount;
    }
}
