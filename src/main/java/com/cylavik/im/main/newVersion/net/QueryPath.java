/*
 * Holds the relative endpoint paths used by the network layer. RequestVo.setPath appends each
 * constant to a development or production base URL, so every value begins with a slash and carries
 * no host. The interface has only string constants and no methods, and most paths sit under /sys.
 */
package com.cylavik.im.main.newVersion.net;

/**
 * @desc api路径常量
 */
public interface QueryPath {

    /**
     * Not under /sys, but setPath still joins it to the same base URL.
     */
    String GO = "/token/form"; //按照内网http  访问外网http 的服务的url操作

    /**
     * The path ends in main/init rather than a login segment, so the constant name and the path do
     * not match; search by path when tracing server calls.
     */
    String LOGIN = "/sys/main/init"; //首页初始化
    String CHECK_PIN = "/sys/pin/ckPin"; //检查用户是否设置pin码

    String RESET_PIN = "/sys/pin/resetPin"; //重置pin码
    String LOGIN_VERIFY = "/sys/selfmodify/isCheckPhoneCode"; //忘记pin码校验手机号
    //退出登陆
    String LOG_OUT = "/sys/main/logout";
    //踢掉其他设备
    String KICKOFF_OTHER_ACCOUNTS = "/sys/main/disableOtherDevice";

    String MENU_LIST = "/sys/menu/listMenus";

    //资讯
    String HOME_NEWS_DETAIL = "/sys/news/newsDetail"; //资讯公告详情中根据newsuuid获取详情
    //审批未处理事项个数
    String GET_TODO_COUNT = "/sys/apv/clientTask/getTodoCount";
    //获取企业信息
    String QUERY_COMPANY_INFO = "/sys/main/getUserCompany";
    String HOME_DYNAMIC_NEWS = "/sys/msg/center/getIndexDynamic"; //首页动态
    /**
     * The only constant that ends in a query string, so the caller appends the session id value
     * right after it before passing it on.
     */
    String QUERY_AI_ASSISTANT = "/sys/menu/listAssistant?sessionId="; //AI日程助手
    String UPDATE_MESSAGE_STATUS = "/sys/home/updateMessageStatus"; //提醒设置类型已读
    String LOGIN_REMIND = "/sys/home/home_reminds"; //登录提示
    String QUERY_EMPLOYEE_MEDAL = "/sys/common/portal-home"; //首页随机勋章查询
    String RES_IMG_URL = "/sys/img/welcome/getWelcomeImage"; //  欢迎页图片
    String GET_MY_PROCESS_ATTACHMENT_LIST = "/sys/apv/launched/applyAttament"; //我的申请-附件列表
    String QUERY_NEW_EMPLOYEE = "/sys/main/get-drz-info";
    String GET_MY_PROCESS_LIST = "/sys/apv/launched/applyTaskList"; //我的申请
    String TASK_APPROVE_DETAIL = "/sys/apv/clientTask/detail"; // 获取审批详情
    String TASK_APPROVE_HISTORY = "/sys/apv/clientTask/getApproveHistory"; //获取审批历史
    String TASK_CATEGORIES = "/sys/apv/clientTask/listCategory"; //获取待我审批
    String TASK_MY_PROCESS_CATEGORIES = "/sys/apv/launched/categoryList"; //获取我的申请
    String TASK_MY_PROCESS_DETAIL = "/sys/apv/launched/taskDetail"; // 获取已审批结束详情
    String TASK_MY_PROCESS_HISTORY = "/sys/apv/launched/taskHistory"; //获取已审批结束历史
    String APV_ENABLE_DISCUSSION = "/sys/apv/launched/enableDiscussion";//页面初始化  审批开关是否开启
    String APV_GET_INFO = "/sys/apv/launched/skipInfo";//审批开关初始化
    String APV_UPDATE_STATUS = "/sys/apv/clientTask/updateApvStatus";//审批开关设置
    String UPDATE_NEWS_STATUS = "/sys/news/updateNewsToRead"; //资讯公告未读转已读
    String SAVE_APP_LOG = "/sys/log/saveAppLog"; //保存app异常日志

    String USER_SEARCH = "/sys/user/searchUser"; //用户搜索；
    String GET_MSG_CENTER_SEARCH = "/sys/msg/center/getNewCenterSearch";
    String UPDATE_MSG_STATUS = "/sys/msg/center/updateMsgStatus"; //更新消息状态 已读/未读
    /**
     * These three paths sit outside /sys under their own top-level segments, yet share the same
     * base URL.
     */
    String PUSH_STEP_COUNT = "/step/push-step-number"; //上传计步
    String UPLOAD_RECORD_DATA = "/eim-plt-statistics/app/mark/upload"; //上传埋点数据
    String QUERY_DATA = "/eim-app-lightapp/app/data/query-data"; //查询健步数据
    String QUERY_DOMAINS = "/sys/request/url";
    String QUERY_NET_CHECK = "/sys/request/network/type";

    /**
     * Same base path as MAIN_CK_UPGRADE, with a notLogin segment added.
     */
    String CHECK_UPGRADE_UNLOGIN = "/sys/version/ckUpgradeVersion/notLogin";

    /**
     * Paired with GET_USER_RULE below: one writes and one reads the same rule setting.
     */
    String UPDATE_USER_RULE = "/sys/msg/rule/updateuserRule"; //更新用户接收到审批通知的设置

    String GET_USER_RULE = "/sys/msg/rule/getUserRule"; //获取用户接收到审批通知的设置


    String TASK_DEAL_RESULT_MY = "/sys/apv/clientTask/dealMineResult"; //获取可审批人状态  我的申请 返回结果
    String TASK_DEAL_RESULT = "/sys/apv/clientTask/dealResult"; //获取可审批人 第一步结果记录

    String MSG_GET_STATUS_INFO = "/sys/apv/clientTask/getApvStatus"; // 获取审批状态列表

    /**
     * UPLOAD_BIG_FILE, DOWNLOAD_BIG_FILE and IS_UPLOAD share the /sys/big/file prefix, while
     * PREVIEW_FILE uses /sys/file.
     */
    String UPLOAD_BIG_FILE = "/sys/big/file/upload"; //大文件上传
    String DOWNLOAD_BIG_FILE = "/sys/big/file/download"; //大文件下载
    String IS_UPLOAD = "/sys/big/file/isUpload"; //大文件上传是否支持续传
    String PREVIEW_FILE = "/sys/file/view"; //文件预览

    String GET_USER_INFO = "/sys/main/getUserInfo"; //获取用户信息

    String GET_APPROVE_LIST = "/sys/apv/clientTask/getApproveList"; //审批列表

    String TASK_GET_ADD_APPROVER = "/sys/apv/clientTask/getAddApprover"; //加审人员列表

    /**
     * Two version queries under /sys/version; the second path says control version, though the
     * constant name says expand.
     */
    String GET_DATA_VERSION = "/sys/version/getDataVersion";
    String GET_DATA_EXPAND_VERSION = "/sys/version/getControlVersion";

    String MAIN_GET_NEWS = "/sys/news/getNews"; // 小助手

    String MAIN_CK_UPGRADE = "/sys/version/ckUpgradeVersion"; // 版本更新
    String MAIN_UPDATE_SHORTCUT = "/sys/menu/updateShortcut"; //快捷菜单修改
    String FEEDBACK = "/sys/main/feedback"; // 意见反馈/服务推荐
    String EMPL_CARD = "/sys/user/getEmpElectronicCard";  //服务推荐-员工信息
    String GET_ATTACHMENT = "/sys/apv/clientTask/downLoadAttachment"; //审批附件下载
    String GET_ATTACHMENT_LIST = "/sys/apv/clientTask/getAttachmentList";

    String GET_AR_MATERIAL = "/sys/ar/material";  //ar材料下载
    /**
     * A short path outside /sys with no service segment, joined to the same base URL as the
     * others.
     */
    String EMPL_GATE_SCAN_NEW = "/main/get"; //员工-扫一扫
    //查询企业应用配置
    String GET_APP_CONFIG = "/sys/main/getAppConfig";
    // 审批待办数量
    String APPROVAL_NUMBER = "/sys/apv/clientTask/getApproveTodoNumber";
    /**
     * New paths added here must also start with a slash, since setPath concatenates without adding
     * one.
     */
    String GET_MENU_TODO = "/sys/menu/getMenuTodoCount";

}
