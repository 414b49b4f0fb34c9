/*
 * Callback for robot pulls: robots per group, then one final success or failure.
 */
package com.cylavik.im.main.model.group;

import com.cylavik.im.model.entity.GroupRobotEntity;

import java.util.List;

public interface OnGetGroupRobotsListener {
  void onGroupRobotsLoaded(List<GroupRobotEntity> groupRobots);

  void onFail(int code, String errorMsg);

  void onSuccess(Object object);
}
