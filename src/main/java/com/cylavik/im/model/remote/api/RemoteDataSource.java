/*
 * Declares the client-side contract for the app's server calls, grouped into nested sub-interfaces
 * that each extend the root RemoteDataSource, which declares no methods of its own, so an
 * implementation can be held either by its feature group or by the common root. Most operations
 * return void and pass their typed result to a RemoteApiCallback<T>, where T is the bean the reply
 * maps to. A few return RemoteResponse<T> as their value instead of taking a callback, usually
 * under a Sync suffix. Parameters are almost all positional Strings, so swapped arguments still
 * compile.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.callback.RemoteApiCallback;
import com.cylavik.im.httplib.response.RemoteResponse;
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
import com.cylavik.im.model.remote.bean.EncryptionFactor;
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
import com.cylavik.im.wrapper.remote.Iplist;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * <p>Description: Remote Data Source<p>
 */
public interface RemoteDataSource {
    /**
     * getOfficialList and getOfficialListSync take the same userId and carry the same
     * OfficialIncreBean, one through the callback and one wrapped in the returned RemoteResponse,
     * so a change to the request should be made in both.
     */
    interface OfficialDataSource extends RemoteDataSource {

        RemoteResponse<OfficialIncreBean> getOfficialListSync(String userId);

        void getOfficialList(String userId, RemoteApiCallback<OfficialIncreBean> callback);

        void getOfficialGroupList(RemoteApiCallback<List<OfficialGroupBean>> callback);

        void getSubscriptionsByAppId(String accountId, RemoteApiCallback<List<OfficialGroupBean>> callback);

        /**
         * Every argument here, time included, is a String, so callers must format values
         * themselves; the Object result type promises no typed payload.
         */
        void reportEvent(String appId, String accountId, String type, String content, String time, RemoteApiCallback<Object> callback);

        /**
         * Java cannot overload on return type alone; this form and the next differ by the callback
         * parameter, and this one hands back the RemoteResponse directly.
         */
        RemoteResponse<List<MicroAppBean>> getMicroAppInfoByAppId(String appId);

        void getMicroAppInfoByAppId(String appId, RemoteApiCallback<List<MicroAppBean>> callback);
    }

    interface SplashDataSource extends RemoteDataSource {
        /**
         * The token is passed explicitly rather than implied, and time is a String, so any numeric
         * timestamp must be converted by the caller first.
         */
        void getPage(String userId, String time, String token, RemoteApiCallback<GetPageBean> callback);
    }

    interface MiPushDataSource extends RemoteDataSource {
        /**
         * pushClicked and pushArrived have identical signatures, so only the method chosen tells
         * which event is reported; calling the wrong one still compiles.
         */
        void pushClicked(String msgId, RemoteApiCallback<Object> callback);
        void pushArrived(String msgId, RemoteApiCallback<Object> callback);
    }

    interface SSODataSource extends RemoteDataSource {
        /**
         * This overload takes no identity arguments at all, so whatever user or app it acts for
         * must come from inside the implementation, unlike the userId/appId form below.
         */
        void requestPassBySso(RemoteApiCallback<SSOBean> callback);

        void requestPassBySso(String userId, String appId, RemoteApiCallback<SSOBean> callback);
    }

    interface OrgDecodeDataService extends RemoteDataSource {

        /**
         * getAllStaff and getAllDepartment both take a single delta String and differ only in the
         * bean delivered, OrgEmpBean or OrgDepartmentBean.
         */
        void getAllStaff(String delta, RemoteApiCallback<OrgEmpBean> callback);

        void getAllDepartment(String delta, RemoteApiCallback<OrgDepartmentBean> callback);
    }

    interface OrgTreeDiffDataService extends RemoteDataSource {

        /**
         * Synchronous twin of getStaffDetail with the same appId and userId; both yield
         * OrgEmpBean.
         */
        RemoteResponse<OrgEmpBean> getStaffDetailSync(String appId, String userId);

        void getStaffDetail(String appId, String userId, RemoteApiCallback<OrgEmpBean> callback);

        /**
         * getDirectorsList, getIncrementStaff and both getStaffDetail forms deliver OrgEmpBean, so
         * the type alone does not tell a shared handler which request it is answering.
         */
        void getDirectorsList(String staffId, RemoteApiCallback<OrgEmpBean> callback);

        void getIncrementStaff(String userId, String timeStamp, RemoteApiCallback<OrgEmpBean> callback);

        void setWorkState(String workState, RemoteApiCallback<Object> callback);

        /**
         * The image arrives already encoded as text with its extension given separately; the
         * signature does no encoding. avatarUpload in GuaGuaDataSource is a separate call with
         * different parameters.
         */
        void uploadAvatar(String avatarBase64, String ext, RemoteApiCallback<Object> callback);
    }

    interface IHomeAppDataService extends RemoteDataSource {

        void getCityByIp(String ip, RemoteApiCallback<PositionInfo> callback);

        void getNewsType(RemoteApiCallback<List<NewsTypeBean>> callback);

        void getNewsContent(String appId, String type, String userid, RemoteApiCallback<List<HomeNewsContent>> callback);

        void getQrInfo(String qrCode, RemoteApiCallback<QrEmplInfo> callback);

        /**
         * final on an interface parameter is not part of the signature and binds nothing in
         * implementations. Declaring HashMap rather than Map means callers must pass a HashMap or
         * a subclass; getQrCodeHttp below has the identical signature but is a distinct operation.
         */
        void getQrCodeInfo(final HashMap<String, String> params, RemoteApiCallback<QrCodeBean> callback);

        void getQrCodeHttp(final HashMap<String, String> params, RemoteApiCallback<QrCodeBean> callback);

        /**
         * Takes no request input; everything comes back in the EncryptionFactor bean.
         */
        void getEncryptionFactor(RemoteApiCallback<EncryptionFactor> callback);
    }

    /**
     * 工作台数据请求
     */
    interface WorkspaceDataSource extends RemoteDataSource {

        /**
         * Every method in this group leads with the srcAppId and srcUserId pair, so a new method
         * should keep that order for callers to stay consistent.
         */
        void getBanners(String srcAppId, String srcUserId, RemoteApiCallback<BannersBean> callback);

        void getTipInfos(String srcAppId, String srcUserId, RemoteApiCallback<TipInfosBean> callback);

        void getWorkspaceMessage(String srcAppId, String srcUserId, RemoteApiCallback<WorkspaceMessage> callback);

        void removeInfo(String srcAppId, String srcUserId, String messageId, RemoteApiCallback<Object> callback);

        void updateApps(String srcAppId, String srcUserId, String shortcuts, RemoteApiCallback<Object> callback);

        /**
         * The pending count is delivered as a String rather than a number, so any parsing is the
         * caller's job.
         */
        void getPendingApproveCount(String srcAppId, String srcUserId, String tenantId, RemoteApiCallback<String> callback);
    }

    /**
     * 工作台数据
     */
    interface NewWorkspaceDataSource extends RemoteDataSource {


        /**
         * 应用市场
         *
         * @param srcAppId  srcAppId
         * @param srcUserId srcUserId
         * @param tenantId  tenantId
         * @param callback  callback
         */
        void workspace3Market(String srcAppId, String srcUserId, String tenantId, RemoteApiCallback<AppMarket> callback);

        /**
         * 工作台历史版本配置应用获取
         *
         * @param srcAppId   srcAppId
         * @param srcUserId  用户id
         * @param tenantId   租户id
         * @param callback   callback
         */
        void getWorkspace3Apps(String srcAppId, String srcUserId, String tenantId, RemoteApiCallback<List<Workspace3Apps>> callback);

        /**
         * 应用添加
         *
         * @param srcAppId  srcAppId
         * @param srcUserId srcUserId
         * @param apps      apps
         * @param callback  callback
         */
        void workspace3Add(String srcAppId, String srcUserId, String apps, RemoteApiCallback<Object> callback);

        /**
         * 应用删除
         *
         * @param srcAppId  srcAppId
         * @param apps      apps
         * @param callback  callback
         */
        void workspace3Delete(String srcAppId, String apps, RemoteApiCallback<Object> callback);

        /**
         * 应用排序
         *
         * @param srcAppId  srcAppId
         * @param apps      apps
         * @param callback  callback
         */
        void workspace3Order(String srcAppId, String apps, RemoteApiCallback<Object> callback);

        /**
         * 获取配置接口函数
         *
         * @param url        proxy url
         * @param header     配置header
         * @param params     请求参数
         * @param callback   返回数据
         */
        void getWorkSpaceProxy(String url, String header, String params, RemoteApiCallback<Object> callback);

        /**
         * 点赞接口函数
         *
         * @param url        proxy url
         * @param header     配置header
         * @param params     请求参数
         * @param callback   返回数据
         */
        void postWorkSpaceProxy(String url, String header, String params, RemoteApiCallback<Object> callback);
    }

    /**
     * 1v1的im业务
     */
    interface GuaGuaDataSource extends RemoteDataSource {


        /**
         * get Iplist .
         *
         * @param callback callback
         */
        void iplist(RemoteApiCallback<Iplist> callback);


        /**
         * Here and in many methods below, the String named callback is an ordinary request value
         * while the RemoteApiCallback named callbacks is where the result arrives; the two are
         * easy to mix up when adding or reordering parameters.
         */
        void inviteApply(String GID, String UID, String T, String C, String M, String callback, RemoteApiCallback<Object> callbacks);

        void inviteConfirm(String GID, String UID, String I, String T, String M, String callback, RemoteApiCallback<Object> callbacks);

        /**
         * checkMsg and checkMsgSync take the same two inputs; the parameter case differs between
         * them, which has no effect on callers.
         */
        void checkMsg(String U, String T, RemoteApiCallback<List<ChatMsgBean>> callback);

        /**
         * Returns the list wrapped in RemoteResponse instead of delivering it, for callers that
         * want the reply as a value.
         */
        RemoteResponse<List<ChatMsgBean>> checkMsgSync(String u, String t);

        /**
         * check Msg read status .
         */
        void checkMsgRead(String U, String T, RemoteApiCallback<List<ReadStatusBean>> callback);

        /**
         * final on the callback String has no effect on implementers; the reply lands in callbacks
         * as an InviteResultBean.
         */
        void getInviteInfo(String U, String T, String I, String C, final String callback, RemoteApiCallback<InviteResultBean> callbacks);

        /**
         * join Group .
         */
        void joinToGroup(String U, String T, String G, String I, String C, String E, String M, String callback, RemoteApiCallback<Object> callbacks);

        /**
         * set Invite Confirm Status .
         */
        void setInviteConfirmStatus(String U, String T, String I, String S, String M, RemoteApiCallback<Object> callbacks);

        /**
         * Second joinToGroup overload; both end in a String and a RemoteApiCallback, so Java picks
         * between them by argument count alone, six here against nine above.
         */
        void joinToGroup(String U, String T, String G, String M, String callback, RemoteApiCallback<Object> callbacks);

        void deleteRobot(String U, String T, String R, RemoteApiCallback<Object> callback);

        /**
         * The robot lookups yield ResultInfoBean lists, whereas createRobot yields a single
         * RobotInfoBean, so handlers for the two cannot be shared.
         */
        RemoteResponse<List<ResultInfoBean>> getRobotInfoSync(String appId);

        void getRobotInfo(String appId, RemoteApiCallback<List<ResultInfoBean>> callback);

        void modifyRobot(String U, String T, String R, String D, String N, RemoteApiCallback<Object> callback);

        /**
         * The only robot call here with a typed single-object result; deleteRobot and modifyRobot
         * carry Object.
         */
        void createRobot(String U, String T, String D, String N, String M, RemoteApiCallback<RobotInfoBean> callback);

        void exitFromGroup(String U, String T, String G, String M, String callback, RemoteApiCallback<Object> callbacks);

        void changeGroupName(String U, String T, String G, String N, String callback, RemoteApiCallback<Object> callbacks);

        void changeAnnouncement(String U, String T, String G, String S, String callback, RemoteApiCallback<Object> callbacks);

        void changeOwner(String U, String T, String G, String O, String callback, RemoteApiCallback<Object> callbacks);

        void avatarUpload(String U, String T, String base64, String callback, RemoteApiCallback<Object> callbacks);

        /**
         * loginMail and login have identical parameter lists and both yield LoginBean, so only the
         * method chosen separates the two requests; logincallback below takes a different set.
         */
        void loginMail(String R, String D, String I, String L, String T, String P, String callback, RemoteApiCallback<LoginBean> callbacks);

        void login(String R, String D, String I, String L, String T, String P, String callback, RemoteApiCallback<LoginBean> callbacks);

        void logincallback(String U, String T, String I, String L, String P, String callback, RemoteApiCallback<LoginBean> callbacks);

        /**
         * Unlike its neighbours this takes one prebuilt json String, so the caller composes the
         * whole request body.
         */
        void logout(String json, RemoteApiCallback<Object> callback);

        void pullGroupInfos(String U, String T, String G, String callback, RemoteApiCallback<List<PullUserGroupBean>> callbacks);

        /**
         * The fourth argument here is named M, while in the callback form of pullGroupInfos the
         * fourth is the String named callback, so converting a call between the two forms is not a
         * mechanical swap.
         */
        RemoteResponse<List<PullUserGroupBean>> pullGroupInfosSync(String U, String T, String G, String M);

        void pullGroupInfo(String U, String T, String G, String I, String callback, RemoteApiCallback<PullUserGroupBean> callbacks);

        void getAllConfig(String U, String T, RemoteApiCallback<List<ConfigDataBean>> callback);

        void sendGroup(String U, String T, String G, String M, RemoteApiCallback<Object> callback);

        void getUserInfoByUid(String U, String T, String V, RemoteApiCallback<UserInfoBean> callback);

        void getUserFiles(String U, String T, String M, String C, String R, RemoteApiCallback<List<UserFile>> callback);

        /**
         * get chat msg filelist .
         **/
        void getChatFile(String U, String T, String I, String R, String C, String page, String P, String M, RemoteApiCallback<List<ChatFile>> callback);

        void cloudDiskDelete(String U, String I, RemoteApiCallback<Object> callback);

        /**
         * Sixteen positional Strings before the callback, several with near-identical names, so
         * argument order must be checked by eye because the compiler cannot tell them apart.
         */
        void cloudDiskSave(String U, String N, String Z, String Y, String T, String P, String M, String I, String T1, String T2, String E1, String E2, String E3, String E4, String E5, String E6, RemoteApiCallback<Object> callback);

        /**
         * renew and getNewToken share exactly the same parameters and TokenBean result;
         * confirmNewToken adds an N argument and carries only Object.
         */
        void renew(String A, String D, String I, String T, RemoteApiCallback<TokenBean> callbacks);

        void getNewToken(String A, String D, String I, String T, RemoteApiCallback<TokenBean> callbacks);

        void confirmNewToken(String A, String D, String I, String N, String T, RemoteApiCallback<Object> callbacks);

        /**
         * Delivers one ConvBean for the whole conversation list, while getChatDetail below yields
         * a list of ConvDetailBean.
         */
        void getAllChat(String U, String T, String P, RemoteApiCallback<ConvBean> callback);

        void getUnreadNum(String U, String T, RemoteApiCallback<List<UnreadDetailBean>> callback);

        void getChatDetail(String U, String P, RemoteApiCallback<List<ConvDetailBean>> callback);

        /**
         * Synchronous twin of getChatDetail with the same two inputs.
         */
        RemoteResponse<List<ConvDetailBean>> getChatDetailSync(String u, String p);

        void muteChat(String U, String T, String P, String C, RemoteApiCallback<Object> callback);

        void addMeeting(String T, RemoteApiCallback<Object> callback);

        void deleteChat(String U, String I, RemoteApiCallback<Object> callback);

        /**
         * Takes both T and T1 as separate Strings; keep their positions straight when calling.
         */
        void topChat(String U, String T, String P, String T1, RemoteApiCallback<Object> callback);

        /**
         * Requests messages bounded by the S and E arguments; the Sync form below has the same
         * inputs and returns the list wrapped in RemoteResponse.
         */
        void getMsgByServerSeq(String U, String T, String I, String S, String E, RemoteApiCallback<List<ChatMsgBean>> callback);

        RemoteResponse<List<ChatMsgBean>> getMsgByServerSeqSync(String U, String T, String I, String S, String E);

        void telCall(String U, String T, String G, String C, String ts, RemoteApiCallback<TelCall> callback);

        /**
         * The result is a boxed Boolean; a handler that unboxes it to boolean throws
         * NullPointerException if null is delivered.
         */
        void telShow(String U, String T, String G, String ts, RemoteApiCallback<Boolean> callback);

        void reportVersions(String U, String T, String A, String V, String callback, RemoteApiCallback<Object> callbacks);

        void getMergeMsgDetail(String U, String T, String I, String callback, RemoteApiCallback<List<MergeForwardBean>> callbacks);

        /**
         * T1 and T2 sit after C and before the String named callback; the reply lands in
         * callbacks.
         */
        void addCollect(String U, String T, String I, String C, String T1, String T2, String callback, RemoteApiCallback<Object> callbacks);

        void collectList(String U, String T, RemoteApiCallback<List<CollectMsgBean>> callback);

        void setUndisturb(String U, String T, RemoteApiCallback<Object> callback);

        /**
         * Takes only I, with no user or token argument, unlike collectList and addCollect.
         */
        void delCollect(String I, RemoteApiCallback<Object> callback);

        void getMainUnread(String U, String T, RemoteApiCallback<MailInfoBean> callback);

        /**
         * Uses T3 as a separate argument alongside T, followed by E and the String named callback.
         */
        void changeAllowAtAll(String U, String T, String I, String T3, String E, String callback, RemoteApiCallback<Object> callbacks);

        /**
         * Eight positional Strings with no String named callback; the reply arrives as a
         * NewUserGroupBean.
         */
        void createNewUserGroup(String M, String C, String T, String I, String U1, String U2, String C1, String I1, RemoteApiCallback<NewUserGroupBean> callback);

        /**
         * getGroupDetail and getGroupTimestamp share the same six leading arguments; only this one
         * adds the String named callback, and they deliver different beans.
         */
        void getGroupDetail(String U, String T, String G, String M, String E, String S, String callback, RemoteApiCallback<QrGroupInfoBean> callbacks);

        void getGroupTimestamp(String U, String T, String G, String M, String E, String S, RemoteApiCallback<QrGroupTimestampBean> callback);

        void deleteGroup(String U, String T, String G, String M, RemoteApiCallback<Object> callback);

        void changeGroupNickname(String U, String T, String G, String N, String M, String callback, RemoteApiCallback<Object> callbacks);

        void msgRemind(String U, String T, String G, String C, RemoteApiCallback<Object> callback);

        void getReceiptDetail(String U, String T, RemoteApiCallback<ReceiptDetailBean> callback);

        void getAtReceiptStatus(String U, String T, RemoteApiCallback<List<AtReceiptStatusBean>> callback);

        void getContextMsg(String U, String T, String I, String N, RemoteApiCallback<List<HistoryMsgBean>> callback);

        void checkC2CSend(String U, String T, String C, String M, RemoteApiCallback<MsgStatusBean> callback);

        void checkC2GSend(String U, String T, String G, String M, RemoteApiCallback<MsgStatusBean> callback);

        void authorizedLogin(String U, String T, String D, String C, String M, RemoteApiCallback<AuthorizedBean> callback);

        /**
         * The version goes in as a String, so any comparison logic lives outside this contract.
         */
        void getForeUpdateInfo(String version, RemoteApiCallback<UpdateAppBean> callback);

        void getDirectors(RemoteApiCallback<StaffDataBean> callback);

        /**
         * Has only a synchronous form and no Sync suffix: it returns RemoteResponse directly and
         * takes no callback.
         */
        RemoteResponse<List<LastMsgBean>> getLastMessage(String U, String G);

        void createLink(String userId, String userType, String userName, RemoteApiCallback<CreateLink> callback);

        void getPrivateUrl(String appId, RemoteApiCallback<PrivateUrlBean> callback);

        /**
         * Takes no input and delivers the token as a plain String.
         */
        void getBrakeMachineToken(RemoteApiCallback<String> callback);

        void decryptPwd(String password, RemoteApiCallback<PwdBean> callback);

        /**
         * Takes a full url rather than ids and delivers a list of Strings.
         */
        void getPendantUsers(String url, RemoteApiCallback<List<String>> callback);

        void cancelLink(String appId, String linkId, RemoteApiCallback<Object> callback);
    }

    /**
     * 云端同步
     */
    interface IDataVersionSource extends RemoteDataSource {
        /**
         * validByPwd carries Object, so only completion is reported, while getDataVersion and
         * getAppConfig deliver typed beans.
         */
        void validByPwd(String password, RemoteApiCallback<Object> callback);

        void getDataVersion(RemoteApiCallback<VersionBean> callback);

        /**
         * Delivers an array rather than a List, so handlers index or copy it instead of using List
         * methods.
         */
        void getAppConfig(RemoteApiCallback<AppConfigBean[]> callback);
    }

    /**
     * 统计接口
     */
    interface GpsReportDataSource extends RemoteDataSource {
        /**
         * Six Strings, including token and time, precede the callback; all are positional and
         * untyped.
         */
        void reportGpsInfo(String userId, String type, String positionData, String token, String time, String ext1, RemoteApiCallback<Object> callback);
    }

    /**
     * 工作台，会话cell数据
     */
    interface WsStaffDataSource extends RemoteDataSource {

        /**
         * getStaffTips and getStaffUserTips share the same signature and a boxed Integer result,
         * so unboxing a null delivery throws NullPointerException.
         */
        void getStaffTips(String srcAppId, String srcUserId, RemoteApiCallback<Integer> callback);

        void getStaffUserTips(String srcAppId, String srcUserId, RemoteApiCallback<Integer> callback);

        void getStaffApps(String srcAppId, String srcUserId, RemoteApiCallback<List<StaffAppBean>> callback);

        /**
         * Same signature and result type as getStaffApps, so only the method name selects which
         * request is made.
         */
        void getStaffAppsV2(String srcAppId, String srcUserId, RemoteApiCallback<List<StaffAppBean>> callback);

        void getStaffDepts(String srcAppId, String srcUserId, RemoteApiCallback<List<StaffDeptBean>> callback);

        /**
         * Identical signature to getStaffDepts; both deliver a List of StaffDeptBean.
         */
        void getStaffDeptsTree(String srcAppId, String srcUserId, RemoteApiCallback<List<StaffDeptBean>> callback);

        void getObserver(String srcAppId, String srcUserId, RemoteApiCallback<StaffObserverBean> callback);
    }

    /**
     * 应用升级数据
     */
    interface IPatchDataService extends RemoteDataSource {

        /**
         * Identifies the patch by organization and productName only and delivers a PatchInfoBean.
         */
        void fetchPatch(String organization, String productName, RemoteApiCallback<PatchInfoBean> callback);

        /**
         * callbacks carries no type argument here, so the compiler fixes no result type; the
         * String named callback is again just a request value.
         */
        void uploadPatch(String organization, String productName, String callback, String hotpatchPkg, String filename, RemoteApiCallback callbacks);

        void report(String organization, String productName, String patchId, String callback, String descriptions, RemoteApiCallback callbacks);
    }

    /**
     * 审批
     */
    interface IApprovalDataService extends RemoteDataSource {

        /**
         * Both approval calls take HashMap<String, Object>, looser than the HashMap<String,
         * String> used for the QR calls, so values are not type-checked at the call site.
         */
        void getAllListCategory(HashMap<String, Object> params, RemoteApiCallback<List<Category>> callback);

        void getAllTaskList(HashMap<String, Object> params, RemoteApiCallback<AllTaskList> callback);
    }

    /**
     * 文件上传
     */
    interface UploadFileDataSource extends RemoteDataSource {
        /**
         * The parts are OkHttp types: header maps names to RequestBody values and body is one
         * MultipartBody.Part, so the caller builds the multipart content before calling.
         */
        void uploadLog(Map<String, RequestBody> header, MultipartBody.Part body, RemoteApiCallback<Object> callback);
    }

    interface CylavikSsoDataSource extends RemoteDataSource {

        /**
         * All three single-sign-on calls deliver a plain String rather than a bean, so any parsing
         * is left to the handler.
         */
        void checkQrCode(String key, String token, RemoteApiCallback<String> callback);

        void confirmLogin(String M, String D, String T, String qr, String appId, RemoteApiCallback<String> callback);

        /**
         * auth_code is the only snake_case parameter in this group; it is still positional, ahead
         * of U, T and ts.
         */
        void collectAuthCode(String auth_code, String U, String T, String ts, RemoteApiCallback<String> callback);
    }
}
