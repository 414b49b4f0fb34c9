/*
 * Declares the Retrofit HTTP endpoints the client uses for accounts and tokens, messages, chats,
 * groups, cloud files, favourites, read receipts, phone calls and configuration. Retrofit builds
 * an implementation from the annotations. Each method returns a Call that does nothing until it is
 * executed or enqueued, and its reply body is converted into a RemoteResponse with the declared
 * payload type. POST methods marked FormUrlEncoded send their Field arguments as a form body, GET
 * methods put their Query arguments in the URL, and each path resolves against the Retrofit base
 * URL. Every argument is a String, so callers format numbers, flags and id lists themselves.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.model.remote.bean.AtReceiptStatusBean;
import com.cylavik.im.model.remote.bean.AuthorizedBean;
import com.cylavik.im.model.remote.bean.ChatFile;
import com.cylavik.im.model.remote.bean.ChatMsgBean;
import com.cylavik.im.model.remote.bean.CollectMsgBean;
import com.cylavik.im.model.remote.bean.ConfigDataBean;
import com.cylavik.im.model.remote.bean.ConvBean;
import com.cylavik.im.model.remote.bean.ConvDetailBean;
import com.cylavik.im.model.remote.bean.CreateLink;
import com.cylavik.im.model.remote.bean.EventProgressBean;
import com.cylavik.im.model.remote.bean.HistoryMsgBean;
import com.cylavik.im.model.remote.bean.InviteResultBean;
import com.cylavik.im.model.remote.bean.LastMsgBean;
import com.cylavik.im.model.remote.bean.LoginBean;
import com.cylavik.im.model.remote.bean.MailInfoBean;
import com.cylavik.im.model.remote.bean.MergeForwardBean;
import com.cylavik.im.model.remote.bean.MsgStatusBean;
import com.cylavik.im.model.remote.bean.NewUserGroupBean;
import com.cylavik.im.model.remote.bean.PrivateUrlBean;
import com.cylavik.im.model.remote.bean.PullUserGroupBean;
import com.cylavik.im.model.remote.bean.PwdBean;
import com.cylavik.im.model.remote.bean.QrGroupInfoBean;
import com.cylavik.im.model.remote.bean.QrGroupTimestampBean;
import com.cylavik.im.model.remote.bean.QuestionBean;
import com.cylavik.im.model.remote.bean.ReadStatusBean;
import com.cylavik.im.model.remote.bean.ReceiptDetailBean;
import com.cylavik.im.model.remote.bean.StaffDataBean;
import com.cylavik.im.model.remote.bean.TelCall;
import com.cylavik.im.model.remote.bean.TokenBean;
import com.cylavik.im.model.remote.bean.UnreadDetailBean;
import com.cylavik.im.model.remote.bean.UpdateAppBean;
import com.cylavik.im.model.remote.bean.UserFile;
import com.cylavik.im.model.remote.bean.UserInfoBean;
import com.cylavik.im.wrapper.remote.Iplist;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit's create method builds the implementation. A single Call object runs only once, so a
 * retry needs clone() or a fresh method call.
 */
public interface IGuaGuaDataService {
    /**
     * Has no parameters and no FormUrlEncoded, so Retrofit posts an empty body. The reply payload
     * is a single String.
     */
    @POST("account/getBrakeMachineToken")
    Call<RemoteResponse<String>> getBrakeMachineToken();

    /**
     * The field keys here are snake_case, unlike the camelCase keys of logincallback, and they
     * must match the server's names exactly. A null argument is dropped: with deviceExt null, the
     * form carries six pairs instead of seven.
     */
    @FormUrlEncoded
    @POST("account/login")
    Call<RemoteResponse<LoginBean>> login(@Field("username") String username,
                                          @Field("password") String password,
                                          @Field("login_type") String loginType,
                                          @Field("login_app_type") String loginAppType,
                                          @Field("login_ip") String loginIp,
                                          @Field("device_id") String deviceId,
                                          @Field("device_ext") String deviceExt);

    /**
     * Exchanges a token for an AuthorizedBean. extParam is sent exactly as given, and any null
     * field is omitted from the body.
     */
    @FormUrlEncoded
    @POST("account/authorizedLogin")
    Call<RemoteResponse<AuthorizedBean>> authorizedLogin(@Field("token") String token,
                                                        @Field("login_type") String loginType,
                                                        @Field("device_id") String deviceId,
                                                        @Field("ext_param") String extParam,
                                                        @Field("device_ext") String deviceExt);

    /**
     * Uses camelCase keys such as deviceId and clientVersion for values that login sends as
     * snake_case. The Java parameter named version goes out under the key clientVersion, so the
     * annotation key, not the parameter name, decides what the server reads.
     */
    @FormUrlEncoded
    @POST("account/login/callback")
    Call<RemoteResponse<LoginBean>> logincallback(@Field("token") String token,
                                                  @Field("deviceId") String deviceId,
                                                  @Field("deviceExt") String deviceExt,
                                                  @Field("clientType") String clientType,
                                                  @Field("loginAppType") String loginAppType,
                                                  @Field("clientVersion") String version);

    /**
     * Marked Deprecated, so callers get a compiler warning. It still posts both oldToken and
     * newToken, and its payload type is Object.
     */
    @Deprecated
    @FormUrlEncoded
    @POST("account/confirmAlterToken")
    Call<RemoteResponse<Object>> confirmNewToken(@Field("user_id") String userId,
                                                 @Field("domain") String domain,
                                                 @Field("client_type") String clientType,
                                                 @Field("oldToken") String oldToken,
                                                 @Field("newToken") String newToken);

    /**
     * Fetches one ChatMsgBean. serverSeq and minMsgId are Strings here, so a caller holding a long
     * converts it first; for example, 42L becomes "42".
     */
    @FormUrlEncoded
    @POST("message/getbyserverseq")
    Call<RemoteResponse<ChatMsgBean>> getMsgByServerSeq(@Field("fromUid") String fromUid,
                                                        @Field("chatId") String chatId,
                                                        @Field("chatType") String chatType,
                                                        @Field("serverSeq") String serverSeq,
                                                        @Field("minMsgId") String minMsgId);

    /**
     * Checks a one-to-one message by from, to, seq and content, and returns a MsgStatusBean.
     */
    @FormUrlEncoded
    @POST("message/c2c/checksend")
    Call<RemoteResponse<MsgStatusBean>> checkC2CSend(@Field("from") String from,
                                                     @Field("to") String to,
                                                     @Field("seq") String seq,
                                                     @Field("content") String content);

    /**
     * Group counterpart of checkC2CSend: groupId replaces to and comes first. Because the
     * parameter order differs, positional arguments must follow this signature, not the one-to-one
     * one.
     */
    @FormUrlEncoded
    @POST("message/c2g/checksend")
    Call<RemoteResponse<MsgStatusBean>> checkC2GSend(@Field("groupId") String groupId,
                                                     @Field("from") String from,
                                                     @Field("seq") String seq,
                                                     @Field("content") String content);

    /**
     * Deprecated like confirmNewToken. It returns TokenBean, the same payload type as renew, but
     * posts snake_case keys, including login_ip, to a different path.
     */
    @Deprecated
    @FormUrlEncoded
    @POST("account/renewToken")
    Call<RemoteResponse<TokenBean>> getNewToken(@Field("token") String token,
                                                @Field("login_ip") String loginIp,
                                                @Field("device_id") String deviceId,
                                                @Field("device_ext") String deviceExt);

    /**
     * groupIds is one String that may hold several ids, and the caller decides how they are
     * joined. The reply is a List of PullUserGroupBean rather than a single bean.
     */
    @FormUrlEncoded
    @POST("userGroup/pullUserGroup/v1/list")
    Call<RemoteResponse<List<PullUserGroupBean>>> pullGroupInfos(@Field("from") String from,
                                                                 @Field("clientVersion") String clientVersion,
                                                                 @Field("msgSeq") String msgSeq,
                                                                 @Field("groupIds") String groupIds);

    /**
     * Pulls one group. groupVersion is the extra field over the list variant, and passing null
     * omits it from the form.
     */
    @FormUrlEncoded
    @POST("userGroup/pullUserGroup")
    Call<RemoteResponse<PullUserGroupBean>> pullGroupInfo(@Field("from") String from,
                                                          @Field("clientVersion") String clientVersion,
                                                          @Field("msgSeq") String msgSeq,
                                                          @Field("groupId") String groupId,
                                                          @Field("groupVersion") String groupVersion);

    /**
     * Eight form fields. They open with from, clientVersion and msgSeq, the same trio that most of
     * the group calls below start with.
     */
    @FormUrlEncoded
    @POST("userGroup/createNewUserGroup")
    Call<RemoteResponse<NewUserGroupBean>> createNewUserGroup(@Field("from") String from,
                                                              @Field("clientVersion") String clientVersion,
                                                              @Field("msgSeq") String msgSeq,
                                                              @Field("groupName") String groupName,
                                                              @Field("createUser") String createUser,
                                                              @Field("own") String own,
                                                              @Field("announcement") String announcement,
                                                              @Field("userId") String userId);

    /**
     * Sends the from, clientVersion and msgSeq prefix and adds only groupId.
     */
    @FormUrlEncoded
    @POST("userGroup/deleteGroup")
    Call<RemoteResponse<Object>> deleteGroup(@Field("from") String from,
                                             @Field("clientVersion") String clientVersion,
                                             @Field("msgSeq") String msgSeq,
                                             @Field("groupId") String groupId);

    /**
     * Posts uid, version and chatIdAndNum to the v2 path. chatIdAndNum is a single form field, so
     * its internal layout is whatever the caller builds.
     */
    @FormUrlEncoded
    @POST("chat/getAllChat/v2")
    Call<RemoteResponse<ConvBean>> getAllChat(@Field("uid") String uid,
                                              @Field("version") String version,
                                              @Field("chatIdAndNum") String chatIdAndNum);

    /**
     * Returns a List of LastMsgBean for the chatIds string.
     */
    @FormUrlEncoded
    @POST("chat/getLastMessage/v2")
    Call<RemoteResponse<List<LastMsgBean>>> getLastMessage(@Field("uid") String uid,
                                                           @Field("chatIds") String chatIds);

    /**
     * Takes the same uid and chatIds pair as getLastMessage on a different path, and yields
     * ConvDetailBean items.
     */
    @FormUrlEncoded
    @POST("chat/getChat/v2")
    Call<RemoteResponse<List<ConvDetailBean>>> getChatDetail(@Field("uid") String uid,
                                                             @Field("chatIds") String chatIds);

    /**
     * Same five keys in the same order as the five-field joinToGroup: from, clientVersion, msgSeq,
     * groupId and userId.
     */
    @FormUrlEncoded
    @POST("userGroup/exitFromGroup")
    Call<RemoteResponse<Object>> exitFromGroup(@Field("from") String from,
                                               @Field("clientVersion") String clientVersion,
                                               @Field("msgSeq") String msgSeq,
                                               @Field("groupId") String groupId,
                                               @Field("userId") String userId);

    /**
     * Sends only the token field; unlike login and renew, there are no device fields.
     */
    @FormUrlEncoded
    @POST("account/logout")
    Call<RemoteResponse<Object>> logout(@Field("token") String token);

    /**
     * Sends userName and password as form fields to mail/inbox and reads a MailInfoBean.
     */
    @FormUrlEncoded
    @POST("mail/inbox")
    Call<RemoteResponse<MailInfoBean>> getMailUnread(@Field("userName") String userName,
                                                     @Field("password") String password);

    /**
     * reportTime is a String like every other argument, so the caller sets its format.
     */
    @FormUrlEncoded
    @POST("reports/versions")
    Call<RemoteResponse<Object>> reportVersions(@Field("clientType") String clientType,
                                                @Field("from") String from,
                                                @Field("fromDomain") String fromDomain,
                                                @Field("reportTime") String reportTime,
                                                @Field("version") String version);

    /**
     * A versionName of X requests appVersion/getForeUpdateInfo?curVersion=X relative to the base
     * URL. Retrofit URL-encodes the value and drops the parameter when it is null.
     */
    @GET("appVersion/getForeUpdateInfo")
    Call<RemoteResponse<UpdateAppBean>> getForeUpdateInfo(@Query("curVersion") String versionName);

    /**
     * Sends appId and userId as query parameters. The iplist() method further down posts to the
     * same path with no parameters and returns a typed Iplist instead of Object.
     */
    @GET("iplist")
    Call<RemoteResponse<Object>> getIpList(@Query("appId") String appId,
                                           @Query("userId") String userId);

    /**
     * The keys fromUser.uid and fromUser.domain contain literal dots, and Retrofit sends them
     * exactly as written.
     */
    @FormUrlEncoded
    @POST("userGroup/inviteCodeJoinGroup")
    Call<RemoteResponse<Object>> getInviteGroup(@Field("clientType") String clientType,
                                                @Field("clientVersion") String clientVersion,
                                                @Field("fromUser.uid") String fromUserUid,
                                                @Field("fromUser.domain") String fromUserDomain,
                                                @Field("inviteCode") String inviteCode,
                                                @Field("msgSeq") String msgSeq);


    /**
     * This joinToGroup has five fields. An overload further down has eight fields and posts to
     * userGroup/v1/joinToGroup. Java chooses between them by argument count, so adding or removing
     * a parameter here can change which endpoint a call reaches.
     */
    @FormUrlEncoded
    @POST("userGroup/joinToGroup")
    Call<RemoteResponse<Object>> joinToGroup(@Field("from") String from,
                                             @Field("clientVersion") String clientVersion,
                                             @Field("msgSeq") String msgSeq,
                                             @Field("groupId") String groupId,
                                             @Field("userId") String userId);


    /**
     * Carries groupId and inviteId, the same pair that getInviteInfo sends, plus
     * inviteConfirmResult as text.
     */
    @FormUrlEncoded
    @POST("userGroup/inviteConfirm")
    Call<RemoteResponse<Object>> inviteConfirm(@Field("from") String from,
                                               @Field("clientVersion") String clientVersion,
                                               @Field("msgSeq") String msgSeq,
                                               @Field("groupId") String groupId,
                                               @Field("inviteId") String inviteId,
                                               @Field("inviteConfirmResult") String inviteConfirmResult);

    /**
     * Sends inviteConfirmStatus with groupId but no inviteId, unlike inviteConfirm.
     */
    @FormUrlEncoded
    @POST("userGroup/setInviteConfirmStatus")
    Call<RemoteResponse<Object>> setInviteConfirmStatus(@Field("from") String from,
                                                        @Field("clientVersion") String clientVersion,
                                                        @Field("msgSeq") String msgSeq,
                                                        @Field("groupId") String groupId,
                                                        @Field("inviteConfirmStatus") String inviteConfirmStatus);

    /**
     * inviteTo and inviteReason are free String fields; a null inviteReason is simply left out.
     */
    @FormUrlEncoded
    @POST("userGroup/inviteApply")
    Call<RemoteResponse<Object>> inviteApply(@Field("from") String from,
                                             @Field("clientVersion") String clientVersion,
                                             @Field("msgSeq") String msgSeq,
                                             @Field("groupId") String groupId,
                                             @Field("inviteTo") String inviteTo,
                                             @Field("inviteReason") String inviteReason);


    /**
     * Same five fields as inviteConfirm without the result field, and returns an InviteResultBean.
     */
    @FormUrlEncoded
    @POST("userGroup/getInviteInfo")
    Call<RemoteResponse<InviteResultBean>> getInviteInfo(@Field("from") String from,
                                                         @Field("clientVersion") String clientVersion,
                                                         @Field("msgSeq") String msgSeq,
                                                         @Field("groupId") String groupId,
                                                         @Field("inviteId") String inviteId);


    /**
     * Unlike the group calls above, this one places clientType between clientVersion and msgSeq.
     * administrators is sent as a single String value.
     */
    @FormUrlEncoded
    @POST("userGroup/addAdministrator")
    Call<RemoteResponse<Object>> addManagers(@Field("from") String from,
                                             @Field("clientVersion") String clientVersion,
                                             @Field("clientType") String clientType,
                                             @Field("msgSeq") String msgSeq,
                                             @Field("groupId") String groupId,
                                             @Field("administrators") String administrators);

    /**
     * Has the same field list and order as addManagers but a different path, so arguments are
     * passed the same way.
     */
    @FormUrlEncoded
    @POST("userGroup/deleteAdministrator")
    Call<RemoteResponse<Object>> deleteManagers(@Field("from") String from,
                                                @Field("clientVersion") String clientVersion,
                                                @Field("clientType") String clientType,
                                                @Field("msgSeq") String msgSeq,
                                                @Field("groupId") String groupId,
                                                @Field("administrators") String administrators);


    /**
     * forbid is a String flag whose text form the caller chooses. muteOne sends the same key plus
     * members.
     */
    @FormUrlEncoded
    @POST("userGroup/groupForbidSendMsg")
    Call<RemoteResponse<Object>> muteAll(@Field("from") String from,
                                         @Field("clientVersion") String clientVersion,
                                         @Field("clientType") String clientType,
                                         @Field("msgSeq") String msgSeq,
                                         @Field("groupId") String groupId,
                                         @Field("forbid") String forbid);


    /**
     * members and forbid are both Strings, so swapping them compiles but sends each value under
     * the wrong key.
     */
    @FormUrlEncoded
    @POST("userGroup/groupMemberForbidSendMsg")
    Call<RemoteResponse<Object>> muteOne(@Field("from") String from,
                                         @Field("clientVersion") String clientVersion,
                                         @Field("clientType") String clientType,
                                         @Field("msgSeq") String msgSeq,
                                         @Field("groupId") String groupId,
                                         @Field("members") String members,
                                         @Field("forbid") String forbid);

    /**
     * Puts groupId and announcement first and the from, clientVersion, msgSeq trio last, the
     * reverse of most group calls. Callers must follow this signature rather than the usual
     * prefix.
     */
    @FormUrlEncoded
    @POST("userGroup/changeAnnouncement")
    Call<RemoteResponse<Object>> changeAnnouncement(@Field("groupId") String groupId,
                                                    @Field("announcement") String announcement,
                                                    @Field("from") String from,
                                                    @Field("clientVersion") String clientVersion,
                                                    @Field("msgSeq") String msgSeq);

    /**
     * Sends the usual from, clientVersion, msgSeq and groupId prefix, followed by groupName.
     */
    @FormUrlEncoded
    @POST("userGroup/changeGroupName")
    Call<RemoteResponse<Object>> changeGroupName(@Field("from") String from,
                                                 @Field("clientVersion") String clientVersion,
                                                 @Field("msgSeq") String msgSeq,
                                                 @Field("groupId") String groupId,
                                                 @Field("groupName") String groupName);

    /**
     * Sends only three fields, with no clientVersion or msgSeq. groupIconUrl is sent as given.
     */
    @FormUrlEncoded
    @POST("userGroup/customGroupIcon")
    Call<RemoteResponse<Object>> customGroupIcon(@Field("groupId") String groupId,
                                                 @Field("groupIconUrl") String groupIconUrl,
                                                 @Field("from") String from);

    /**
     * Also sends groupVersion. atallEnable is a String flag whose text form the caller decides.
     */
    @FormUrlEncoded
    @POST("userGroup/changeAllowAtAll")
    Call<RemoteResponse<Object>> changeAllowAtAll(@Field("from") String from,
                                                  @Field("clientVersion") String clientVersion,
                                                  @Field("msgSeq") String msgSeq,
                                                  @Field("groupId") String groupId,
                                                  @Field("groupVersion") String groupVersion,
                                                  @Field("atallEnable") String atallEnable);

    /**
     * Like changeAnnouncement, puts groupId and owner ahead of the from, clientVersion, msgSeq
     * trio.
     */
    @FormUrlEncoded
    @POST("userGroup/changeOwner")
    Call<RemoteResponse<Object>> changeOwner(@Field("groupId") String groupId,
                                             @Field("owner") String owner,
                                             @Field("from") String from,
                                             @Field("clientVersion") String clientVersion,
                                             @Field("msgSeq") String msgSeq);


    /**
     * Includes fromDomain between clientVersion and msgSeq, a key that most group calls do not
     * send.
     */
    @FormUrlEncoded
    @POST("userGroup/setGroupNickname")
    Call<RemoteResponse<Object>> changeGroupNickname(@Field("from") String from,
                                                     @Field("clientVersion") String clientVersion,
                                                     @Field("fromDomain") String fromDomain,
                                                     @Field("msgSeq") String msgSeq,
                                                     @Field("groupId") String groupId,
                                                     @Field("nickname") String nickname);


    /**
     * Posts a single content field, so any structure it needs must be encoded into that string by
     * the caller.
     */
    @FormUrlEncoded
    @POST("message/addmeeting")
    Call<RemoteResponse<Object>> addMeeting(@Field("content") String content);

    /**
     * Sends data as one string and receives a List of ChatMsgBean, so one request can return many
     * messages.
     */
    @FormUrlEncoded
    @POST("message/batch/checkmsg")
    Call<RemoteResponse<List<ChatMsgBean>>> checkMsg(@Field("from") String from,
                                                     @Field("data") String data);

    /**
     * milliSecond is a String, so a long value such as 3600000 is passed as "3600000".
     */
    @FormUrlEncoded
    @POST("undisturb/set")
    Call<RemoteResponse<Object>> setUndisturb(@Field("uid") String uid,
                                              @Field("milliSecond") String milliSecond);


    /**
     * chatTop and chatType are String flags. muteChat has the same four-field shape, with chatMute
     * in place of chatTop.
     */
    @FormUrlEncoded
    @POST("chat/topChatItem")
    Call<RemoteResponse<Object>> topChat(@Field("uid") String uid,
                                         @Field("chatId") String chatId,
                                         @Field("chatTop") String chatTop,
                                         @Field("chatType") String chatType);

    @FormUrlEncoded
    @POST("chat/muteChatItem")
    Call<RemoteResponse<Object>> muteChat(@Field("uid") String uid,
                                          @Field("chatId") String chatId,
                                          @Field("chatMute") String chatMute,
                                          @Field("chatType") String chatType);

    /**
     * Deletes by uid and chatId only, with no chatType, unlike topChat and muteChat.
     */
    @FormUrlEncoded
    @POST("chat/deleteChat")
    Call<RemoteResponse<Object>> deleteChat(@Field("uid") String uid,
                                            @Field("chatId") String chatId);

    /**
     * GET with no parameters; the reply is a single StaffDataBean.
     */
    @GET("org/getDirectors")
    Call<RemoteResponse<StaffDataBean>> getDirectors();


    /**
     * Null parameters are left out of the URL. With pageSize "20" and id null, the query carries
     * only userId, fid, contentType and pageSize.
     */
    @GET("cloudDisk/getUserFilesV2")
    Call<RemoteResponse<List<UserFile>>> getUserFiles(@Query("userId") String userId,
                                                      @Query("fid") String fid,
                                                      @Query("contentType") String contentType,
                                                      @Query("pageSize") String pageSize,
                                                      @Query("id") String id);

    /**
     * Although the path names a delete, this is a GET. userId and id travel in the query string,
     * so they appear in the request URL.
     */
    @GET("cloudDisk/delete")
    Call<RemoteResponse<Object>> cloudDiskDelete(@Query("userId") String userId,
                                         @Query("id") String id);

    /**
     * Sixteen form fields describe one saved item. Numeric values such as width, height, size,
     * length and the thumbnail sizes are passed as Strings, and any that are null are omitted.
     */
    @FormUrlEncoded
    @POST("cloudDisk/save")
    Call<RemoteResponse<Object>> cloudDiskSave(@Field("userId") String userId,
                                       @Field("fileFrom") String fileFrom,
                                       @Field("nodeType") String nodeType,
                                       @Field("fid") String fid,
                                       @Field("fileName") String fileName,
                                       @Field("url") String url,
                                       @Field("fileType") String fileType,
                                       @Field("width") String width,
                                       @Field("height") String height,
                                       @Field("size") String size,
                                       @Field("length") String length,
                                       @Field("contentType") String contentType,
                                       @Field("thumbnail") String thumbnail,
                                       @Field("thumbnailWidth") String thumbnailWidth,
                                       @Field("thumbnailHeight") String thumbnailHeight,
                                       @Field("setAci") String setAci);

    /**
     * topNum is a String, so a limit of 5 is sent as "5". The reply is one QuestionBean.
     */
    @FormUrlEncoded
    @POST("robot/questionMind")
    Call<RemoteResponse<QuestionBean>> getQuestionMind(@Field("question") String question,
                                              @Field("sceneId") String sceneId,
                                              @Field("businessLineType") String businessLineType,
                                              @Field("businessLineTypeData") String businessLineTypeData,
                                              @Field("topNum") String topNum);

    /**
     * Sends fileId and userId; createLink adds expireDays between them.
     */
    @FormUrlEncoded
    @POST("cloudShare/cancelLink")
    Call<RemoteResponse<Object>> cancelLink(@Field("fileId") String fileId,
                                          @Field("userId") String userId);

    /**
     * expireDays is a String, so the number 7 must be passed as "7". The reply is a CreateLink.
     */
    @FormUrlEncoded
    @POST("cloudShare/createLink")
    Call<RemoteResponse<CreateLink>> createLink(@Field("fileId") String fileId,
                                              @Field("expireDays") String expireDays,
                                              @Field("userId") String userId);

    /**
     * Posts one originUrl and returns a PrivateUrlBean.
     */
    @FormUrlEncoded
    @POST("fileHelp/getUrl")
    Call<RemoteResponse<PrivateUrlBean>> getPrivateUrl(@Field("originUrl") String originUrl);

    /**
     * Returns the full List of ConfigDataBean for the given clientType and clientVersion in one
     * call.
     */
    @FormUrlEncoded
    @POST("parameter/getAll")
    Call<RemoteResponse<List<ConfigDataBean>>> getAllConfig(@Field("clientType") String clientType,
                                               @Field("clientVersion") String clientVersion);

    /**
     * index and pageSize are Strings, so a caller converts integers; for example, 0 and 20 become
     * "0" and "20".
     */
    @FormUrlEncoded
    @POST("myCollect/collectList")
    Call<RemoteResponse<List<CollectMsgBean>>> collectList(@Field("index") String index,
                                                   @Field("pageSize") String pageSize);

    /**
     * Sends seven fields taken from a message. fromOrGroupId and chatType appear together here and
     * in getMergeMsgDetail.
     */
    @FormUrlEncoded
    @POST("myCollect/addCollect")
    Call<RemoteResponse<Object>> addCollect(@Field("fromName") String fromName,
                                     @Field("msgContent") String msgContent,
                                     @Field("contentType") String contentType,
                                     @Field("msgSendTime") String msgSendTime,
                                     @Field("chatType") String chatType,
                                     @Field("fromOrGroupId") String fromOrGroupId,
                                     @Field("msgId") String msgId);

    /**
     * Deletes by a single id field.
     */
    @FormUrlEncoded
    @POST("myCollect/delCollect")
    Call<RemoteResponse<Object>> delCollect(@Field("id") String id);

    /**
     * Sends groupId and msgIds as one string each and returns a List of UnreadDetailBean.
     */
    @FormUrlEncoded
    @POST("receipt/c2g/unreadnum")
    Call<RemoteResponse<List<UnreadDetailBean>>> getUnreadNum(@Field("groupId") String groupId,
                                                          @Field("msgIds") String msgIds);

    /**
     * Uses fromUid in place of groupId and returns a List of ReadStatusBean.
     */
    @FormUrlEncoded
    @POST("receipt/c2c/checkread")
    Call<RemoteResponse<List<ReadStatusBean>>> checkMsgRead(@Field("fromUid") String fromUid,
                                                            @Field("msgIds") String msgIds);

    /**
     * uidDomainMsgId is sent as one String, exactly as the caller builds it.
     */
    @FormUrlEncoded
    @POST("receipt/c2g/atuserreceipt")
    Call<RemoteResponse<List<AtReceiptStatusBean>>> getAtReceiptStatus(
                                                              @Field("groupId") String groupId,
                                                              @Field("uidDomainMsgId") String uidDomainMsgId);

    /**
     * This is a GET, so groupId and msgId go in the query string rather than a form body.
     */
    @GET("receipt/c2g/msgreceiptdetail")
    Call<RemoteResponse<ReceiptDetailBean>> getReceiptDetail(@Query("groupId") String groupId,
                                           @Query("msgId") String msgId);

    /**
     * 根据uid获取用户信息
     */
    @GET("org/getUserInfoByUid")
    Call<RemoteResponse<UserInfoBean>> getUserInfoByUid(@Query("uid") String uid,
                                                        @Query("clientType") String clientType,
                                                        @Query("from") String from);

    /**
     * 合并转发消息获取明细记录
     */
    @FormUrlEncoded
    @POST("message/getMergeMsgDetail")
    Call<RemoteResponse<List<MergeForwardBean>>> getMergeMsgDetail(@Field("chatType") String chatType,
                                                                   @Field("msgId") String msgId,
                                                                   @Field("fromOrGroupId") String fromOrGroupId,
                                                                   @Field("msgIdTrace") String msgIdTrace);

    /**
     * 群事件进展
     */
    @FormUrlEncoded
    @POST("groupExtension/getEventProgressTimeLine")
    Call<RemoteResponse<List<EventProgressBean>>> getEventProgress(@Field("groupId") String groupId);


    /**
     * 获取群时间戳
     */
    @FormUrlEncoded
    @POST("userGroup/v1/getGroupTimestamp")
    Call<RemoteResponse<QrGroupTimestampBean>> getGroupTimestamp(@Field("groupId") String groupId,
                                                                 @Field("clientType") String clientType,
                                                                 @Field("clientVersion") String clientVersion,
                                                                 @Field("from") String from,
                                                                 @Field("fromDomain") String fromDomain,
                                                                 @Field("expireDay") String expireDay);

    /**
     * 获取群详情
     */
    @FormUrlEncoded
    @POST("userGroup/v1/getDetail")
    Call<RemoteResponse<QrGroupInfoBean>> getGroupDetail(@Field("groupId") String groupId,
                                                                 @Field("timestamp") String timestamp,
                                                                 @Field("encryptStr") String encryptStr,
                                                                 @Field("clientType") String clientType,
                                                                 @Field("clientVersion") String clientVersion,
                                                                 @Field("from") String from,
                                                                 @Field("fromDomain") String fromDomain);

    /**
     * 凭时间戳和加密串加入群
     */
    @FormUrlEncoded
    @POST("userGroup/v1/joinToGroup")
    Call<RemoteResponse<Object>> joinToGroup(@Field("groupId") String groupId,
                                             @Field("timestamp") String timestamp,
                                             @Field("encryptStr") String encryptStr,
                                             @Field("clientType") String clientType,
                                             @Field("clientVersion") String clientVersion,
                                             @Field("from") String from,
                                             @Field("fromDomain") String fromDomain,
                                             @Field("msgSeq") String msgSeq);

    /**
     * Returns a Boolean payload for the from and to pair and their departments. telCall takes the
     * same four fields plus fromMobile.
     */
    @FormUrlEncoded
    @POST("tel/show")
    Call<RemoteResponse<Boolean>> telShow(@Field("from") String from,
                                           @Field("fromDepartment") String fromDepartment,
                                           @Field("to") String to,
                                           @Field("toDepartment") String toDepartment);

    /**
     * fromMobile comes first, so the remaining four keep the order that telShow uses.
     */
    @FormUrlEncoded
    @POST("tel/call")
    Call<RemoteResponse<TelCall>> telCall(@Field("fromMobile") String fromMobile,
                                           @Field("from") String from,
                                           @Field("fromDepartment") String fromDepartment,
                                           @Field("to") String to,
                                           @Field("toDepartment") String toDepartment);

    /**
     * userIds is one String, and the reply is a List of String.
     */
    @FormUrlEncoded
    @POST("activity/getUsersWithPendant")
    Call<RemoteResponse<List<String>>> getPendantUsers(@Field("userIds") String userIds);

    /**
     * GET with eight query parameters, any of which is dropped from the URL when null. With
     * chatUserId null and groupId set, only groupId of the two appears.
     */
    @GET("chatFile/get")
    Call<RemoteResponse<List<ChatFile>>> getChatFile(@Query("userId") String userId,
                                         @Query("chatUserId") String chatUserId,
                                         @Query("groupId") String groupId,
                                         @Query("contentType") String contentType,
                                         @Query("fromMe") String fromMe,
                                         @Query("search") String search,
                                         @Query("pageSize") String pageSize,
                                         @Query("msgId") String msgId);


    /**
     * Uses the same userId, chatUserId and groupId query keys as getChatFile, plus msgId, and
     * returns a List of HistoryMsgBean.
     */
    @GET("chatFile/getContextMsg")
    Call<RemoteResponse<List<HistoryMsgBean>>> getContextMsg(@Query("userId") String userId,
                                         @Query("chatUserId") String chatUserId,
                                         @Query("groupId") String groupId,
                                         @Query("msgId") String msgId);

    /**
     * 发送企业群@群消息
     */
    @FormUrlEncoded
    @POST("msgRemind/sendGroup")
    Call<RemoteResponse<Object>> sendGroup(@Field("to") String to,
                                           @Field("groupId") String groupId,
                                           @Field("msgId") String msgId,
                                           @Field("remindType") String remindType);

    /**
     * 发送企业群单个用户@群消息
     */
    @FormUrlEncoded
    @POST("msgRemind/send")
    Call<RemoteResponse<Object>> msgRemind(@Field("from") String from,
                                           @Field("to") String to,
                                           @Field("msgId") String msgId,
                                           @Field("remindType") String remindType);

    /**
     * Posts uid, avatarUrl, token and clientType. The token is sent as an ordinary form field.
     */
    @FormUrlEncoded
    @POST("avatar/setup")
    Call<RemoteResponse<Object>> avatarUpload(@Field("uid") String uid,
                                              @Field("avatarUrl") String avatarUrl,
                                              @Field("token") String token,
                                              @Field("clientType") String clientType);

    /**
     * Sends jwtToken with clientType and the device fields and gets a TokenBean back. Its keys are
     * camelCase, unlike the deprecated getNewToken.
     */
    @FormUrlEncoded
    @POST("account/jwt/renew")
    Call<RemoteResponse<TokenBean>> renew(@Field("clientType") String clientType,
                                              @Field("jwtToken") String jwtToken,
                                              @Field("deviceId") String deviceId,
                                              @Field("deviceExt") String deviceExt);

    /**
     * Posts to iplist with no body fields and gets a typed Iplist payload. getIpList, a GET on the
     * same path, takes appId and userId and returns Object.
     */
    @POST("iplist")
    Call<RemoteResponse<Iplist>> iplist();

    /**
     * Sends one password field and parses the reply as a PwdBean.
     */
    @FormUrlEncoded
    @POST("account/decryptPwd")
    Call<RemoteResponse<PwdBean>> decryptPwd(@Field("password") String password);

    /**
     * Sends the same seven snake_case fields, in the same order, as login and gets the same
     * LoginBean payload, but posts to account/loginMail.
     */
    @FormUrlEncoded
    @POST("account/loginMail")
    Call<RemoteResponse<LoginBean>> loginMail(@Field("username") String username,
                                          @Field("password") String password,
                                          @Field("login_type") String loginType,
                                          @Field("login_app_type") String loginAppType,
                                          @Field("login_ip") String loginIp,
                                          @Field("device_id") String deviceId,
                                          @Field("device_ext") String deviceExt);

}
