/*
 * Plain pair of MemberBean references, from and robot, each null until set; not Serializable and
 * without toString, equals or hashCode.
 */
package com.cylavik.im.model.remote.bean;

public class CtrlRobotBean {
    private MemberBean from;
    private MemberBean robot;

    public MemberBean getFrom() {
        return from;
    }

    public MemberBean getRobot() {
        return robot;
    }

    public void setFrom(MemberBean from) {
        this.from = from;
    }

    public void setRobot(MemberBean robot) {
        this.robot = robot;
    }
}
