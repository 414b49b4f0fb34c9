/*
 * Queries, creates, modifies and deletes chat robots through form-encoded POSTs. Only the create
 * call returns a typed RobotInfoBean.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.model.remote.bean.ResultInfoBean;
import com.cylavik.im.model.remote.bean.RobotInfoBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * getRobotInfo sends every query as one pre-serialised JSON string in the queryParamList field.
 * modifyRobot sends robotId in place of create's officialId, and deleteRobot sends groupId,
 * robotId and officialId together.
 */
public interface IRobotService {
    /**
     * 批量查询机器人信息
     */
    @FormUrlEncoded
    @POST("robot/listRobotInfo")
    Call<RemoteResponse<List<ResultInfoBean>>> getRobotInfo(
            @Field("queryParamList") String jsonStr
            );

    /**
     * 创建机器人
     */
    @FormUrlEncoded
    @POST("robot/createRobot")
    Call<RemoteResponse<RobotInfoBean>> createRobot(
            @Field("groupId") String groupId,
            @Field("robotName") String robotName,
            @Field("robotImg") String robotImg,
            @Field("robotDesc") String robotDesc,
            @Field("officialId") String officialId
    );

    /**
     * 修改机器人
     */
    @FormUrlEncoded
    @POST("robot/modifyRobot")
    Call<RemoteResponse<Object>> modifyRobot(
            @Field("groupId") String groupId,
            @Field("robotName") String robotName,
            @Field("robotImg") String robotImg,
            @Field("robotDesc") String robotDesc,
            @Field("robotId") String robotId
    );

    /**
     * 删除机器人
     */
    @FormUrlEncoded
    @POST("robot/deleteRobot")
    Call<RemoteResponse<Object>> deleteRobot(
            @Field("groupId") String groupId,
            @Field("robotId") String robotId,
            @Field("officialId") String officialId
    );
}
