/*
 * Builds and sends the app's general server requests, one static method per request, and the class
 * itself keeps no fields. Each method fills a RequestVo with string parameters and either a path
 * or a full url. It then wraps the RequestVo in a RequestService, sets progress and toast flags
 * where wanted, and calls request with the caller's callback, sometimes adding a string key such
 * as "data" or "news". getWelcomeImage and loginRemind handle their own replies instead of passing
 * a callback through. getWelcomeImage hands the image array to saveImageConfigs, which replaces
 * the stored ImageConfig rows in Realm and only then records the welcome-image version.
 */
package com.cylavik.im.main.newVersion.net.query;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altavio.eim.core.net.AbsRequestParam;
import com.altavio.eim.core.net.Callback;
import com.altavio.eim.core.net.ProgressCallback;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.local.sharedpreferences.DataVersionCacheUtils;
import com.cylavik.im.main.newVersion.AppConstant;
import com.cylavik.im.main.newVersion.entity.data.AppConfigResult;
import com.cylavik.im.main.newVersion.entity.data.DataExpandVersion;
import com.cylavik.im.main.newVersion.entity.home.AppRemind;
import com.cylavik.im.main.newVersion.entity.home.HomeNews;
import com.cylavik.im.main.newVersion.entity.home.MenuTodoCount;
import com.cylavik.im.main.newVersion.entity.msg.MsgDetailData;
import com.cylavik.im.main.newVersion.net.RequestService;
import com.cylavik.im.main.newVersion.net.RequestVo;
import com.cylavik.im.main.newVersion.realm.manager.AbstractManager;
import com.cylavik.im.main.newVersion.realm.manager.DefaultManager;
import com.cylavik.im.main.newVersion.realm.model.ImageConfig;
import com.cylavik.im.main.newVersion.utils.CommonUtil;
import com.cylavik.im.main.newVersion.utils.DensityUtil;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;
import com.cylavik.im.main.newVersion.utils.TimeUtils;
import com.cylavik.im.main.newVersion.view.dialog.RemindDialog;
import com.tencent.mars.xlog.Log;

import java.util.List;

public final class AppQuery extends AbstractQuery{

    /**
     * 获取当前网络环境
     *
     * @param context
     * @param callback
     */
    public static void checkNetType(Context context, Callback<JSONObject> callback) {
        // Uses GET and the three-argument RequestService constructor with false, unlike most
        // methods here. The reply is requested under the "data" key.
        RequestVo requestVo = new RequestVo("GET");
        requestVo.setPath("/sys/request/network/type");
        RequestService query = new RequestService(context, requestVo, false);
        query.showProgress();
        query.request(callback, "data");
    }

    /**
     * 获取卡包列表
     *
     * @param context
     * @param callback
     */
    public static void emplCard(Context context, Callback<JSONObject> callback) {
        RequestVo requestVo = new RequestVo();
        requestVo.setPath("/sys/user/getEmpElectronicCard");
        RequestService query = new RequestService(context, requestVo);
        // Sets both progress and toast before requesting. It uses the two-argument constructor and
        // passes no reply key.
        query.showProgress().showToast();
        query.request(callback);
    }

    /**
     * 提交反馈
     *
     * @param context
     * @param content
     * @param callback
     */
    public static void feedback(Activity context, String content, Callback<String> callback) {
        RequestVo requestVo = new RequestVo();
        // content is sent unchanged. The reply is requested under "info", which matches the String
        // callback type.
        requestVo.putParam("content", content);
        requestVo.setPath("/sys/main/feedback");
        RequestService query = new RequestService(context, requestVo);
        query.showProgress().showToast();
        query.request(callback, "info");
    }

    /**
     * 获取APP配置信息
     *
     * @param context
     * @param callback app配置信息对象
     */
    public static void getAppConfig(Context context, Callback<AppConfigResult> callback) {
        RequestVo requestVo = new RequestVo();
        // The installed app version from CommonUtil goes out as curVersion. No progress or toast
        // flag is set, so RequestService runs with its defaults.
        requestVo.putParam("curVersion", CommonUtil.getAppVersion());
        requestVo.setPath("/sys/main/getAppConfig");
        RequestService query = new RequestService(context, requestVo);
        query.request(callback);
    }

    /**
     * 获取审批个数
     *
     * @param context
     * @param callback
     */
    public static void getApprovalNumber(Context context, Callback<JSONObject> callback) {
        AbsRequestParam requestVo = new RequestVo();
        // Assigns the full url on the AbsRequestParam field instead of calling setPath.
        // getGZApprovalNumber and getQFApprovalNumber call the same endpoint path on
        // SECOND_API_HOST and THIRD_API_HOST.
        requestVo.url = AppConstant.API_HOST + "/sys/apv/clientTask/getApproveTodoNumber";
        RequestService query = new RequestService(context, requestVo);
        // Only hideToast is called, with no progress flag, the same as in the two host variants.
        query.hideToast();
        query.request(callback);
    }

    /**
     * 获取每个业务数据类型对应的版本
     *
     * @param context
     * @param callback
     */
    public static void getDataExpandVersion(Context context, Callback<List<DataExpandVersion>> callback) {
        RequestVo requestVo = new RequestVo();
        requestVo.setPath("/sys/version/getControlVersion");
        RequestService service = new RequestService(context, requestVo);
        // The "datas" key matches the List<DataExpandVersion> callback type.
        service.request(callback, "datas");
    }

    /**
     * 获取数据版本
     *
     * @param context
     * @param callback
     */
    public static void getDataVersion(Context context, Callback<String> callback) {
        RequestVo requestVo = new RequestVo();
        requestVo.setPath("/sys/version/getDataVersion");
        RequestService query = new RequestService(context, requestVo);
        // The "dataVersion" key matches the String callback type.
        query.request(callback, "dataVersion");
    }

    /**
     * 获取审批个数
     *
     * @param context
     * @param callback
     */
    public static void getGZApprovalNumber(Context context, Callback<JSONObject> callback) {
        AbsRequestParam requestVo = new RequestVo();
        // Same request as getApprovalNumber except that the host is SECOND_API_HOST.
        requestVo.url = AppConstant.SECOND_API_HOST+"/sys/apv/clientTask/getApproveTodoNumber";
        RequestService query = new RequestService(context, requestVo);
        query.hideToast();
        query.request(callback);
    }

    public static void getNewUnApprovalTodoCount(Context context, long lastId, boolean isTest, Callback<String> callback) {
        AbsRequestParam requestVo = new RequestVo();
        requestVo.putParam("lastId", lastId+"");
        // When isTest is true an extra instance=test parameter is sent. Otherwise that parameter
        // is left out entirely.
        if(isTest) {
            requestVo.putParam("instance", "test");
        }
        requestVo.url = AppConstant.API_HOST + "/sys/apv/clientTask/getTodoCount";
        RequestService query = new RequestService(context, requestVo);
        query.request(callback, "todoCount");
    }

    /**
     * 获取待办信息
     *
     * @param context
     * @param callback
     */
    public static void getQFApprovalNumber(Context context, Callback<JSONObject> callback) {
        AbsRequestParam requestVo = new RequestVo();
        // Same endpoint as getApprovalNumber, but on THIRD_API_HOST.
        requestVo.url = AppConstant.THIRD_API_HOST + "/sys/apv/clientTask/getApproveTodoNumber";
        RequestService query = new RequestService(context, requestVo);
        query.hideToast();
        query.request(callback);
    }

    /**
     * 获取欢迎图片
     *
     * @param context
     * @param version
     */
    public static void getWelcomeImage(Context context, final int version) {
        RequestVo requestVo = new RequestVo();
        // Screen width and height from DensityUtil are sent as decimal strings, together with a
        // fixed deviceType of "Android".
        requestVo.putParam("imgWidth", DensityUtil.getScreenWidth() + "");
        requestVo.putParam("imgHeight", DensityUtil.getScreenHeight() + "");
        requestVo.putParam("deviceType", "Android");
        requestVo.setPath("/sys/img/welcome/getWelcomeImage");
        // The caller passes no callback and gets no result. The anonymous callback below takes the
        // reply under the "data" key.
        RequestService query = new RequestService(context, requestVo, false);
        query.hideToast();
        query.request(new Callback<JSONArray>() {
            // Failures are ignored, so the stored ImageConfig rows and the saved welcome version
            // stay as they were.
            @Override
            public void onFailure(int code, String msg, String detailMsg, Object data) {
            }

            @Override
            public void onSuccess(int code, String msg, JSONArray data) {
                // version is the value the caller passed in, not one read from the reply. It is
                // stored only if the save succeeds.
                saveImageConfigs(data, version);
            }
        }, "data");
    }

    /**
     * 加载所有信息
     *
     * @param context
     * @param pageNo
     * @param pageSize
     * @param showProgress
     * @param callback
     */
    public static void loadAllData(Context context, int pageNo, int pageSize, boolean showProgress, Callback<List<MsgDetailData>> callback) {
        AbsRequestParam requestVo = new RequestVo();
        requestVo.putParam("pageNo", pageNo + "");
        requestVo.putParam("pageSize", pageSize + "");
        requestVo.url = AppConstant.API_HOST + "/sys/msg/center/getIndexDynamic";
        RequestService query = new RequestService(context, requestVo);
        // The toast is always hidden and progress is shown only when showProgress is true.
        // loadMessages follows the same pattern but calls showToast instead. pageNo and pageSize
        // go out as decimal strings.
        query.hideToast();
        if (showProgress) {
            query.showProgress();
        }
        query.request(callback, "dataList");
    }

    /**
     * 加载全部信息
     *
     * @param context
     * @param accountId
     * @param pageNo
     * @param callback
     */
    public static void loadMessages(Context context, String accountId, int pageNo, int pageSize, boolean showProgress, Callback<List<MsgDetailData>> callback) {
        AbsRequestParam requestVo = new RequestVo();
        requestVo.putParam("pageNo", "" + pageNo);
        requestVo.putParam("pageSize", "" + pageSize);
        // accountId is sent as given. Writing "" + pageNo gives the same string as pageNo + "".
        requestVo.putParam("accountId", accountId);
        requestVo.url = AppConstant.API_HOST + "/sys/msg/center/getNewCenterSearch";
        RequestService query = new RequestService(context, requestVo);
        query.showToast();
        if (showProgress) {
            query.showProgress();
        }
        query.request(callback, "dataList");
    }

    /**
     * 加载新闻
     *
     * @param context
     * @param pageNo
     * @param showProgress
     * @param callback     新闻对象数组
     */
    public static void loadNews(Context context, int pageNo, int pageSize, boolean showProgress, Callback<List<HomeNews>> callback) {
        RequestVo requestVo = new RequestVo();
        requestVo.putParam("pageSize", pageSize + "");
        requestVo.putParam("pageNo", "" + pageNo);
        requestVo.setPath("/sys/news/getNews");
        RequestService query = new RequestService(context, requestVo);
        // The toast is always on and progress is optional. The news list is requested under
        // "news".
        query.showToast();
        if (showProgress) {
            query.showProgress();
        }
        query.request(callback, "news");
    }

    /**
     * 登录弹窗提示
     *
     * @param context
     */
    public static void loginRemind(final Activity context) {
        // The success handler opens RemindDialog only for a non-null, non-empty list. An empty
        // list or a failure shows nothing.
        Callback<List<AppRemind>> resultCallback = new Callback<List<AppRemind>>() {
            @Override
            public void onFailure(int code, String msg, String detailMsg, Object data) {

            }

            @Override
            public void onSuccess(int code, String msg, List<AppRemind> data) {
                if (data != null && data.size() > 0) {
                    RemindDialog.show(context, data);
                }
            }
        };
        // The finish hook clears the static RemindDialog.isReminding flag. The start hook does
        // nothing.
        ProgressCallback progressCallback = new ProgressCallback() {
            @Override
            public void onReqFinish() {
                RemindDialog.isReminding = false;
            }

            @Override
            public void onReqStart() {

            }
        };
        RequestVo requestVo = new RequestVo("GET");
        requestVo.setPath("/sys/home/home_reminds");
        RequestService query = new RequestService(context, requestVo, false);
        // This three-argument request passes the "homeReminds" key and the progress hooks
        // together.
        query.request(resultCallback, "homeReminds", progressCallback);
    }

    /**
     * 上传步数
     *
     * @param context
     * @param stepCount
     */
    public static void pushStepCount(Context context, int stepCount) {
        // The date comes from the device clock in yyyy-MM-dd form, so the step count is tied to
        // the device's local calendar day.
        String dateStr = TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        RequestVo requestVo = new RequestVo();
        requestVo.putParam("pushDate", dateStr);
        requestVo.putParam("stepNumber", stepCount + "");
        requestVo.setPath("/step/push-step-number");
        RequestService query = new RequestService(context, requestVo, false);
        // A null callback and an empty key are passed, so the caller never learns whether the
        // upload succeeded.
        query.request(null, "");
    }

    /**
     * 获取智能助手配置信息
     *
     * @param context
     * @param callback
     */
    public static void queryAssistant(Context context, String sessionId, Callback<JSONObject> callback) {
        RequestVo requestVo = new RequestVo("GET");
        // sessionId is appended to the GET path as a query string instead of being put as a
        // parameter. For example, sessionId "s1" gives "/sys/menu/listAssistant?sessionId=s1".
        requestVo.setPath("/sys/menu/listAssistant?sessionId=" + sessionId);
        RequestService query = new RequestService(context, requestVo);
        query.hideToast();
        query.request(callback);
    }

    /**
     * 查询公司信息
     *
     * @param context
     */
    public static void queryCompanyInfo(Context context, Callback<JSONObject> callback) {
        // The POST method is named explicitly. Only hideToast is called before the request.
        RequestVo requestVo = new RequestVo("POST");
        requestVo.setPath("/sys/main/getUserCompany");
        RequestService query = new RequestService(context, requestVo);
        query.hideToast();
        query.request(callback);
    }

    /**
     * 查询首页菜单
     *
     * @param context
     */
    public static void queryHomeMenus(Context context, Callback<JSONObject> callback) {
        AbsRequestParam requestVo = new RequestVo();
        // The menu version here comes from DataVersionCacheUtils, while queryMenuTodo reads its
        // menu version from SharedPrefUtils.
        requestVo.putParam("menuVersion", "" + DataVersionCacheUtils.getInstance().getDataMenuVersion());
        requestVo.putParam("curVersion", CommonUtil.getAppVersion());
        requestVo.url = AppConstant.API_HOST + "/sys/menu/listMenus";
        RequestService query = new RequestService(context, requestVo);
        query.hideToast();
        query.request(callback);
    }

    /**
     * 查询域名信息
     *
     * @param context
     */
    public static void queryHttpDomain(Context context, Callback<JSONObject> callback) {
        RequestVo requestVo = new RequestVo("GET");
        requestVo.setPath("/sys/request/url");
        // GET request with the false constructor flag and no progress or toast call.
        RequestService query = new RequestService(context, requestVo, false);
        query.request(callback);
    }

    /**
     * 查询我的勋章统计
     *
     * @param context
     * @param userId
     */
    public static void queryMedals(final Context context, String userId, boolean isGreen, final Callback<JSONObject> callback) {
        RequestVo requestVo = new RequestVo("GET");
        // Page number and page size are fixed at 1 and 5, and isGreen only adds medalCategory=0 at
        // the front. For userId "u1" with isGreen false, the path is
        // "/sys/common/portal-home?pageNum=1&pageSize=5&emplId=u1".
        if (isGreen) {
            requestVo.setPath("/sys/common/portal-home?medalCategory=" + 0 + "&pageNum=" + 1 + "&pageSize=" + 5 + "&emplId=" + userId);
        } else {
            requestVo.setPath("/sys/common/portal-home?pageNum=" + 1 + "&pageSize=" + 5 + "&emplId=" + userId);
        }
        RequestService query = new RequestService(context, requestVo);
        query.hideToast();
        query.request(callback);
    }

    public static void queryMenuTodo(final Context context, Callback<MenuTodoCount> callback) {
        String menuVersion = SharedPrefUtils.getMenuVersion(context);
        String url = SharedPrefUtils.getString(context, "httpDomainUpdate", "0");
        RequestVo requestVo = new RequestVo();
        requestVo.setPath("/sys/menu/getMenuTodoCount");
        requestVo.putParam("menuVersion", menuVersion);
        requestVo.putParam("curVersion", CommonUtil.getAppVersion());
        requestVo.putParam("reqUrlVersion", url);
        // The user name from AccountCacheInfo goes out as userName and the cached mail token from
        // BusinessCacheUtils as password, with isEncrypt fixed at "1".
        requestVo.putParam("userName", AccountCacheInfo.getUserName());
        requestVo.putParam("password", BusinessCacheUtils.getInstance().getCylavikMailToken());
        requestVo.putParam("isEncrypt", "1");
        RequestService query = new RequestService(context, requestVo, false);
        query.hideToast();
        query.request(callback);
    }

    /**
     * 查询新员工信息
     *
     * @param context
     * @param callback
     */
    public static void queryNewEmployee(Context context, Callback<JSONObject> callback) {
        RequestVo requestVo = new RequestVo();
        requestVo.setPath("/sys/main/get-drz-info");
        RequestService query = new RequestService(context, requestVo);
        query.showToast();
        query.request(callback);
    }

    /**
     * Replaces every stored ImageConfig row with the given JSON array inside one Realm
     * transaction. The table is cleared first, so a null or empty array leaves it empty. The
     * welcome version is written only after the commit, so a failed parse or commit rolls back and
     * keeps the old rows and version. Any error is logged and not passed on.
     */
    private static void saveImageConfigs(JSONArray imageConfigs, int version) {
        AbstractManager realmManager = null;
        try {
            realmManager = new DefaultManager();
            realmManager.beginTransaction();
            // Deleting before inserting means rows absent from the new array do not linger beside
            // the new ones.
            realmManager.getRealm().delete(ImageConfig.class);
            if (imageConfigs != null && imageConfigs.size() > 0) {
                realmManager.getRealm().createAllFromJson(ImageConfig.class, imageConfigs.toJSONString());
            }
            realmManager.commitTransaction();
            // Reached only after commitTransaction returns, so the version always describes
            // committed rows.
            DataVersionCacheUtils.getInstance().setDataWelcomeVersion(version);
        } catch (Throwable e) {
            // The thread's Realm is shared with other open managers, so closing it below does not
            // end the write transaction; it is cancelled here.
            if (realmManager != null && realmManager.getRealm().isInTransaction()) {
                realmManager.getRealm().cancelTransaction();
            }
            // The stack trace goes to stderr and to xlog under the class's simple name. Nothing is
            // rethrown.
            e.printStackTrace();
            Log.printErrStackTrace(AppQuery.class.getSimpleName(), e, "");
        } finally {
            if (realmManager != null) {
                // closeRealm runs on both the success path and the failure path.
                realmManager.closeRealm();
            }
        }
    }

    /**
     * 同步系统时间
     *
     * @param context
     * @param callback
     */
    public static void syncSystemTime(Context context, Callback<String> callback) {
        RequestVo requestVo = new RequestVo();
        requestVo.setPath("/sys/main/syncSystemTime");
        RequestService query = new RequestService(context, requestVo);
        // The "syncTime" key matches the String callback type. No progress or toast flag is set.
        query.request(callback, "syncTime");
    }

    /**
     * 更新信息未读／已读状态
     *
     * @param context
     * @param msgId
     * @param callback
     */
    public static void updateMessageReadStatus(Activity context, String msgId, Callback<JSONObject> callback) {
        RequestVo requestVo = new RequestVo();
        // msgId is sent under the key id.
        requestVo.putParam("id", msgId);
        requestVo.setPath("/sys/msg/center/updateMsgStatus");
        RequestService query = new RequestService(context, requestVo);
        query.request(callback);
    }

    /**
     * 修改新闻为已读状态
     *
     * @param context
     * @param newsUuid
     * @param callback
     */
    public static void updateNewsReadStatus(Context context, String newsUuid, Callback<JSONObject> callback) {
        RequestVo requestVo = new RequestVo();
        // newsUuid is sent under the key newsId.
        requestVo.putParam("newsId", newsUuid);
        requestVo.setPath("/sys/news/updateNewsToRead");
        RequestService query = new RequestService(context, requestVo);
        query.request(callback);
    }

    /**
     * 更新快捷方式
     *
     * @param context
     * @param menuIds
     * @param callback
     */
    public static void updateShortCut(Context context, String menuIds, Callback<JSONObject> callback) {
        RequestVo requestVo = new RequestVo();
        requestVo.setPath("/sys/menu/updateShortcut");
        // menuIds is a single string passed through as given. The toast is shown but no progress
        // flag is set.
        requestVo.putParam("menuIds", menuIds);
        RequestService query = new RequestService(context, requestVo);
        query.showToast();
        query.request(callback);
    }

}
