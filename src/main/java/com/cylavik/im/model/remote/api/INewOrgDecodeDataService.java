/*
 * Fetches the whole organisation in two GETs, one returning all staff and one returning all
 * departments. Both send only the clientType query parameter, and both wrap their result in
 * RemoteResponse.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.model.remote.bean.OrgDepartmentBean;
import com.cylavik.im.model.remote.bean.OrgEmpBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface INewOrgDecodeDataService {

    /**
     * 获取所有员工
     */
    @GET("org/getAllStaff")
    Call<RemoteResponse<OrgEmpBean>> getAllStaff(@Query("clientType") String clientType);

    /**
     * 获取所有部门
     */
    @GET("org/getAllDepartment")
    Call<RemoteResponse<OrgDepartmentBean>> getAllDepartment(@Query("clientType") String clientType);

}
