/*
 * Gathers the app's remote HTTP calls into one singleton that implements the RemoteDataSource
 * sub-interfaces and hands each call to HttpManager. initServices registers each service interface
 * with a base URL taken from UrlHelper and a response converter from ConverterHelper. getInstance
 * runs initServices whenever it finds initialized still false. After that, every method names its
 * target only by the service interface's simple name and a method-name string, and passes its
 * arguments through unchanged. It then either gives a RemoteApiCallback to execAsyncRequest or
 * returns the RemoteResponse from execSyncRequest, so a call reaches its target only when both
 * strings match a registered service and one of its methods.
 */
package com.cylavik.im.model.remote;

import com.cylavik.im.httplib.HttpManager;
import com.cylavik.im.httplib.callback.RemoteApiCallback;
import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.model.remote.api.IApprovalService;
import com.cylavik.im.model.remote.api.IApproveService;
import com.cylavik.im.model.remote.api.IDataVersionService;
import com.cylavik.im.model.remote.api.IGpsService;
import com.cylavik.im.model.remote.api.IGuaGuaDataService;
import com.cylavik.im.model.remote.api.ICylavikSsoDataService;
import com.cylavik.im.model.remote.api.IHomeAppService;
import com.cylavik.im.model.remote.api.IMIPushDataService;
import com.cylavik.im.model.remote.api.IMessageService;
import com.cylavik.im.model.remote.api.INewOrgDecodeDataService;
import com.cylavik.im.model.remote.api.INewOrgTreeDataService;
import com.cylavik.im.model.remote.api.INewWorkspaceService;
import com.cylavik.im.model.remote.api.IOfficialDataService;
import com.cylavik.im.model.remote.api.IPatchService;
import com.cylavik.im.model.remote.api.IRobotService;
import com.cylavik.im.model.remote.api.ISSODataService;
import com.cylavik.im.model.remote.api.ISplashDataService;
import com.cylavik.im.model.remote.api.IUploadFileDataService;
import com.cylavik.im.model.remote.api.IWorkspaceDataService;
import com.cylavik.im.model.remote.api.IWsStaffService;
import com.cylavik.im.model.remote.api.RemoteDataSource;
import com.cylavik.im.model.remote.bean.AllTaskList;
import com.cylavik.im.model.remote.bean.AppConfigBean;
import com.cylavik.im.model.remote.bean.AppMarket;
import com.cylavik.im.model.remote.bean.AtReceiptStatusBean;
import com.cylavik.im.model.remote.bean.AuthorizedBean;
import com.cylavik.im.model.remote.bean.BannersBean;
import com.cylavik.im.model.remote.bean.Category;
import com.cylavik.im.model.remote.bean.ChatFile;
import com.cylavik.im.model.remote.bean.ChatMsgBean;
import com.cylavik.im.model.remote.bean.CollectMsgBean;
import com.cylavik.im.model.remote.bean.ConfigDataBean;
import com.cylavik.im.model.remote.bean.ConvBean;
import com.cylavik.im.model.remote.bean.ConvDetailBean;
import com.cylavik.im.model.remote.bean.CreateLink;
import com.cylavik.im.model.remote.bean.DrzInfo;
import com.cylavik.im.model.remote.bean.EncryptionFactor;
import com.cylavik.im.model.remote.bean.EventProgressBean;
import com.cylavik.im.model.remote.bean.GetPageBean;
import com.cylavik.im.model.remote.bean.HistoryMsgBean;
import com.cylavik.im.model.remote.bean.HomeNewsContent;
import com.cylavik.im.model.remote.bean.InviteResultBean;
import com.cylavik.im.model.remote.bean.LastMsgBean;
import com.cylavik.im.model.remote.bean.LoginBean;
import com.cylavik.im.model.remote.bean.MailInfoBean;
import com.cylavik.im.model.remote.bean.MergeForwardBean;
import com.cylavik.im.model.remote.bean.MicroAppBean;
import com.cylavik.im.model.remote.bean.MsgStatusBean;
import com.cylavik.im.model.remote.bean.NewUserGroupBean;
import com.cylavik.im.model.remote.bean.NewsTypeBean;
import com.cylavik.im.model.remote.bean.OfficialGroupBean;
import com.cylavik.im.model.remote.bean.OfficialIncreBean;
import com.cylavik.im.model.remote.bean.OfficialInputTopMenuBean;
import com.cylavik.im.model.remote.bean.OrgDepartmentBean;
import com.cylavik.im.model.remote.bean.OrgEmpBean;
import com.cylavik.im.model.remote.bean.PatchInfoBean;
import com.cylavik.im.model.remote.bean.PositionInfo;
import com.cylavik.im.model.remote.bean.PrivateUrlBean;
import com.cylavik.im.model.remote.bean.PullUserGroupBean;
import com.cylavik.im.model.remote.bean.PwdBean;
import com.cylavik.im.model.remote.bean.QrCodeBean;
import com.cylavik.im.model.remote.bean.QrEmplInfo;
import com.cylavik.im.model.remote.bean.QrGroupInfoBean;
import com.cylavik.im.model.remote.bean.QrGroupTimestampBean;
import com.cylavik.im.model.remote.bean.QuestionBean;
import com.cylavik.im.model.remote.bean.ReadStatusBean;
import com.cylavik.im.model.remote.bean.ReceiptDetailBean;
import com.cylavik.im.model.remote.bean.ResultInfoBean;
import com.cylavik.im.model.remote.bean.RobotInfoBean;
import com.cylavik.im.model.remote.bean.SSOBean;
import com.cylavik.im.model.remote.bean.StaffAppBean;
import com.cylavik.im.model.remote.bean.StaffDataBean;
import com.cylavik.im.model.remote.bean.StaffDeptBean;
import com.cylavik.im.model.remote.bean.StaffObserverBean;
import com.cylavik.im.model.remote.bean.TelCall;
import com.cylavik.im.model.remote.bean.TipInfosBean;
import com.cylavik.im.model.remote.bean.TokenBean;
import com.cylavik.im.model.remote.bean.UnreadDetailBean;
import com.cylavik.im.model.remote.bean.UpdateAppBean;
import com.cylavik.im.model.remote.bean.UserFile;
import com.cylavik.im.model.remote.bean.UserInfoBean;
import com.cylavik.im.model.remote.bean.VersionBean;
import com.cylavik.im.model.remote.bean.Workspace3Apps;
import com.cylavik.im.model.remote.bean.WorkspaceMessage;
import com.cylavik.im.model.remote.util.ConverterHelper;
import com.cylavik.im.model.remote.util.UrlHelper;
import com.cylavik.im.wrapper.remote.Iplist;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * One object implements all of these data-source interfaces, so a caller holding any one of the
 * interface types reaches the same instance and the same HttpManager registrations.
 */
public class RemoteDataSourceManager implements RemoteDataSource.GuaGuaDataSource
        , RemoteDataSource.OrgDecodeDataService, RemoteDataSource.OrgTreeDiffDataService, RemoteDataSource.MiPushDataSource
        , RemoteDataSource.SSODataSource, RemoteDataSource.WorkspaceDataSource, RemoteDataSource.SplashDataSource
        , RemoteDataSource.OfficialDataSource, RemoteDataSource.UploadFileDataSource, RemoteDataSource.CylavikSsoDataSource
        , RemoteDataSource.NewWorkspaceDataSource, RemoteDataSource.WsStaffDataSource, RemoteDataSource.GpsReportDataSource
        , RemoteDataSource.IHomeAppDataService, RemoteDataSource.IDataVersionSource, RemoteDataSource.IApprovalDataService, RemoteDataSource.IPatchDataService {
    /**
     * Tells getInstance whether initServices has finished. It starts false because the private
     * constructor registers nothing.
     */
    private boolean initialized;

    /**
     * Private, so the holder's INSTANCE is the only object of this class. Building it does not
     * register services; getInstance does that through initServices.
     */
    private RemoteDataSourceManager() {
    }

    /**
     * Returns the holder's instance and, first, runs initServices if the flag is still false. Any
     * caller that obtains the manager this way gets the service registrations before its first
     * request names a service.
     */
    public static RemoteDataSourceManager getInstance() {
        if (!RemoteDataSourceManagerHolder.INSTANCE.initialized) {
            RemoteDataSourceManagerHolder.INSTANCE.initServices();
        }
        return RemoteDataSourceManagerHolder.INSTANCE;
    }

    /**
     * Goes to IGuaGuaDataService, which is registered against getGuaGuaServiceUrl with
     * gsonFactory. The seven strings reach the service method by position in the order listed, so
     * that order must match the remote method's parameters.
     */
    @Override
    public void login(String imuid, String name, String passwd, String devid, String sign, String devname, String salt, RemoteApiCallback<LoginBean> callback) {
        HttpManager.getInstance().execAsyncRequest(
                IGuaGuaDataService.class.getSimpleName(),
                "login",
                callback,
                imuid, name, passwd, devid, sign, devname, salt
        );
    }

    /**
     * Takes the same seven strings as login, in the same order. Only the dispatched name,
     * loginMail, differs.
     */
    @Override
    public void loginMail(String imuid, String name, String passwd, String devid, String sign, String devname, String salt, RemoteApiCallback<LoginBean> callback) {
        HttpManager.getInstance().execAsyncRequest(
                IGuaGuaDataService.class.getSimpleName(),
                "loginMail",
                callback,
                imuid, name, passwd, devid, sign, devname, salt
        );
    }

    /**
     * Unlike login, this passes an extra false before the callback, which selects the
     * execAsyncRequest form that takes a boolean. It has no sign, and devname comes before devid
     * here, the reverse of login's devid-then-devname order.
     */
    @Override
    public void logincallback(String imuid, String name, String password, String devname, String devid, String salt, RemoteApiCallback<LoginBean> callback) {
        HttpManager.getInstance().execAsyncRequest(
                IGuaGuaDataService.class.getSimpleName(),
                "logincallback", false,
                callback,
                imuid, name, password, devname, devid, salt
        );
    }

    /**
     * Sends only the token. The callback is typed Object, so the caller gets no parsed result type
     * from this call.
     */
    @Override
    public void logout(String token, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(
                IGuaGuaDataService.class.getSimpleName(),
                "logout",
                callback,
                token);
    }

    /**
     * Forwards clientId, redirectUrl, responseType, state and token in that order, and delivers an
     * AuthorizedBean through the callback.
     */
    @Override
    public void authorizedLogin(String clientId, String redirectUrl, String responseType, String state, String token, RemoteApiCallback<AuthorizedBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "authorizedLogin", callback, clientId, redirectUrl, responseType, state, token);
    }

    /**
     * Deprecated but still dispatched like any other call. It delivers a TokenBean, the same type
     * renew delivers.
     */
    @Override
    @Deprecated
    public void getNewToken(String guid, String imuid, String sign, String token, RemoteApiCallback<TokenBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getNewToken", callback, guid, imuid, sign, token);
    }

    /**
     * Deprecated. The new token goes third, between imuid and sign, and the result comes back only
     * through an Object-typed callback.
     */
    @Override
    @Deprecated
    public void confirmNewToken(String guid, String imuid, String newToken, String sign, String token, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "confirmNewToken", callback, guid, imuid, newToken, sign, token);
    }

    /**
     * The encrypted string is sent as it is. The result arrives as a PwdBean.
     */
    @Override
    public void decryptPwd(String encryptedPwd, RemoteApiCallback<PwdBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "decryptPwd", callback, encryptedPwd);
    }

    /**
     * Goes to ISplashDataService, which initServices registers against getDesktopUrl with
     * gsonFactory. The arguments go in the order cityName, lastPage, provinceName.
     */
    @Override
    public void getPage(String cityName, String lastPage, String provinceName, RemoteApiCallback<GetPageBean> callback) {
        HttpManager.getInstance().execAsyncRequest(
                ISplashDataService.class.getSimpleName(),
                "getPage",
                callback,
                cityName, lastPage, provinceName
        );
    }

    /**
     * getAllStaff and getAllDepartment go to INewOrgDecodeDataService, so their responses are read
     * with decodeFactory.
     * getIncrementStaff and getStaffDetail go to INewOrgTreeDataService and are read with gson,
     * even though both share one base URL.
     */
    @Override
    public void getAllStaff(String timestamp, RemoteApiCallback<OrgEmpBean> callback) {
        HttpManager.getInstance().execAsyncRequest(
                INewOrgDecodeDataService.class.getSimpleName(),
                "getAllStaff",
                callback,
                timestamp
        );
    }

    /**
     * Uses the same service and the single timestamp argument that getAllStaff uses, but the
     * callback expects an OrgDepartmentBean instead of an OrgEmpBean.
     */
    @Override
    public void getAllDepartment(String timestamp, RemoteApiCallback<OrgDepartmentBean> callback) {
        HttpManager.getInstance().execAsyncRequest(
                INewOrgDecodeDataService.class.getSimpleName(),
                "getAllDepartment",
                callback,
                timestamp
        );
    }

    /**
     * Sends staffUpdate then staffDelete as its only two arguments. The result type is the same
     * OrgEmpBean that getAllStaff returns.
     */
    @Override
    public void getIncrementStaff(String staffUpdate, String staffDelete, RemoteApiCallback<OrgEmpBean> callback) {
        HttpManager.getInstance().execAsyncRequest(
                INewOrgTreeDataService.class.getSimpleName(),
                "getIncrementStaff",
                callback,
                staffUpdate, staffDelete
        );
    }

    /**
     * Sends no request arguments. Like logincallback, it passes false before the callback, and the
     * result type is the Iplist wrapper.
     */
    @Override
    public void iplist(RemoteApiCallback<Iplist> callback) {
        HttpManager.getInstance().execAsyncRequest(
                IGuaGuaDataService.class.getSimpleName(),
                "iplist", false,
                callback
        );
    }

    /**
     * The argument order is token, guid, sign, imuid. This differs from getNewToken's order of
     * guid, imuid, sign, token, so each call must follow the order of its own dispatched method.
     */
    @Override
    public void renew(String token, String guid, String sign, String imuid, RemoteApiCallback<TokenBean> callback) {
        HttpManager.getInstance().execAsyncRequest(
                IGuaGuaDataService.class.getSimpleName(),
                "renew",
                callback,
                token, guid, sign, imuid
        );
    }

    /**
     * Async counterpart of getStaffDetailSync. Both dispatch getStaffDetail with uuid then
     * fileDir, so a change to that remote method's parameters affects both.
     */
    @Override
    public void getStaffDetail(String uuid, String fileDir, RemoteApiCallback<OrgEmpBean> callback) {
        HttpManager.getInstance().execAsyncRequest(
                INewOrgTreeDataService.class.getSimpleName(),
                "getStaffDetail",
                callback,
                uuid, fileDir
        );
    }

    /**
     * Takes no callback and returns the RemoteResponse that execSyncRequest produces. The caller
     * reads the OrgEmpBean from the return value instead.
     */
    @Override
    public RemoteResponse<OrgEmpBean> getStaffDetailSync(String uuid, String fileDir) {
        return HttpManager.getInstance().execSyncRequest(
                INewOrgTreeDataService.class.getSimpleName(),
                "getStaffDetail",
                uuid, fileDir
        );
    }

    /**
     * Goes to INewOrgTreeDataService with a single timestamp. getDirectors further down goes to
     * IGuaGuaDataService instead and returns a StaffDataBean.
     */
    @Override
    public void getDirectorsList(String timestamp, RemoteApiCallback<OrgEmpBean> callback) {
        HttpManager.getInstance().execAsyncRequest(INewOrgTreeDataService.class.getSimpleName(), "getDirectorsList", callback, timestamp);
    }

    /**
     * Sends content and netPath to INewOrgTreeDataService. avatarUpload is a separate call on
     * IGuaGuaDataService with signed arguments.
     */
    @Override
    public void uploadAvatar(String content, String netPath, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(INewOrgTreeDataService.class.getSimpleName(), "uploadAvatar", callback, content, netPath);
    }

    /**
     * The caller supplies sign and time. This method passes them on unchanged and computes no
     * signature of its own.
     */
    @Override
    public void avatarUpload(String avatar, String sign, String staffId, String time, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "avatarUpload", callback, avatar, sign, staffId, time);
    }

    /**
     * The argument order is sign, time, uid, so the uid goes last.
     */
    @Override
    public void getUserInfoByUid(String sign, String time, String uid, RemoteApiCallback<UserInfoBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getUserInfoByUid", callback, sign, time, uid);
    }

    /**
     * All four values go as strings. Because ids is a single string, several ids must already be
     * joined into it by the caller.
     */
    @Override
    public void msgRemind(String action, String jid, String ids, String mstime, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "msgRemind", callback, action, jid, ids, mstime);
    }

    /**
     * The message body and msgid are both built by the caller. This method adds nothing to them
     * and passes them in the order imuid, jid, msgid, msg.
     */
    @Override
    public void sendGroup(String imuid, String jid, String msgid, String msg, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "sendGroup", callback, imuid, jid, msgid, msg);
    }

    /**
     * IRobotService is registered against getPigeonRestUrl with gsonFactory. server is the first
     * argument here but the fourth in createRobot.
     */
    @Override
    public void deleteRobot(String server, String robotId, String staffId, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IRobotService.class.getSimpleName(), "deleteRobot", callback, server, robotId, staffId);
    }

    /**
     * The arguments go in alphabetical parameter order: callBackUrl, groupId, robotName, server,
     * staffId. The created robot comes back as a RobotInfoBean.
     */
    @Override
    public void createRobot(String callBackUrl, String groupId, String robotName, String server, String staffId, RemoteApiCallback<RobotInfoBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IRobotService.class.getSimpleName(), "createRobot", callback, callBackUrl, groupId, robotName, server, staffId);
    }

    /**
     * Async form. getRobotInfoSync dispatches the same getRobotInfo name with the same single
     * server argument.
     */
    @Override
    public void getRobotInfo(String server, RemoteApiCallback<List<ResultInfoBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IRobotService.class.getSimpleName(), "getRobotInfo", callback, server);
    }

    /**
     * Returns the List<ResultInfoBean> wrapped in the RemoteResponse from execSyncRequest; no
     * callback is involved.
     */
    @Override
    public RemoteResponse<List<ResultInfoBean>> getRobotInfoSync(String server) {
        return HttpManager.getInstance().execSyncRequest(IRobotService.class.getSimpleName(), "getRobotInfo", server);
    }

    /**
     * Compared with createRobot, this adds robotId between groupId and robotName and drops server.
     * The callback gets no parsed result type.
     */
    @Override
    public void modifyRobot(String callbackUrl, String groupId, String robotId, String robotName, String staffId, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IRobotService.class.getSimpleName(), "modifyRobot", callback, callbackUrl, groupId, robotId, robotName, staffId);
    }

    /**
     * IMIPushDataService is registered against getWuxianBaseUrl with gsonFactory. Only the push
     * message id is sent.
     */
    @Override
    public void pushArrived(String msgId, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IMIPushDataService.class.getSimpleName(), "pushArrived", callback, msgId);
    }

    /**
     * Uses the same service and the single msgId argument that pushArrived uses. Only the
     * dispatched name differs.
     */
    @Override
    public void pushClicked(String msgId, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IMIPushDataService.class.getSimpleName(), "pushClicked", callback, msgId);
    }

    /**
     * Forwards clientVersion, imuid, name, url and devicetype in that order. The url is a request
     * argument; it does not choose the base URL.
     */
    @Override
    public void reportVersions(String clientVersion, String imuid, String name, String url, String devicetype, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "reportVersions", callback, clientVersion, imuid, name, url, devicetype);
    }

    /**
     * Forwards the single alpha string. The result is a plain List<String>.
     */
    @Override
    public void getPendantUsers(String alpha, RemoteApiCallback<List<String>> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getPendantUsers", callback, alpha);
    }

    /**
     * IWsStaffService is registered against getWsStaffUrl with gsonFactory. The dispatched name is
     * getDepts, not this method's name, so renaming either side means updating the string to match
     * the service interface.
     */
    @Override
    public void getStaffDepts(String uid, String vip, RemoteApiCallback<List<StaffDeptBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IWsStaffService.class.getSimpleName(), "getDepts", callback, uid, vip);
    }

    /**
     * Dispatched as getDeptsTree, with token first and decode second.
     */
    @Override
    public void getStaffDeptsTree(String token, String decode, RemoteApiCallback<List<StaffDeptBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IWsStaffService.class.getSimpleName(), "getDeptsTree", callback, token, decode);
    }

    /**
     * Dispatched as getApps. getStaffAppsV2 sends the same devId and decode to getAppsV2.
     */
    @Override
    public void getStaffApps(String devId, String decode, RemoteApiCallback<List<StaffAppBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IWsStaffService.class.getSimpleName(), "getApps", callback, devId, decode);
    }

    /**
     * Dispatched as getTips. The count comes back as an Integer in the callback.
     */
    @Override
    public void getStaffTips(String shopId, String token, RemoteApiCallback<Integer> callback) {
        HttpManager.getInstance().execAsyncRequest(IWsStaffService.class.getSimpleName(), "getTips", callback, shopId, token);
    }

    /**
     * Dispatched as getUserTips with decode before token, the reverse of getStaffDeptsTree's
     * token-then-decode order.
     */
    @Override
    public void getStaffUserTips(String decode, String token, RemoteApiCallback<Integer> callback) {
        HttpManager.getInstance().execAsyncRequest(IWsStaffService.class.getSimpleName(), "getUserTips", callback, decode, token);
    }

    /**
     * Dispatched as isObserver, although the Java method is named getObserver. The answer comes
     * back as a StaffObserverBean.
     */
    @Override
    public void getObserver(String decode, String token, RemoteApiCallback<StaffObserverBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IWsStaffService.class.getSimpleName(), "isObserver", callback, decode, token);
    }

    /**
     * 初始化所有远程服务
     */
    public void initServices() {
        // Each line binds one service interface to a base URL read from UrlHelper at call time and
        // to a converter. The interface's simple name becomes the key that every request method
        // later passes to execAsyncRequest or execSyncRequest.
        HttpManager.getInstance().initDataSourceService(UrlHelper.getInstance().getGuaGuaServiceUrl(), IGuaGuaDataService.class, ConverterHelper.gsonFactory());
        HttpManager.getInstance().initDataSourceService(UrlHelper.getInstance().getImMsgUrl(), IMessageService.class, ConverterHelper.gsonFactory());
        // INewOrgDecodeDataService is the only registration in this list given decodeFactory.
        // Every other line uses gsonFactory.
        HttpManager.getInstance().initDataSourceService(UrlHelper.getInstance().getPigeonRestBaseUrl(), INewOrgDecodeDataService.class, ConverterHelper.decodeFactory());
        // Same base URL as the line above but a different converter. The interface name a request
        // passes therefore decides how its response is parsed, not the URL it reaches.
        HttpManager.getInstance().initDataSourceService(UrlHelper.getInstance().getPigeonRestBaseUrl(), INewOrgTreeDataService.class, ConverterHelper.gsonFactory());
        HttpManager.getInstance().initDataSourceService(UrlHelper.getInstance().getWuxianBaseUrl(), IMIPushDataService.class, ConverterHelper.gsonFactory());
        HttpManager.getInstance().initDataSourceService(UrlHelper.getInstance().getHomeAppBaseUrl(), ISSODataService.class, ConverterHelper.gsonFactory());
        HttpManager.getInstance().initDataSourceService(UrlHelper.getInstance().getDesktopBaseUrl(), IWorkspaceDataService.class, ConverterHelper.gsonFactory());
        HttpManager.getInstance().initDataSourceService(UrlHelper.getInstance().getWsWorkUrl(), INewWorkspaceService.class, ConverterHelper.gsonFactory());
        HttpManager.getInstance().initDataSourceService(UrlHelper.getInstance().getWsWorkApproveUrl(), IApproveService.class, ConverterHelper.gsonFactory());
        HttpManager.getInstance().initDataSourceService(UrlHelper.getInstance().getDesktopUrl(), ISplashDataService.class, ConverterHelper.gsonFactory());
        HttpManager.getInstance().initDataSourceService(UrlHelper.getInstance().getPigeonRestApiUrl(), IOfficialDataService.class, ConverterHelper.gsonFactory());
        HttpManager.getInstance().initDataSourceService(UrlHelper.getInstance().getClientLogsUrl(), IUploadFileDataService.class, ConverterHelper.gsonFactory());
        HttpManager.getInstance().initDataSourceService(UrlHelper.getInstance().getStaffUrl(), ICylavikSsoDataService.class, ConverterHelper.gsonFactory());
        HttpManager.getInstance().initDataSourceService(UrlHelper.getInstance().getWsStaffUrl(), IWsStaffService.class, ConverterHelper.gsonFactory());
        HttpManager.getInstance().initDataSourceService(UrlHelper.getInstance().getScmpInventoryUrl(), IGpsService.class, ConverterHelper.gsonFactory());
        // getHomeSysUrl backs three registrations: IHomeAppService here, and IDataVersionService
        // and IPatchService below. They differ only in the interface, and so in the name that
        // requests use.
        HttpManager.getInstance().initDataSourceService(UrlHelper.getInstance().getHomeSysUrl(), IHomeAppService.class, ConverterHelper.gsonFactory());
        HttpManager.getInstance().initDataSourceService(UrlHelper.getInstance().getPigeonRestUrl(), IRobotService.class, ConverterHelper.gsonFactory());
        HttpManager.getInstance().initDataSourceService(UrlHelper.getInstance().getHomeSysUrl(), IDataVersionService.class, ConverterHelper.gsonFactory());
        HttpManager.getInstance().initDataSourceService(UrlHelper.getInstance().getHomeSysUrl(), IPatchService.class, ConverterHelper.gsonFactory());
        // IApprovalService uses getHomeAppUrl, a different UrlHelper getter from the
        // getHomeAppBaseUrl used for ISSODataService.
        HttpManager.getInstance().initDataSourceService(UrlHelper.getInstance().getHomeAppUrl(), IApprovalService.class, ConverterHelper.gsonFactory());
        // Set only after every registration above has run. If any of them throws, the flag stays
        // false and the next getInstance call runs the whole list again.
        initialized = true;
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates INSTANCE, on first
     * access from getInstance, and it runs that class initialization only once.
     */
    private static class RemoteDataSourceManagerHolder {
        private static final RemoteDataSourceManager INSTANCE = new RemoteDataSourceManager();
    }

    /**
     * Dispatched as getMailUnread, not getMainUnread. imuid and companyId are the only arguments,
     * and the result is a MailInfoBean.
     */
    @Override
    public void getMainUnread(String imuid, String companyId, RemoteApiCallback<MailInfoBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getMailUnread", callback, imuid, companyId);
    }

    /**
     * IWorkspaceDataService is registered against getDesktopBaseUrl with gsonFactory. countUrl is
     * passed as an ordinary argument after account.
     */
    @Override
    public void getTipInfos(String account, String countUrl, RemoteApiCallback<TipInfosBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IWorkspaceDataService.class.getSimpleName(), "getTipInfos", callback, account, countUrl);
    }

    /**
     * Takes only the callback and sends no request arguments to IGuaGuaDataService.
     */
    @Override
    public void getDirectors(RemoteApiCallback<StaffDataBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getDirectors", callback);
    }

    /**
     * The whole meeting is one string that the caller has already serialized. The callback gets no
     * parsed type.
     */
    @Override
    public void addMeeting(String meetingInfo, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "addMeeting", callback, meetingInfo);
    }

    /**
     * Sends only the account and expects a list of EventProgressBean in return.
     */
    public void getEventProgress(String account, RemoteApiCallback<List<EventProgressBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getEventProgress", callback, account);
    }

    /**
     * Forwards five strings in the order userAccount, answer, previous, question, sessionId, with
     * sessionId last.
     */
    public void getQuestionMind(String userAccount, String answer, String previous, String question, String sessionId, RemoteApiCallback<QuestionBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getQuestionMind", callback,
                userAccount, answer, previous, question, sessionId);
    }

    /**
     * Takes only the linkId and url strings. createLink below is the call that returns a
     * CreateLink.
     */
    @Override
    public void cancelLink(String linkId, String url, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "cancelLink", callback, linkId, url);
    }

    /**
     * The arguments are longUrl, startTime and userId, in that order.
     */
    @Override
    public void createLink(String longUrl, String startTime, String userId, RemoteApiCallback<CreateLink> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "createLink", callback, longUrl, startTime, userId);
    }

    /**
     * Sends no request arguments. The token comes back as a raw String.
     */
    @Override
    public void getBrakeMachineToken(RemoteApiCallback<String> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getBrakeMachineToken", callback);
    }

    /**
     * Forwards callType, staffid, telNum, token and url. The url is sent as an argument and does
     * not choose the base URL.
     */
    @Override
    public void telCall(String callType, String staffid, String telNum, String token, String url, RemoteApiCallback<TelCall> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "telCall", callback, callType, staffid, telNum, token, url);
    }

    /**
     * The Boolean result comes back through the callback. sign and time come from the caller.
     */
    @Override
    public void telShow(String sign, String staffId, String time, String token, RemoteApiCallback<Boolean> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "telShow", callback, sign, staffId, time, token);
    }

    /**
     * Sends a single uuid and expects an UpdateAppBean.
     */
    @Override
    public void getForeUpdateInfo(String uuid, RemoteApiCallback<UpdateAppBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getForeUpdateInfo", callback, uuid);
    }

    /**
     * Unlike most group calls here, this passes token instead of sign, in the order adminId,
     * chatId, managerId, staffId, time, token.
     */
    public void addManagers(String adminId, String chatId, String managerId, String staffId, String time, String token, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "addManagers", callback, adminId, chatId, managerId, staffId, time, token);
    }

    /**
     * The notice text goes as the second argument. sign, staffId and time follow in alphabetical
     * parameter order.
     */
    @Override
    public void changeAnnouncement(String chatId, String notice, String sign, String staffId, String time, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "changeAnnouncement", callback, chatId, notice, sign, staffId, time);
    }

    /**
     * Same shape as changeAnnouncement, with groupName in the notice's position.
     */
    @Override
    public void changeGroupName(String chatId, String groupName, String sign, String staffId, String time, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "changeGroupName", callback, chatId, groupName, sign, staffId, time);
    }

    /**
     * The new value travels in the parameter named groupName, and toUid is added after time.
     */
    @Override
    public void changeGroupNickname(String chatId, String groupName, String sign, String staffId, String time, String toUid, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "changeGroupNickname", callback, chatId, groupName, sign, staffId, time, toUid);
    }

    /**
     * admin comes first and chatId second here. deleteGroup, by contrast, starts with chatId and
     * has no admin argument.
     */
    @Override
    public void changeOwner(String admin, String chatId, String sign, String staffId, String time, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "changeOwner", callback, admin, chatId, sign, staffId, time);
    }

    /**
     * Forwards eight strings. school comes last, after time, outside the alphabetical order the
     * other parameters follow.
     */
    @Override
    public void createNewUserGroup(String admin, String atName, String groupName, String sign, String staffId, String staffName, String time, String school, RemoteApiCallback<NewUserGroupBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "createNewUserGroup", callback, admin, atName, groupName, sign, staffId, staffName, time, school);
    }

    /**
     * iconImg goes as a string, so any image data or address must already be encoded by the
     * caller. The call authenticates with a token, not with sign and time.
     */
    public void customGroupIcon(String groupId, String iconImg, String token, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "customGroupIcon", callback, groupId, iconImg, token);
    }

    /**
     * Forwards chatId, sign, staffId and time only; no admin argument is sent.
     */
    @Override
    public void deleteGroup(String chatId, String sign, String staffId, String time, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "deleteGroup", callback, chatId, sign, staffId, time);
    }

    /**
     * Sends the same six arguments in the same order as addManagers. Only the dispatched name
     * differs.
     */
    public void deleteManagers(String adminId, String chatId, String managerId, String staffId, String time, String token, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "deleteManagers", callback, adminId, chatId, managerId, staffId, time, token);
    }

    /**
     * Takes the same five arguments in the same order as changeOwner.
     */
    @Override
    public void exitFromGroup(String admin, String chatId, String sign, String staffId, String time, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "exitFromGroup", callback, admin, chatId, sign, staffId, time);
    }

    /**
     * Passes copyMsg and groupName but no time argument, unlike most signed group calls here.
     */
    public void getInviteGroup(String admin, String chatId, String copyMsg, String groupName, String sign, String staffId, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getInviteGroup", callback, admin, chatId, copyMsg, groupName, sign, staffId);
    }

    /**
     * Sends both sign/time and token/uuid. getGroupDetail below takes an extra timestamp argument,
     * placed after time.
     */
    @Override
    public void getGroupTimestamp(String chatId, String staffId, String sign, String time, String token, String uuid, RemoteApiCallback<QrGroupTimestampBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getGroupTimestamp", callback, chatId, staffId, sign, time, token, uuid);
    }

    /**
     * The arguments are chatId, token, sign, time, timestamp, uuid, staffId. staffId comes last
     * here, rather than second as in getGroupTimestamp.
     */
    @Override
    public void getGroupDetail(String chatId, String token, String sign, String time, String timestamp, String uuid, String staffId, RemoteApiCallback<QrGroupInfoBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getGroupDetail", callback, chatId, token, sign, time, timestamp, uuid, staffId);
    }

    /**
     * messageMute carries the setting as a string. muteOne below uses chatMute and also adds a
     * userId.
     */
    public void muteAll(String admin, String chatId, String messageMute, String sign, String staffId, String time, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "muteAll", callback, admin, chatId, messageMute, sign, staffId, time);
    }

    /**
     * Takes only chatId plus the caller's signature triple: sign, staffId, time.
     */
    @Override
    public void muteChat(String chatId, String sign, String staffId, String time, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "muteChat", callback, chatId, sign, staffId, time);
    }

    /**
     * Same four arguments as muteChat; only the dispatched name differs.
     */
    @Override
    public void topChat(String chatId, String sign, String staffId, String time, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "topChat", callback, chatId, sign, staffId, time);
    }

    /**
     * Authenticates with a token only, with no sign or time.
     */
    @Override
    public void deleteChat(String chatId, String token, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "deleteChat", callback, chatId, token);
    }

    /**
     * Sends only chatId and status. This method forwards no caller identity.
     */
    @Override
    public void setUndisturb(String chatId, String status, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "setUndisturb", callback, chatId, status);
    }

    /**
     * userId comes last, after time.
     */
    public void muteOne(String admin, String chatId, String chatMute, String sign, String staffId, String time, String userId, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "muteOne", callback, admin, chatId, chatMute, sign, staffId, time, userId);
    }

    /**
     * atAll sits between staffId and time, so unlike the other parameters it does not follow
     * alphabetical order.
     */
    @Override
    public void changeAllowAtAll(String admin, String chatId, String sign, String staffId, String atAll, String time, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "changeAllowAtAll", callback, admin, chatId, sign, staffId, atAll, time);
    }

    /**
     * The result is an InviteResultBean; token goes last, after time.
     */
    @Override
    public void getInviteInfo(String chatId, String sign, String staffId, String time, String token, RemoteApiCallback<InviteResultBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getInviteInfo", callback, chatId, sign, staffId, time, token);
    }

    /**
     * status is placed between staffId and time.
     */
    @Override
    public void setInviteConfirmStatus(String chatId, String sign, String staffId, String status, String time, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "setInviteConfirmStatus", callback, chatId, sign, staffId, status, time);
    }

    /**
     * Forwards chatId, date, from, guid, sign, staffId and time. delCollect, by comparison, takes
     * only a msgId.
     */
    @Override
    public void addCollect(String chatId, String date, String from, String guid, String sign, String staffId, String time, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "addCollect", callback, chatId, date, from, guid, sign, staffId, time);
    }

    /**
     * Both joinToGroup overloads dispatch the same method name. They differ only in how many
     * arguments follow the callback: five here and eight in the overload below.
     */
    @Override
    public void joinToGroup(String chatId, String inviteCode, String sign, String staffId, String time, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "joinToGroup", callback, chatId, inviteCode, sign, staffId, time);
    }

    /**
     * Adds inviter, source and token to the shorter overload's arguments while keeping
     * alphabetical order.
     */
    @Override
    public void joinToGroup(String chatId, String inviteCode, String inviter, String sign, String source, String staffId, String time, String token, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "joinToGroup", callback, chatId, inviteCode, inviter, sign, source, staffId, time, token);
    }

    /**
     * IHomeAppService is registered against getHomeSysUrl with gsonFactory. url is forwarded as
     * the first argument, and the count comes back as a String.
     */
    @Override
    public void getPendingApproveCount(String url, String source, String type, RemoteApiCallback<String> callback) {
        HttpManager.getInstance().execAsyncRequest(IHomeAppService.class.getSimpleName(), "getPendingApproveCount", callback, url, source, type);
    }

    /**
     * Sends no request arguments. The result type is DrzInfo.
     */
    public void getDzInfo(RemoteApiCallback<DrzInfo> callback) {
        HttpManager.getInstance().execAsyncRequest(IHomeAppService.class.getSimpleName(), "getDzInfo", callback);
    }

    /**
     * Sends the ip string and gets back a PositionInfo.
     */
    @Override
    public void getCityByIp(String ip, RemoteApiCallback<PositionInfo> callback) {
        HttpManager.getInstance().execAsyncRequest(IHomeAppService.class.getSimpleName(), "getCityByIp", callback, ip);
    }

    /**
     * Sends no arguments. The EncryptionFactor result is passed to the callback.
     */
    @Override
    public void getEncryptionFactor(RemoteApiCallback<EncryptionFactor> callback) {
        HttpManager.getInstance().execAsyncRequest(IHomeAppService.class.getSimpleName(), "getEncryptionFactor", callback);
    }

    /**
     * Sends the single server string and gets back a QrEmplInfo.
     */
    @Override
    public void getQrInfo(String server, RemoteApiCallback<QrEmplInfo> callback) {
        HttpManager.getInstance().execAsyncRequest(IHomeAppService.class.getSimpleName(), "getQrInfo", callback, server);
    }

    /**
     * Sends no arguments and expects a list of NewsTypeBean.
     */
    @Override
    public void getNewsType(RemoteApiCallback<List<NewsTypeBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IHomeAppService.class.getSimpleName(), "getNewsType", callback);
    }

    /**
     * The whole HashMap goes as one varargs element rather than being spread out. getQrCodeInfo
     * sends the same kind of map under a different name.
     */
    @Override
    public void getQrCodeHttp(HashMap<String, String> params, RemoteApiCallback<QrCodeBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IHomeAppService.class.getSimpleName(), "getQrCodeHttp", callback, params);
    }

    /**
     * IDataVersionService shares getHomeSysUrl with IHomeAppService and IPatchService. This call
     * sends nothing but the callback.
     */
    @Override
    public void getDataVersion(RemoteApiCallback<VersionBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IDataVersionService.class.getSimpleName(),"getDataVersion",callback);
    }

    /**
     * The callback is typed with an array, AppConfigBean[], rather than a List like most list
     * results here.
     */
    @Override
    public void getAppConfig(RemoteApiCallback<AppConfigBean[]> callback) {
        HttpManager.getInstance().execAsyncRequest(IDataVersionService.class.getSimpleName(), "getAppConfig", callback);
    }

    /**
     * Goes to IWorkspaceDataService with jsessionid, device and urlName. The session id is passed
     * on here, not created.
     */
    @Override
    public void updateApps(String jsessionid,String device,String urlName ,RemoteApiCallback<Object> callback) {
            HttpManager.getInstance().execAsyncRequest(IWorkspaceDataService.class.getSimpleName(),"updateApps",callback,jsessionid,device,urlName);

    }

    /**
     * Sends phone and wsCode and gets back a BannersBean.
     */
    @Override
    public void getBanners(String phone, String wsCode, RemoteApiCallback<BannersBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IWorkspaceDataService.class.getSimpleName(), "getBanners", callback, phone, wsCode);
    }

    /**
     * Sends the session, phone and wsCode in that order. The callback is typed Object.
     */
    @Override
    public void removeInfo(String jsession, String phone, String wsCode, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IWorkspaceDataService.class.getSimpleName(), "removeInfo", callback, jsession, phone, wsCode);
    }

    /**
     * IOfficialDataService is registered against getPigeonRestApiUrl with gsonFactory. extMap is a
     * string, so any map must already be serialized by the caller.
     */
    @Override
    public void reportEvent(String userId, String shopId, String function, String extMap, String time, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IOfficialDataService.class.getSimpleName(), "reportEvent", callback, userId, shopId, function, extMap, time);
    }

    /**
     * Sends no arguments and expects a list of OfficialGroupBean.
     */
    @Override
    public void getOfficialGroupList(RemoteApiCallback<List<OfficialGroupBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IOfficialDataService.class.getSimpleName(), "getOfficialGroupList", callback);
    }

    /**
     * Async form. The overload below returns the same list type synchronously.
     */
    @Override
    public void getMicroAppInfoByAppId(String appId, RemoteApiCallback<List<MicroAppBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IOfficialDataService.class.getSimpleName(), "getMicroAppInfoByAppId", callback, appId);
    }

    /**
     * Java tells this overload apart from the async one by the missing callback. It returns the
     * RemoteResponse directly.
     */
    @Override
    public RemoteResponse<List<MicroAppBean>> getMicroAppInfoByAppId(String appId) {
        return HttpManager.getInstance().execSyncRequest(IOfficialDataService.class.getSimpleName(), "getMicroAppInfoByAppId", appId);
    }

    /**
     * Sends appId and gets back the same OfficialGroupBean list type that getOfficialGroupList
     * returns.
     */
    @Override
    public void getSubscriptionsByAppId(String appId, RemoteApiCallback<List<OfficialGroupBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IOfficialDataService.class.getSimpleName(), "getSubscriptionsByAppId", callback, appId);
    }

    /**
     * Sends appId and expects a list of OfficialInputTopMenuBean.
     */
    public void getSubscriptionsInputTopMenuByAppId(String appId, RemoteApiCallback<List<OfficialInputTopMenuBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IOfficialDataService.class.getSimpleName(), "getSubscriptionsInputTopMenuByAppId", callback, appId);

    }

    /**
     * IUploadFileDataService is registered against getClientLogsUrl. The OkHttp part map and file
     * part are forwarded as two objects, so the caller builds the multipart pieces before calling.
     */
    @Override
    public void uploadLog(Map<String, RequestBody> fileBody, MultipartBody.Part file, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IUploadFileDataService.class.getSimpleName(), "uploadLog", callback, fileBody, file);
    }

    /**
     * ICylavikSsoDataService is registered against getStaffUrl with gsonFactory. code and sign are
     * the only arguments.
     */
    @Override
    public void checkQrCode(String code, String sign, RemoteApiCallback<String> callback) {
        HttpManager.getInstance().execAsyncRequest(ICylavikSsoDataService.class.getSimpleName(), "checkQrCode",
                callback, code, sign);
    }

    /**
     * The order is code, platform, userId, sign, with sign last. The result is a raw String.
     */
    @Override
    public void collectAuthCode(String code, String platform, String userId, String sign, RemoteApiCallback<String> callback) {
        HttpManager.getInstance().execAsyncRequest(ICylavikSsoDataService.class.getSimpleName(), "collectAuthCode", callback,
                code, platform, userId, sign);
    }

    /**
     * autoLogin is sent as a string, not a boolean, and goes first.
     */
    @Override
    public void confirmLogin(String autoLogin, String devName, String loginToken, String uid, String sign, RemoteApiCallback<String> callback) {
        HttpManager.getInstance().execAsyncRequest(ICylavikSsoDataService.class.getSimpleName(), "confirmLogin", callback, autoLogin, devName, loginToken, uid, sign);
    }

    /**
     * ISSODataService is registered against getHomeAppBaseUrl. This overload sends no arguments;
     * the one below sends sysId and devId under the same dispatched name.
     */
    @Override
    public void requestPassBySso(RemoteApiCallback<SSOBean> callback) {
        HttpManager.getInstance().execAsyncRequest(ISSODataService.class.getSimpleName(), "requestPassBySso", callback);
    }

    @Override
    public void requestPassBySso(String sysId, String devId, RemoteApiCallback<SSOBean> callback) {
        HttpManager.getInstance().execAsyncRequest(ISSODataService.class.getSimpleName(), "requestPassBySso", callback, sysId, devId);
    }

    /**
     * Goes to IDataVersionService on the getHomeSysUrl base, with the session id as its only
     * argument.
     */
    @Override
    public void validByPwd(String jsessionId, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IDataVersionService.class.getSimpleName(), "validByPwd", callback, jsessionId);
    }


    /**
     * Sends uid and companyId and expects a list of UnreadDetailBean.
     */
    @Override
    public void getUnreadNum(String uid, String companyId, RemoteApiCallback<List<UnreadDetailBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getUnreadNum", callback, uid, companyId);
    }

    /**
     * start is a string like every other argument here, so the caller converts any number before
     * calling.
     */
    @Override
    public void getContextMsg(String msgid, String start, String chatId, String staffId, RemoteApiCallback<List<HistoryMsgBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getContextMsg", callback, msgid, start, chatId, staffId);
    }

    /**
     * toServerSeq, the last argument, is also passed as a string. The sync form below dispatches
     * the same name with the same five values.
     */
    @Override
    public void getMsgByServerSeq(String chatid, String sign, String staffId, String time, String toServerSeq, RemoteApiCallback<List<ChatMsgBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getMsgByServerSeq", callback, chatid, sign, staffId, time, toServerSeq);
    }

    /**
     * Returns the message list inside the RemoteResponse from execSyncRequest; no callback is
     * involved.
     */
    @Override
    public RemoteResponse<List<ChatMsgBean>> getMsgByServerSeqSync(String chatid, String sign, String staffId, String time, String toServerSeq) {
        return HttpManager.getInstance().execSyncRequest(IGuaGuaDataService.class.getSimpleName(), "getMsgByServerSeq", chatid, sign, staffId, time, toServerSeq);
    }

    /**
     * This class has only a synchronous form of this call. It returns the LastMsgBean list wrapped
     * in a RemoteResponse.
     */
    @Override
    public RemoteResponse<List<LastMsgBean>> getLastMessage(String chatId, String sign) {
        return HttpManager.getInstance().execSyncRequest(IGuaGuaDataService.class.getSimpleName(), "getLastMessage", chatId, sign);
    }


    /**
     * Sends localseq and receiptChat and expects a list of ChatMsgBean. checkMsgSync dispatches
     * the same name.
     */
    @Override
    public void checkMsg(String localseq, String receiptChat, RemoteApiCallback<List<ChatMsgBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "checkMsg", callback, localseq, receiptChat);
    }

    /**
     * Synchronous twin of checkMsg with the same two arguments, returning the result directly.
     */
    @Override
    public RemoteResponse<List<ChatMsgBean>> checkMsgSync(String localseq, String receiptChat) {
        return HttpManager.getInstance().execSyncRequest(IGuaGuaDataService.class.getSimpleName(), "checkMsg", localseq, receiptChat);
    }

    /**
     * Sends msgId and siteId and gets back a list of ReadStatusBean.
     */
    @Override
    public void checkMsgRead(String msgId, String siteId, RemoteApiCallback<List<ReadStatusBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "checkMsgRead", callback, msgId, siteId);
    }

    /**
     * datas is one string that the caller has already built. receiptChatId, sign and service
     * follow it.
     */
    @Override
    public void checkC2CSend(String datas, String receiptChatId, String sign, String service, RemoteApiCallback<MsgStatusBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "checkC2CSend", callback, datas, receiptChatId, sign, service);
    }

    /**
     * Forwards imuid, member, sign and site. The result type is the same MsgStatusBean that
     * checkC2CSend returns.
     */
    @Override
    public void checkC2GSend(String imuid, String member, String sign, String site, RemoteApiCallback<MsgStatusBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "checkC2GSend", callback, imuid, member, sign, site);
    }

    /**
     * Sends chatId and msgId and expects a list of AtReceiptStatusBean.
     */
    @Override
    public void getAtReceiptStatus(String chatId, String msgId, RemoteApiCallback<List<AtReceiptStatusBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getAtReceiptStatus", callback, chatId, msgId);
    }

    /**
     * Sends atcode and category and expects a list of ConfigDataBean.
     */
    @Override
    public void getAllConfig(String atcode, String category, RemoteApiCallback<List<ConfigDataBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getAllConfig", callback, atcode, category);
    }

    /**
     * Goes to IHomeAppService, unlike the message and config calls around it, which go to
     * IGuaGuaDataService.
     */
    @Override
    public void getNewsContent(String appcode, String newtype, String time, RemoteApiCallback<List<HomeNewsContent>> callback) {
        HttpManager.getInstance().execAsyncRequest(IHomeAppService.class.getSimpleName(), "getNewsContent", callback, appcode, newtype, time);
    }

    /**
     * Sends jsessionid and robotId and expects a list of CollectMsgBean.
     */
    @Override
    public void collectList(String jsessionid, String robotId, RemoteApiCallback<List<CollectMsgBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "collectList", callback, jsessionid, robotId);
    }

    /**
     * Sends chatId and sign and gets back a ReceiptDetailBean.
     */
    @Override
    public void getReceiptDetail(String chatId, String sign, RemoteApiCallback<ReceiptDetailBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getReceiptDetail", callback, chatId, sign);
    }

    /**
     * The values reach the service method by position, so longitude is passed before locFrom even
     * though the parameter list puts locFrom first. Reordering either list changes which value the
     * service method receives at each position. This call also passes false before the callback.
     */
    @Override
    public void reportGpsInfo(String imuid, String latitude, String locFrom, String longitude, String name, String time, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGpsService.class.getSimpleName(), "reportGpsInfo", false, callback,
                                                   imuid, latitude, longitude, locFrom, name, time);
    }

    /**
     * Goes to INewOrgTreeDataService with staffId only.
     */
    @Override
    public void setWorkState(String staffId, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(INewOrgTreeDataService.class.getSimpleName(),"setWorkState",callback,staffId);
    }

    /**
     * IApprovalService is registered against getHomeAppUrl with gsonFactory. The HashMap<String,
     * Object> is forwarded as a single argument, holding whatever keys and values the caller put
     * in it.
     */
    @Override
    public void getAllTaskList(HashMap<String, Object> params, RemoteApiCallback<AllTaskList> callback) {
        HttpManager.getInstance().execAsyncRequest(IApprovalService.class.getSimpleName(), "getAllTaskList", callback, params);
    }

    /**
     * Forwards its map as one argument, like getAllTaskList. The result is a list of Category.
     */
    @Override
    public void getAllListCategory(HashMap<String, Object> params, RemoteApiCallback<List<Category>> callback) {
        HttpManager.getInstance().execAsyncRequest(IApprovalService.class.getSimpleName(), "getAllListCategory", callback, params);
    }

    /**
     * Sends the map to getQrCodeInfo and gets back the same QrCodeBean type that getQrCodeHttp
     * returns.
     */
    @Override
    public void getQrCodeInfo(HashMap<String, String> params, RemoteApiCallback<QrCodeBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IHomeAppService.class.getSimpleName(),"getQrCodeInfo",callback,params);
    }

    /**
     * certifyRemark sits between sign and staffId, and timestamp comes last.
     */
    @Override
    public void inviteApply(String addFriendId, String addFriendName, String sign, String certifyRemark, String staffId, String timestamp, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "inviteApply", callback, addFriendId, addFriendName, sign, certifyRemark, staffId, timestamp);
    }

    /**
     * The order is acceptFriendId, acceptFriendName, sign, staff, staffId, timestamp.
     */
    @Override
    public void inviteConfirm(String acceptFriendId, String acceptFriendName, String sign, String staff, String staffId, String timestamp, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "inviteConfirm", callback, acceptFriendId, acceptFriendName, sign, staff, staffId, timestamp);
    }

    /**
     * The order is client, flag, group_id, uuid, timestamp. The result is a single
     * PullUserGroupBean.
     */
    @Override
    public void pullGroupInfo(String client, String flag, String group_id, String uuid, String timestamp, RemoteApiCallback<PullUserGroupBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "pullGroupInfo", callback, client, flag, group_id, uuid, timestamp);
    }

    /**
     * The order is client, timestamp, uuid, flag, which differs from pullGroupInfo. Callers
     * porting arguments between the two must reorder them.
     */
    @Override
    public void pullGroupInfos(String client, String timestamp, String uuid, String flag, RemoteApiCallback<List<PullUserGroupBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "pullGroupInfos", callback, client, timestamp, uuid, flag);
    }

    /**
     * Synchronous twin of pullGroupInfos, dispatching the same name with the same four values.
     */
    @Override
    public RemoteResponse<List<PullUserGroupBean>> pullGroupInfosSync(String client, String timestamp, String uuid, String flag) {
        return HttpManager.getInstance().execSyncRequest(IGuaGuaDataService.class.getSimpleName(), "pullGroupInfos", client, timestamp, uuid, flag);
    }

    /**
     * Sends account, keyWord and server and gets back a ConvBean.
     */
    @Override
    public void getAllChat(String account, String keyWord, String server, RemoteApiCallback<ConvBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getAllChat", callback, account, keyWord, server);
    }

    /**
     * Sends only the msgId.
     */
    @Override
    public void delCollect(String msgId, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(),"delCollect",callback,msgId);
    }

    /**
     * Sends a version string and gets back a PrivateUrlBean.
     */
    @Override
    public void getPrivateUrl(String version, RemoteApiCallback<PrivateUrlBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(),"getPrivateUrl",callback,version);
    }

    /**
     * page and pageSize are passed as strings, so callers convert numbers themselves before
     * calling.
     */
    @Override
    public void getChatFile(String chatId, String fileType, String keyword, String page, String pageSize, String sign, String staffId, String time, RemoteApiCallback<List<ChatFile>> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getChatFile", callback, chatId, fileType, keyword, page, pageSize, sign, staffId, time);
    }

    /**
     * Authenticates with a token rather than sign and time, and pages with the same string page
     * and pageSize pair used by getChatFile.
     */
    @Override
    public void getUserFiles(String fileType, String keyword, String page, String pageSize, String token, RemoteApiCallback<List<UserFile>> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getUserFiles", callback, fileType, keyword, page, pageSize, token);
    }

    /**
     * Sends fileId and token only.
     */
    @Override
    public void cloudDiskDelete(String fileId, String token, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "cloudDiskDelete", callback, fileId, token);
    }

    /**
     * Forwards sixteen strings in exactly this parameter order, from chatId through uuid. Adding
     * or moving one shifts every later position that the service method receives.
     */
    @Override
    public void cloudDiskSave(String chatId, String createTime, String fileId, String fileName, String fileSize, String fileType,
                              String fileUrl, String from, String msgId, String msgType, String sign, String source,
                              String staffId, String time, String token, String uuid, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "cloudDiskSave", callback,
                chatId, createTime, fileId, fileName, fileSize, fileType, fileUrl, from, msgId, msgType, sign, source,
                staffId, time, token, uuid);
    }

    /**
     * INewWorkspaceService is registered against getWsWorkUrl with gsonFactory. This call sends
     * appId and type.
     */
    @Override
    public void workspace3Delete(String appId, String type, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(INewWorkspaceService.class.getSimpleName(),"workspace3Delete", callback, appId, type);
    }

    /**
     * appsList is one string, so the ordering must be serialized by the caller.
     */
    @Override
    public void workspace3Order(String appsList, String type, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(INewWorkspaceService.class.getSimpleName(),"workspace3Order", callback, appsList, type);
    }

    /**
     * Sends appId, contentType and type in that order.
     */
    @Override
    public void workspace3Add(String appId, String contentType, String type, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(INewWorkspaceService.class.getSimpleName(),"workspace3Add", callback, appId, contentType, type);
    }

    /**
     * Sends cityCode, contentType and type and gets back an AppMarket.
     */
    @Override
    public void workspace3Market(String cityCode, String contentType, String type, RemoteApiCallback<AppMarket> callback) {
        HttpManager.getInstance().execAsyncRequest(INewWorkspaceService.class.getSimpleName(),"workspace3Market", callback, cityCode, contentType, type);
    }

    /**
     * Sends devId, decode and timestamp and expects a list of Workspace3Apps.
     */
    @Override
    public void getWorkspace3Apps(String devId, String decode, String timestamp, RemoteApiCallback<List<Workspace3Apps>> callback) {
        HttpManager.getInstance().execAsyncRequest(INewWorkspaceService.class.getSimpleName(), "getWorkspace3Apps", callback, devId, decode, timestamp);
    }

    /**
     * Takes two tokens, imToken then wsToken, and goes to IWorkspaceDataService rather than
     * INewWorkspaceService.
     */
    @Override
    public void getWorkspaceMessage(String imToken,String wsToken, RemoteApiCallback<WorkspaceMessage> callback) {
        HttpManager.getInstance().execAsyncRequest(IWorkspaceDataService.class.getSimpleName(), "getWorkspaceMessage", callback, imToken,wsToken);
    }

    /**
     * Dispatched as getAppsV2 on IWsStaffService, with the same arguments as getStaffApps.
     */
    @Override
    public void getStaffAppsV2(String devId, String decode, RemoteApiCallback<List<StaffAppBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IWsStaffService.class.getSimpleName(), "getAppsV2", callback, devId, decode);
    }

    /**
     * Passes false before the callback, which getWorkSpaceProxy does not. Both forward reqString,
     * uriStr and baseUrlHead unchanged.
     */
    @Override
    public void postWorkSpaceProxy(String reqString, String uriStr, String baseUrlHead, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(INewWorkspaceService.class.getSimpleName(),"postWorkSpaceProxy",false, callback, reqString, uriStr, baseUrlHead);
    }

    /**
     * Uses the execAsyncRequest form without the boolean, unlike postWorkSpaceProxy.
     */
    @Override
    public void getWorkSpaceProxy(String reqString, String uriStr, String baseUrlHead, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(INewWorkspaceService.class.getSimpleName(),"getWorkSpaceProxy",callback, reqString, uriStr, baseUrlHead);
    }


    /**
     * Sends chatId and msgId. The sync form below dispatches the same getChatDetail name.
     */
    @Override
    public void getChatDetail(String chatId, String msgId, RemoteApiCallback<List<ConvDetailBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getChatDetail", callback, chatId, msgId);
    }

    /**
     * Returns the ConvDetailBean list wrapped in the RemoteResponse from execSyncRequest.
     */
    @Override
    public RemoteResponse<List<ConvDetailBean>> getChatDetailSync(String chatId, String msgId) {
        return HttpManager.getInstance().execSyncRequest(IGuaGuaDataService.class.getSimpleName(), "getChatDetail", chatId,msgId);
    }

    /**
     * Forwards chatId, msgId, serverSeq and targetUid, with serverSeq as a string.
     */
    @Override
    public void getMergeMsgDetail(String chatId, String msgId, String serverSeq, String targetUid, RemoteApiCallback<List<MergeForwardBean>> callback) {
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(), "getMergeMsgDetail", callback, chatId, msgId, serverSeq, targetUid);
    }

    /**
     * Separate from iplist: this sends imUID and sign, uses the form without the false flag, and
     * types the result as Object.
     */
    public void getIpList(String imUID,String sign,final RemoteApiCallback<Object> callback){
        HttpManager.getInstance().execAsyncRequest(IGuaGuaDataService.class.getSimpleName(),"getIpList",callback,imUID,sign);
    }

    /**
     * 流式消息重发,序号同时作为起止序号传入
     */
    public void streamResend(String chatId, String msgId, long serverSeq, RemoteApiCallback<Object> callback) {
        // For example, serverSeq 1024 becomes "1024" and is sent in both the start and end
        // positions.
        String serverSeqText = String.valueOf(serverSeq);
        // IMessageService is registered against getImMsgUrl with gsonFactory. The literal
        // GuaGuaStream is always the fifth argument.
        HttpManager.getInstance().execAsyncRequest(IMessageService.class.getSimpleName(), "streamResend", callback, chatId, msgId, serverSeqText, serverSeqText, "GuaGuaStream");
    }

    /**
     * IPatchService shares getHomeSysUrl. version and country are the only arguments, and a
     * PatchInfoBean comes back.
     */
    @Override
    public void fetchPatch(String version, String country, RemoteApiCallback<PatchInfoBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IPatchService.class.getSimpleName(), "fetchPatch", callback, version, country);
    }

    /**
     * The callback is a raw RemoteApiCallback, so the compiler checks no result type.
     */
    @Override
    public void report(String guid, String os, String appVersion, String phoneType, String provinceCode, RemoteApiCallback callback) {
        HttpManager.getInstance().execAsyncRequest(IPatchService.class.getSimpleName(), "report", callback, guid, os, appVersion, phoneType, provinceCode);
    }

    /**
     * bagSize is a string like the other arguments, and the callback is raw as in report.
     */
    @Override
    public void uploadPatch(String version, String patchUrl, String districtId, String os, String bagSize, RemoteApiCallback callback) {
        HttpManager.getInstance().execAsyncRequest(IPatchService.class.getSimpleName(), "uploadPatch", callback, version, patchUrl, districtId, os, bagSize);
    }

    /**
     * Sends one string, named userId, to getOfficialList.
     */
    @Override
    public void getOfficialList(String userId, RemoteApiCallback<OfficialIncreBean> callback) {
        HttpManager.getInstance().execAsyncRequest(IOfficialDataService.class.getSimpleName(), "getOfficialList", callback, userId);
    }

    /**
     * Dispatches the same getOfficialList name with one string, but here the value comes from a
     * parameter named timestamp, not userId.
     */
    @Override
    public RemoteResponse<OfficialIncreBean> getOfficialListSync(String timestamp) {
        return HttpManager.getInstance().execSyncRequest(IOfficialDataService.class.getSimpleName(), "getOfficialList", timestamp);
    }
}
