/*
 * Serializable pair of Workspace3Apps lists, one under no and one under yes, each null until set
 * and stored by reference; toString prints both through the lists' own toString.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;
import java.util.List;

public class AppMarket implements Serializable {
    private List<Workspace3Apps> no;
    private List<Workspace3Apps> yes;

    public List<Workspace3Apps> getNo() {
        return no;
    }

    public List<Workspace3Apps> getYes() {
        return yes;
    }

    public void setNo(List<Workspace3Apps> no) {
        this.no = no;
    }

    public void setYes(List<Workspace3Apps> yes) {
        this.yes = yes;
    }

    @Override
    public String toString() {
        return "AppMarket{" +
                "no=" + no +
                ", yes=" + yes +
                '}';
    }
}
