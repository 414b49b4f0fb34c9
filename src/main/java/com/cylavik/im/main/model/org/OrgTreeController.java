/*
 * Keeps the local staff directory in step with the server. A background handler thread fires every
 * five minutes. While a user is logged in and the app is in the foreground, it requests the staff
 * changes since the stored version; otherwise it sets a flag so pullDiffIfEnabled can trigger an
 * immediate pull later. Incremental responses are merged into existing user entities through
 * extractStaff and flushed together. When the server demands a full pull, user status is reset,
 * every user is rebuilt and saved with the new version, and then directors and departments are
 * refreshed.
 */
package com.cylavik.im.main.model.org;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.helper.PeerHelper;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.utils.T9SearchSupport;
import com.cylavik.im.main.utils.ThreadPoolUtils;
import com.cylavik.im.model.entity.DepartmentEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.OrgDepartmentBean;
import com.cylavik.im.model.remote.bean.OrgEmpBean;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理组织结构人员数据：员工信息全量拉取、增量拉取、董事会人员拉取
 */
public class OrgTreeController {
    /**
     * Bound to the looper of the thread started in the constructor. Message code 1 is the only one
     * sent, and each delivery runs one timer tick.
     */
    private Handler handler;

    private OrgTreeController() {
        // Ticks are handled on this dedicated thread rather than the main thread, so the
        // incremental request each tick starts is issued from here.
        HandlerThread thread = new HandlerThread("org_diff_thread");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            // Each tick reads the pending-pull flag before acting. When logged in and in the
            // foreground, it pulls now and clears the flag; otherwise it sets the flag so a later
            // pullDiffIfEnabled(true) pulls at once. Either way the next tick is queued, so once
            // started the timer keeps repeating.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.i("OrgTreeController", "timing pull diff org tree");
                boolean isPullIn3GStatus = AccountCacheUtils.getInstance().isPullIncrementOrgTreeFlag();
                if (AccountCacheInfo.isLoggedIn() && MainApplication.getInstance().isAppInForeground()){
                    getInstance().pullIncrementStaff();
                    if (isPullIn3GStatus){
                        AccountCacheUtils.getInstance().setPullIncrementOrgTreeFlag(false);
                    }
                } else {
                    if (!isPullIn3GStatus) {
                        AccountCacheUtils.getInstance().setPullIncrementOrgTreeFlag(true);
                    }
                }
                scheduleNextDiffPull();
            }
        };
    }

    /**
     * Holder class initialization creates the instance on the first getInstance call, which the
     * JVM does once under a lock, so only one handler thread is started.
     */
    private static class SingletonHolder {
        public final static OrgTreeController instance = new OrgTreeController();
    }

    public static OrgTreeController getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 延迟指定时间后触发一次增量拉取
     * @param timeDelay 延迟毫秒数
     */
    private void scheduleDiffPull(long timeDelay){
        // removeMessages before sending keeps at most one tick queued. A new request replaces the
        // pending one, so a delay of 0 moves the next pull to now, and the following pull is five
        // minutes after that.
        if (handler != null){
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, timeDelay);
        }
    }

    /**
     * 应用拉取下来的全量员工数据。
     *
     * @param data OrgEmpBean
     */
    public void applyAllStaff(OrgEmpBean data) {
        // Full mode resets user status in the database, then rebuilds every record from scratch
        // into the all-user cache. The caller persists that cache afterwards with saveAllUsers.
        DBHelper.getInstance().resetUserStatus();
        extractStaff(data, false);
    }

    /**
     * 应用拉取下来的增量员工数据
     *
     * @param data OrgEmpBean
     */
    public void applyIncrementStaff(OrgEmpBean data) {
        // Incremental mode updates existing entities in place and flushes the changed ones at the
        // end of extractStaff. UserInfoUtils also uses it to merge single-user detail responses.
        extractStaff(data, true);
    }

    /**
     * 解压员工信息
     *
     * @param data     OrgEmpBean
     * @param needPost 是否为增量数据：是则先查已有用户，并写入增量缓存
     */
    private synchronized void extractStaff(OrgEmpBean data, boolean needPost) {
        // Synchronized on the controller, so two extractStaff calls from timer pulls, pool tasks
        // or detail lookups never run at once. A null bean or null staff list changes nothing; in
        // a full pull only the status reset has then happened.
        if (data == null) {
            return;
        }
        List<OrgEmpBean.EmpJsonBean> staffList = data.getStaffList();
        if (staffList == null){
            return;
        }
        long startTime = System.currentTimeMillis();
        for (OrgEmpBean.EmpJsonBean item : staffList) {
            long uid = TypeConvert.parseLong(item.userId);
            UserEntity user = null;
            // Only the incremental path reuses the cached entity, which keeps fields this loop
            // does not set. The full path always starts from a new entity.
            if (needPost) {
                user = DataManager.getInstance().getUser(uid);
            }
            if (user == null) {
                String email = null;
                if (!TextUtils.isEmpty(item.email)) {
                    // The local part of the address becomes the email argument, e.g. "alice@corp"
                    // gives "alice". A value such as "@" splits into an empty array, so "unknown"
                    // is used instead.
                    String[] emailSplit = item.email.split("@");
                    email = emailSplit.length > 0 ? emailSplit[0] : "unknown";
                }
                user = PeerHelper.getInstance().createUser(uid, email, item.userName);
            }
            user.setUin(uid);
            user.setAvatar(item.avatar);
            user.setName(item.userName);
            user.setNameSecondary(item.userNameSecondary);
            String leaderUid = item.leaderUid;
            // A missing leader id is stored as 0 rather than parsed.
            user.setLeaderUid(leaderUid == null ? 0 : TypeConvert.parseLong(leaderUid));
            user.setLeaderName(item.leaderName);
            user.setPositionId(item.positionId);
            if (!TextUtils.isEmpty(item.userName)) {
                // Name pinyin is stored with an empty separator for T9 search. An empty name
                // leaves whatever pinyin the entity already had.
                user.setNamePinYin(T9SearchSupport.toPinyinWithSeparator(item.userName, ""));
            }
            if (!TextUtils.isEmpty(item.userNameSecondary)) {
                user.setNameSecondaryPinYin(T9SearchSupport.toPinyinWithSeparator(item.userNameSecondary, ""));
            }
            // For the logged-in user's own record, a non-empty userNo is also kept in
            // AccountCacheInfo.sessionToken. The fallback below reads it back when a later
            // response carries no userNo.
            if (String.valueOf(AccountCacheInfo.getUin()).equals(item.userId) && !TextUtils.isEmpty(item.userNo)) {
                AccountCacheInfo.sessionToken = item.userNo;
            }
            user.setUserNo(item.userNo);
            user.setPoliticalStatus(item.politicalStatus);
            user.setWorkState(item.workState);
            //本人若userNo为空，沿用缓存的值
            if(String.valueOf(AccountCacheInfo.getUin()).equals(item.userId) && TextUtils.isEmpty(user.getUserNo())) {
                user.setUserNo(AccountCacheInfo.sessionToken);
            }
            user.setRoleType(item.roleType);
            // An empty email never overwrites one already on the entity.
            if (!TextUtils.isEmpty(item.email)) {
                user.setEmail(item.email);
            }
            user.setGender(item.gender);
            user.setDepartmentId(TypeConvert.parseLong(item.departmentId));
            // categoryName keeps the full path while deptName drops the slashes, e.g.
            // "HQ/Sales/East" gives "HQSalesEast".
            if (!TextUtils.isEmpty(item.fullDepartmentName)) {
                user.setCategoryName(item.fullDepartmentName);
                user.setDeptName(item.fullDepartmentName.replaceAll("/",""));
            }
            // Server-supplied spelling wins. Pinyin is computed locally only when that spelling is
            // absent and a full department name exists.
            if (!TextUtils.isEmpty(item.fullDepartmentNameSpell)) {
                user.setDeptPinYin(item.fullDepartmentNameSpell);
            }
            else if (!TextUtils.isEmpty(item.fullDepartmentName)) {
                user.setDeptPinYin(T9SearchSupport.toPinyin(item.fullDepartmentName));
            }
            user.setStatus(item.staffStatus);
            // Only statuses 0 and 1 get extra handling. Any other value keeps the parsed
            // department and the existing root department.
            switch (item.staffStatus) {
                case 0: //离职
                    // Overrides the department id parsed above, so departed staff carry department
                    // id -1 instead of their last one.
                    user.setDepartmentId(-1L);

                    //登录类型为2或4时不追加【已离职】
                    if(user.getName() != null &&
                            !user.getName().contains("[已离职]")){
                        if(BusinessCacheUtils.getInstance().getCurrentLoginType() == 2 ||
                                BusinessCacheUtils.getInstance().getCurrentLoginType() == 4){
                            user.setName(user.getName());
                        }else{
                            user.setName(user.getName() + "[已离职]");
                        }
                    }

                    // If the departed user is the logged-in one, the local database files are
                    // deleted, and the loop still goes on to cache the remaining records.
                    if (uid == AccountCacheInfo.getUin()) { //员工本人
                        //强制退出
                        Log.i("OrgTreeController", "员工本人已离职，强踢");
                        DataManager.getInstance().deleteDatabaseFiles();;
                    }
                    break;
                case 1: //在职
                    // An empty root department id leaves the existing one in place.
                    if (!TextUtils.isEmpty(item.rootDepartmentId)) {
                        user.setRootDepartmentId(TypeConvert.parseLong(item.rootDepartmentId));
                    }

                    //记录本人的根部门
                    if (uid == AccountCacheInfo.getUin()) { //员工本人
                        // A missing root id is recorded as "0".
                        AccountCacheInfo.addRootDepartmentId(item.rootDepartmentId == null ? "0" : item.rootDepartmentId);
                    }
                    break;
            }

            //手机号是否可见
            user.setPhoneVisiable(item.phoneVisiable);

            //手机号
            user.setMobilePhone(item.mobilePhone);

            user.setRoleType(item.roleType);

            user.setBirthday(item.birthday);

            // Incremental users go to the pending cache and are flushed once after the loop.
            // Full-pull users go to the all-user cache, which pullAllStaff saves with the response
            // version.
            if (needPost) {
                DataManager.getInstance().cachePendingUser(user.getEntityId(), user);
            }else {
                DataManager.getInstance().cacheAllUser(user.getEntityId(), user);
            }
        }
        if (needPost) {
            DataManager.getInstance().flushPendingUsers();
        }
        Log.i("OrgTreeController", "解析人员信息耗时extractStaffCost=" + (System.currentTimeMillis() - startTime) + "毫秒");
    }

    /**
     * 设置5分钟后继续拉取增量数据
     */
    public void scheduleNextDiffPull() {
        // 5 * 60 * 1000 = 300000 ms. This goes through scheduleDiffPull, so it replaces any tick
        // already queued.
        scheduleDiffPull(5 * 60 * 1000);//5分钟后继续拉取增量数据
    }

    /**
     * 按上次的版本号拉取增量员工数据；服务端要求时改为全量拉取，有下一页时继续拉取。
     */
    public void pullIncrementStaff() {
        // An empty stored version is sent as "0". The version is read on every call, so each page
        // request uses whatever the previous page saved.
        String lastVersion = AccountCacheUtils.getInstance().getLastNewOrgDataVersion();
        Log.i("OrgTreeController", "pullIncrementStaff request...");
        RemoteDataSourceManager.getInstance().getIncrementStaff("0",TextUtils.isEmpty(lastVersion) ? "0" : lastVersion, new BusinessApiCallback<OrgEmpBean>() {
            @Override
            public void onSuccess(final OrgEmpBean result) {
                Log.i("OrgTreeController", "pullIncrementStaff success ");
                // When the server answers isPullAll, the incremental data is ignored and a full
                // pull runs instead, which also refreshes directors and departments afterwards.
                if (result != null && result.isPullAll()) {
                    Log.i("OrgTreeController", "pullIncrementStaff isPullAll：" + result.isPullAll());
                    triggerPullAllStaff(OrgTreeController.this);
                } else {
                    // Applying is done on the thread pool. A null result reaches this branch but
                    // does nothing there.
                    ThreadPoolUtils.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                applyIncrementStaff(result);
                                if (!TextUtils.isEmpty(result.getVersion())) {
                                    Log.i("OrgTreeController", "pull diff staff version=" + result.getVersion());
                                    // The version must be saved before the next-page request
                                    // below, because pullIncrementStaff reads it to ask for the
                                    // following page. A response without a version leaves the old
                                    // one, so a next page would be requested with the same
                                    // version.
                                    AccountCacheUtils.getInstance().setLastNewOrgDataVersion(result.getVersion());
                                }
                                // Pages are fetched one after another: each next-page request
                                // starts only after the previous page has been applied and its
                                // version saved.
                                if (result.isNextPage()) {
                                    pullIncrementStaff();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.i("OrgTreeController", "pullIncrementStaff onFailure errorMsg:" + errorMsg);
                super.onFailure(errorCode, errorMsg);
                //失败的话，增量拉取失败次数+1
                PreferenceManager.getInstance().putInt(AccountCacheInfo.getCurrentUserFile(), "update_orgtree_fail_count", PreferenceManager.getInstance().getInt(AccountCacheInfo.getCurrentUserFile(), "update_orgtree_fail_count") + 1);
            }
        });


    }

    /**
     * 登录状态下且标记需要拉取增量时，立即触发一次增量拉取
     */
    public void pullDiffIfEnabled(boolean isLogin) {
        // The flag is set by a timer tick that found the user logged out or the app in the
        // background. A delay of 0 replaces the queued tick so the pull runs now, and that tick
        // clears the flag.
        boolean isPullIncrementOrg3G = AccountCacheUtils.getInstance().isPullIncrementOrgTreeFlag();
        if (isLogin && isPullIncrementOrg3G) {
            scheduleDiffPull(0);
        }
    }

    /**
     * 拉取全量数据
     */
    private void pullAllStaff() {
        // Reached only through triggerPullAllStaff. A failed request is logged and handed to the
        // callback's default failure handling, and directors and departments are then not pulled.
        RemoteDataSourceManager.getInstance().getAllStaff("0",new BusinessApiCallback<OrgEmpBean>() {
            @Override
            public void onSuccess(final OrgEmpBean result) {
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (result != null) {
                                OrgTreeController.getInstance().applyAllStaff(result);
                                // Persists the all-user cache filled by applyAllStaff, tagged with
                                // the response version.
                                DataManager.getInstance().saveAllUsers(result.getVersion());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.printErrStackTrace("OrgTreeController", e, "");
                        }
                        Log.i("OrgTreeController", "人员全量更新成功");
                        // Runs even if the result was null or applying threw. Directors and
                        // departments are pulled after every successful full response.
                        OrgTreeController.getInstance().pullAllDirectors();
                        OrgTreeController.getInstance().pullAllDepartments();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.i("OrgTreeController", "人员全量拉取失败，检查版本更新");
                super.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * 触发全量拉取人员信息
     */
    static void triggerPullAllStaff(OrgTreeController controller) {
        // A package-level static entry to the private full pull. The incremental callback uses it
        // when the server demands a full refresh.
        controller.pullAllStaff();
    }

    /**
     * 针对董事会用户的拉取接口
     */
    public void pullAllDirectors() {
        // Directors are pulled only for person type "6"; for any other type this returns before
        // making a request.
        if (!"6".equals(AccountCacheUtils.getInstance().getPersonType()))
            return;

        Log.i("OrgTreeController", "pullAllDirectors request...");
        RemoteDataSourceManager.getInstance().getDirectorsList("0", new BusinessApiCallback<OrgEmpBean>() {
            @Override
            public void onSuccess(final OrgEmpBean bean) {
                if (bean == null) return;
                // The list is read on the callback thread and captured by the pool task. A null
                // list makes extractDirectors return without changes, and saveDirectorUsers still
                // runs after it.
                List<OrgEmpBean.EmpJsonBean> staffList = bean.getStaffList();
                Log.i("OrgTreeController", "pullAllDirectors onSuccess...");
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Bound to the main looper, so the timestamp write and success log run on
                        // the main thread after the directors are saved.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        try {
                            long startTime = System.currentTimeMillis();
                            OrgTreeController.getInstance().extractDirectors(staffList);
                            Log.i("OrgTreeController", "解析人员信息耗时extractStaffCost=" + (System.currentTimeMillis() - startTime) + "毫秒");
                            DataManager.getInstance().saveDirectorUsers();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The update time is recorded only for special person types,
                                    // as epoch milliseconds in string form.
                                    if (AccountCacheUtils.getInstance().isSpecialPersonType()){
                                        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), "last_orgtree_update_directors", "" + System.currentTimeMillis());
                                    }
                                    Log.i("OrgTreeController", "董事会人员拉取成功");
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.printErrStackTrace("OrgTreeController", e, "");
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.i("OrgTreeController", "董事会人员拉取失败");
                super.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * 拉取全量部门：转为部门实体交给DBHelper保存，并记下部门版本
     */
    public void pullAllDepartments() {
        Log.i("OrgTreeController", "pullAllDepartments request...");
        // There is no failure override here, so a failed request only gets the callback's default
        // handling and the stored department version stays as it was.
        RemoteDataSourceManager.getInstance().getAllDepartment("0", new BusinessApiCallback<OrgDepartmentBean>() {
            @Override
            public void onSuccess(OrgDepartmentBean bean) {
                // A null response or list leaves local departments and the stored version
                // unchanged.
                if (bean == null || bean.getDepartmentList() == null) return;
                List<DepartmentEntity> departmentList = new ArrayList<>();
                for (OrgDepartmentBean.DepartmentJsonBean item : bean.getDepartmentList()) {
                    // Ids arrive as strings and are parsed to long. Name pinyin is computed
                    // locally for every department.
                    DepartmentEntity department = PeerHelper.getInstance().createDepartment(TypeConvert.parseLong(item.department_id),
                            item.department_name, TypeConvert.parseLong(item.parent_id));
                    department.setNamePinYin(T9SearchSupport.toPinyin(item.department_name));
                    department.setDepartmentLevel(item.department_level);
                    department.setVersion(item.version);
                    // Leader entries, when present, are appended to the list held by the new
                    // entity.
                    if (item.leader != null) {
                        department.getLeaderList().addAll(item.leader);
                    }
                    departmentList.add(department);
                }
                // The whole list is handed over at once, and only then is the response's
                // department version stored per user.
                DBHelper.getInstance().sendOrgTreeAllDepart(departmentList);
                PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), "last_department_all__update_version", bean.getVersion());
                Log.i("OrgTreeController", "部门全量拉取成功");
            }
        });
    }

    /**
     * Merges director records into their own cache, which pullAllDirectors saves afterwards.
     * Unlike extractStaff, it always reuses an existing entity, converts names with toPinyin, sets
     * the person type and is not synchronized.
     */
    public void extractDirectors(List<OrgEmpBean.EmpJsonBean> staffList) {
        if (staffList == null || staffList.isEmpty()) {
            return;
        }

        Log.i("OrgTreeController", "extractDirector data:" + GsonUtil.toJson(staffList));
        for (OrgEmpBean.EmpJsonBean item : staffList) {
            long uid = TypeConvert.parseLong(item.userId);
            UserEntity user = DataManager.getInstance().getUser(uid);

            if (user == null) {
                String email = null;
                // The part before the first "@" becomes the email argument, e.g. "chen@corp" gives
                // "chen".
                if (!TextUtils.isEmpty(item.email))
                    email = item.email.split("@")[0];
                user = PeerHelper.getInstance().createUser(uid, email, item.userName);
            }
            user.setUin(uid);
            user.setAvatar(item.avatar);
            user.setName(item.userName);
            if (!TextUtils.isEmpty(item.userName))
                user.setNamePinYin(T9SearchSupport.toPinyin(item.userName));

            //董事会
            user.setPersonType(item.personType);

            user.setUserNo(item.userNo);
            user.setPoliticalStatus(item.politicalStatus);
            user.setWorkState(item.workState);
            user.setRoleType(item.roleType);
            if (!TextUtils.isEmpty(item.email)) {
                user.setEmail(item.email);
            }
            user.setGender(item.gender);
            user.setPositionId(item.positionId);
            user.setDepartmentId(TypeConvert.parseLong(item.departmentId));
            user.setStatus(item.staffStatus);
            if (!TextUtils.isEmpty(item.fullDepartmentName)) {
                user.setCategoryName(item.fullDepartmentName);
                user.setDeptName(item.fullDepartmentName.replaceAll("/",""));
            }
            if (!TextUtils.isEmpty(item.fullDepartmentNameSpell)) {
                user.setDeptPinYin(item.fullDepartmentNameSpell);
            }
            else if (!TextUtils.isEmpty(item.fullDepartmentName)) {
                user.setDeptPinYin(T9SearchSupport.toPinyin(item.fullDepartmentName));
            }
            // Same status handling as extractStaff. Departed directors get department -1, the
            // suffix rule and the own-account database deletion; active ones update the root
            // department.
            switch (item.staffStatus) {
                case 0: //离职
                    user.setDepartmentId(-1L);
                    if (user.getName() != null && !user.getName().contains("[已离职]")){
                        if(BusinessCacheUtils.getInstance().getCurrentLoginType() == 2 ||
                                BusinessCacheUtils.getInstance().getCurrentLoginType() == 4){
                            user.setName(user.getName());
                        }else{
                            user.setName(user.getName() + "[已离职]");
                        }
                    }
                    user.setStatus(0);

                    if (uid == AccountCacheInfo.getUin()) { //员工本人
                        //强制退出
                        Log.i("OrgTreeController", "员工本人已离职，强踢");
                        DataManager.getInstance().deleteDatabaseFiles();
                    }
                    break;
                case 1: //在职
                    if (!TextUtils.isEmpty(item.rootDepartmentId)) {
                        user.setRootDepartmentId(TypeConvert.parseLong(item.rootDepartmentId));
                    }

                    //记录本人的根部门
                    if (uid == AccountCacheInfo.getUin()) { //员工本人
                        AccountCacheInfo.addRootDepartmentId(item.rootDepartmentId == null ? "0" : item.rootDepartmentId);
                    }
                    break;
            }

            //手机号是否可见
            user.setPhoneVisiable(item.phoneVisiable);

            //手机号
            user.setMobilePhone(item.mobilePhone);

            user.setRoleType(item.roleType);

            // Cached for saveDirectorUsers, which pullAllDirectors calls once this loop returns.
            DataManager.getInstance().cacheDirectorUser(user.getEntityId(), user);
        }
    }
}
