package com.cylavik.im.main.newVersion.callback;

 /**
  * States of the version check and upgrade flow.
  */
 public enum UpgradeStateCallback$UpdateState {
        NotCheck,//未检查版本
        CheckFail,//版本检查失败
        CancelUpdate,//取消更新
        GoUpdate,//进行更新，进入下载
        GoForceUpdate,//进行强制升级
        QuiteForceUpdate,//退出强制更新
        AlreadyUpdate,//最新的版本
        NoNeedAndCancelUpdate//不需要更新且取消检查版本
    }
