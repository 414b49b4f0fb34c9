/*
 * Lets the user pick group members to add to a multi-person call, either when placing a new group
 * call or when inviting more people into one already running. init reads the caller uid, group id
 * and first-call flag from the intent, refreshes the group's member set in RtcManager and, for a
 * first call, stores a new C2GCallRequest there. In first-call mode each checked member gets an
 * avatar in a flow layout, and the finish button is enabled once that row holds two or more
 * avatars. When adding to a running call, clicks are only recorded in tempMemberSelectedSet.
 * doFinish writes the chosen uids into RtcManager's cached request as affect users and opens
 * MultiCallActivity, while doCancel unchecks the members picked here.
 */
package com.cylavik.im.rtc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.image.ImageManager;
import com.cylavik.im.rtc.R;
import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.rtc.adapter.MemberListAdapter;
import com.cylavik.im.rtc.base.CallType;
import com.cylavik.im.rtc.bean.MemberInfo;
import com.cylavik.im.rtc.util.AyHelper;
import com.cylavik.im.rtc.util.CommUtil;
import com.cylavik.im.rtc.view.CenterFlowLayout;
import com.cylavik.im.rtc.view.SearchView;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.cylavik.pigeon.protocol.protobuf.C2GCall;
import com.cylavik.pigeon.protocol.protobuf.C2GCall.C2GCallRequest;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The activity is its own TextWatcher on the search field, so typing filters the member list by
 * name or pinyin prefix.
 */
public class MultiCallAddMemberActivity extends AppCompatActivity implements TextWatcher {
    private static final String TAG = "MultiCallAddMemberActiv";

    /**
     * Padding in pixels on every side of each avatar ImageView, so the drawn circle is smaller
     * than its square cell.
     */
    private static final int AVATAR_PADDING = 40;

    private TextView tvTitle;
    private TextView tvFinish;
    private TextView tvCancel;
    private RecyclerView recyclerMemberList;
    private CenterFlowLayout centerFlowLayout;
    private ConstraintLayout parentLayout;

    private MemberListAdapter memberListAdapter;
    private RtcManager rtcManager;
    /**
     * The group's full member list, rebuilt from RtcManager's member set in init; the adapter
     * shows it whenever the search text is empty.
     */
    private ArrayList<MemberInfo> memberInfos = new ArrayList<>();
    /**
     * Reused buffer for search hits; it is cleared on every non-empty query and then handed to the
     * adapter.
     */
    private ArrayList<MemberInfo> searchMemberInfos = new ArrayList<>();
    /**
     * Members that RtcManager reports for the group; replaced on each initMemberInfoView call and
     * used only to draw the avatar row.
     */
    private Set<MemberInfo> memberSelectedList = new HashSet<>();
    /**
     * Members checked on this screen while adding to a running call; cleared whenever the screen
     * finishes, and on cancel its members are unchecked again.
     */
    private Set<MemberInfo> tempMemberSelectedSet = new HashSet<>();

    private SearchView searchEditText;
    /**
     * Avatar image side and cell side in pixels, both derived in initView.
     */
    private int avatarSize;
    private int avatarLayoutSize;
    //群组id
    private long groupId;
    /**
     * True when the screen starts a new group call rather than inviting into an active one. It is
     * read from the key_string extra and switches selection tracking, avatar display and cancel
     * behaviour.
     */
    private boolean isFirstCall;
    /**
     * Caller uid; it is excluded from the invited users.
     */
    private String fromUid;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before init, because init reads the extras through getIntent;
        // otherwise a reused instance would rebuild from its old intent.
        setIntent(intent);
        init();
    }

    /**
     * 邀请的人员列表
     * */
    private String[] getAffectUsers() {
        List<String> affectUsers = new ArrayList<>();
        // When adding to a running call, only members clicked on this screen count; for a first
        // call, every checked member of the group list counts. The caller is skipped in both
        // cases.
        if (!isFirstCall) {
            for (MemberInfo memberInfo : tempMemberSelectedSet) {
                if (memberInfo != null && memberInfo.isCheck() && !TextUtils.equals(memberInfo.getUid(), fromUid)) {
                    affectUsers.add(String.valueOf(memberInfo.getUid()));
                }
            }
        } else {
            for (MemberInfo memberInfo : memberInfos) {
                if (memberInfo != null && memberInfo.isCheck() && !TextUtils.equals(memberInfo.getUid(), fromUid)) {
                    affectUsers.add(String.valueOf(memberInfo.getUid()));
                }
            }
        }
        // With nobody selected this returns an empty array, not null, and doFinish then leaves the
        // cached request unchanged.
        int size = affectUsers.size();
        String[] callAffectUsers = new String[0];
        if (size > 0) {
            callAffectUsers = new String[size];
            for (int i = 0; i < affectUsers.size(); i++) {
                String userId = affectUsers.get(i);
                if (!TextUtils.isEmpty(userId)) {
                    callAffectUsers[i] = userId;
                }
            }
        }
        return callAffectUsers;
    }

    /**
     * Must run after setContentView, since it ends in initView, which looks up views. It is called
     * from onCreate and again from onNewIntent.
     */
    private void init() {
        rtcManager = RtcManager.getInstance();
        AyHelper.getInstance().addActivity(this);
        rtcManager.setCallType(CallType.MULTI_CHAT);
        Intent intent = getIntent();
        if (intent != null) {
            rtcManager.setCallExtras(intent.getExtras());
            String fromName = intent.getStringExtra("key_from_name");
            groupId = intent.getLongExtra("key_group_id", 0L);
            fromUid = intent.getStringExtra("key_from_uid");
            rtcManager.setCallerId(fromUid);
            isFirstCall = intent.getBooleanExtra("key_string", false);
            // If a refresh listener is registered, the group's current members are pulled from it
            // and pushed into RtcManager before the member set is read below. A null result leaves
            // the stored set untouched.
            if (rtcManager.getRefreshListener() != null) {
                Set<MemberInfo> groupMemberSet = rtcManager.getRefreshListener().getMembersByChannel(groupId);
                if (groupMemberSet != null) {
                    rtcManager.updateMembers(groupId, groupMemberSet);
                }
            }
            // A group that RtcManager has no set for yields an empty list, so the adapter never
            // receives null.
            Set<MemberInfo> tempMemberSet = rtcManager.getMemberSet(groupId);
            if (tempMemberSet == null) {
                memberInfos = new ArrayList<>();
            } else {
                memberInfos = new ArrayList<MemberInfo>(tempMemberSet);
            }
            // Only a first call creates a new group request carrying caller, caller name, group
            // and call-from content. An invitation into a running call keeps the request
            // RtcManager already holds, which doFinish later amends.
            if (isFirstCall) {
                C2GCallRequest request = C2GCallRequest.newBuilder()
                        .setFrom(TypeConvert.identityString(fromUid))
                        .setFromName(fromName)
                        .setGroupId(groupId)
                        .setContent(C2GCall.C2GCallRequest.CallContent.newBuilder().setCallFrom(fromUid).build())
                        .build();
                rtcManager.setGroupRequest(request);
            }
        }

        initView();
    }

    /**
     * Rebuilds the avatar row from RtcManager's members for the group. The row is emptied first,
     * so repeated calls do not duplicate avatars; then one circular avatar is added per checked
     * member and the finish button state is refreshed.
     */
    private void initMemberInfoView() {
        memberSelectedList = rtcManager.getMembers(groupId);
        centerFlowLayout.removeAllViews();
        for (MemberInfo member : memberSelectedList) {
            if (member != null && member.isCheck()) {
                ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.layout_image_view, null);
                // The view is added before its layout params are read, because a view inflated
                // with a null parent has no params until addView supplies defaults.
                centerFlowLayout.addView(imageView);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = avatarLayoutSize;
                layoutParams.height = avatarLayoutSize;
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(AVATAR_PADDING, AVATAR_PADDING, AVATAR_PADDING, AVATAR_PADDING);

                ImageManager.loadCircleAvatar(this,
                        member.getAvatar(),
                        imageView, avatarSize,
                        avatarSize,
                        R.drawable.iv_default_single_avatar,
                        member.getUid());
            }
        }
        updateFinishView();
    }

    private void initView() {
        // Sizes derive from rtcManager.getState(): a quarter of it for the cell and 120 less for
        // the image. For example, 1080 gives a 270 px cell and a 150 px image.
        avatarLayoutSize = rtcManager.getState() / 4;
        avatarSize = avatarLayoutSize - 120;
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        recyclerMemberList = (RecyclerView) findViewById(R.id.recycler_member_list);
        centerFlowLayout = (CenterFlowLayout) findViewById(R.id.layout_center_flow);
        searchEditText = (SearchView) findViewById(R.id.search_edit_view);
        parentLayout = (ConstraintLayout) findViewById(R.id.layout_parent);
        // Making the root focusable in touch mode lets it hold focus in place of the search field.
        if (parentLayout != null) {
            parentLayout.setFocusable(true);
            parentLayout.setFocusableInTouchMode(true);
        }
        searchEditText.addTextChangedListener(this);
        // Only a first call shows the avatar row. For an invitation the row is hidden and
        // selections are tracked in tempMemberSelectedSet instead.
        if (isFirstCall) {
            centerFlowLayout.setVisibility(View.VISIBLE);
            initMemberInfoView();
        } else {
            centerFlowLayout.setVisibility(View.GONE);
        }
        memberListAdapter = new MemberListAdapter(this, memberInfos);
        memberListAdapter.setOnItemClickListener(new MemberListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads from the adapter's current data, which may be the filtered search list, so
                // position indexes what is on screen rather than memberInfos. An out-of-range
                // position is ignored.
                List<MemberInfo> dataList = memberListAdapter.getData();
                if (dataList != null && dataList.size() > 0 && position < dataList.size()) {
                    MemberInfo memberInfo = dataList.get(position);
                    // When adding to a running call, a checked member is recorded and an unchecked
                    // one is dropped; a first call updates the avatar row instead.
                    if (!isFirstCall) {
                        if (memberInfo != null && memberInfo.isCheck()) {
                            tempMemberSelectedSet.add(memberInfo);
                        } else {
                            tempMemberSelectedSet.remove(memberInfo);
                        }
                    } else {
                        updateMemberView(memberInfo);
                    }
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerMemberList.setLayoutManager(layoutManager);
        recyclerMemberList.setAdapter(memberListAdapter);
    }

    /**
     * The launch is deferred through RtcManager.runDelayed. The extras are handed to RtcManager
     * and the passed members are added to its group set before startActivity, so init finds them.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static void start(Context context, String fromUid, String fromName, long groupId, Set<MemberInfo> in, boolean isFirst) {
        RtcManager.getInstance().runDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("key_from_uid", fromUid);
                intent.putExtra("key_from_name", fromName);
                intent.putExtra("key_group_id", groupId);
                // key_string carries the first-call flag that init reads back.
                intent.putExtra("key_string", isFirst);
                RtcManager.getInstance().setCallExtras(intent.getExtras());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RtcManager.getInstance().addMembers(groupId, in);
                intent.setClass(context, MultiCallAddMemberActivity.class);
                context.startActivity(intent);
            }
        }, false);
    }

    /**
     * Finish is enabled only when the avatar row has more than one child. For example, one avatar
     * keeps it disabled at 0.3 alpha, while two enable it at full alpha. The enable branch is
     * skipped if the button is already clickable.
     */
    private void updateFinishView() {
        if (centerFlowLayout != null && centerFlowLayout.getChildCount() > 1) {
            if (tvFinish != null && !tvFinish.isClickable()) {
                tvFinish.setAlpha(1.0f);
                tvFinish.setClickable(true);
                tvFinish.setEnabled(true);
            }
        } else {
            if (tvFinish != null) {
                tvFinish.setAlpha(0.3f);
                tvFinish.setClickable(false);
                tvFinish.setEnabled(false);
            }
        }
    }

    /**
     * Keeps the avatar row in step with one member. A checked member gets a new avatar appended;
     * for an unchecked one, the first avatar whose tag_avater_image tag equals its uid is removed.
     * The finish button is then re-evaluated.
     */
    private void updateMemberView(MemberInfo memberInfo) {
        if (memberInfo == null) {
            return;
        }
        if (memberInfo.isCheck()) {
            ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.layout_image_view, null);
            centerFlowLayout.addView(imageView);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = avatarLayoutSize;
            layoutParams.height = avatarLayoutSize;
            imageView.setLayoutParams(layoutParams);
            imageView.setPadding(AVATAR_PADDING, AVATAR_PADDING, AVATAR_PADDING, AVATAR_PADDING);
            ImageManager.loadCircleAvatar(this,
                    memberInfo.getAvatar(),
                    imageView,
                    avatarSize,
                    avatarSize,
                    R.drawable.iv_default_single_avatar,
                    memberInfo.getUid());
        } else {
            if (centerFlowLayout != null) {
                int childSize = centerFlowLayout.getChildCount();
                for (int i = 0; i < childSize; i++) {
                    View view = centerFlowLayout.getChildAt(i);
                    if (view != null && view.getTag(R.id.tag_avater_image).equals(memberInfo.getUid())) {
                        centerFlowLayout.removeView(view);
                        // Stopping at the first match also keeps the loop from running past a
                        // child count that removeView has just reduced.
                        break;
                    }
                }
            }
        }
        updateFinishView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Filters memberInfos by case-insensitive prefix on the name, falling back to the pinyin name.
     * For example, typing "li" keeps a member whose name or pinyin starts with "Li". An empty
     * query restores the full list.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            String text = s.toString();
            if (!TextUtils.isEmpty(text)) {
                // The same list object is cleared and refilled each time, so the adapter sees the
                // new hits once notifyDataSetChanged runs.
                searchMemberInfos.clear();
                for (MemberInfo memberInfo : memberInfos) {
                    boolean ret = false;
                    if (memberInfo != null) {
                        if (memberInfo.getName() != null && memberInfo.getName().toLowerCase().startsWith(text.toLowerCase())) {
                            ret = true;
                        } else if (memberInfo.getNamePinyin() != null && memberInfo.getNamePinyin().toLowerCase().startsWith(text.toLowerCase())) {
                            ret = true;
                        }
                    }
                    if (ret) {
                        searchMemberInfos.add(memberInfo);
                    }
                }
                memberListAdapter.setData(searchMemberInfos);
                memberListAdapter.notifyDataSetChanged();
            } else {
                memberListAdapter.setData(memberInfos);
                memberListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * For an invitation into a running call, members clicked here are unchecked again and the call
     * screen is reopened; a first call just closes. The MemberInfo objects come from RtcManager's
     * member set, so unchecking changes them there too.
     */
    public void doCancel(View view) {
        RtcManager.dismissFloatWindowIfInCall();
        if (!isFirstCall) {
            for (MemberInfo memberInfo : memberInfos) {
                if (memberInfo != null && tempMemberSelectedSet.contains(memberInfo)) {
                    memberInfo.setCheck(false);
                }
            }
            MultiCallActivity.start(this);
        }
        tempMemberSelectedSet.clear();
        finish();
    }

    /**
     * Without a network connection it only shows a toast and stays open. Otherwise the selected
     * uids replace the affect users in RtcManager's cached group request, which is rebuilt through
     * builders because protobuf messages are immutable. MultiCallActivity is then started.
     */
    public void doFinish(View view) {
        if (!CommUtil.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.lbl_call_net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        RtcManager.dismissFloatWindowIfInCall();
        String[] affectUsers = getAffectUsers();
        if (affectUsers != null && affectUsers.length > 0) {
            // If no request is cached, the uids are not stored, but the call screen still opens.
            C2GCallRequest request = rtcManager.getGroupRequestCache();
            if (request != null && request.getContent() != null) {
                Log.i(TAG, "getAffectUsers:");
                C2GCallRequest.CallContent.Builder contentBuilder = request.getContent().toBuilder();
                // Clearing first makes the new list replace, rather than extend, any users already
                // in the request.
                contentBuilder.clearAffectUsers();
                for (String user : affectUsers) {
                    contentBuilder.addAffectUsers(user);
                }
                request = request.toBuilder()
                        .setContent(contentBuilder.build())
                        .build();
                rtcManager.setGroupRequest(request);
            }
            if (!isFirstCall) {
                rtcManager.setAudioMuted(7, true);
            }
        }
        MultiCallActivity.start(this);
        tempMemberSelectedSet.clear();
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Any floating call window is dismissed each time the screen becomes visible.
        RtcManager.dismissFloatWindowIfInCall();
    }

    @Override
    public void onBackPressed() {
        // Back is handled as cancel, so picks are unchecked and the call screen may reopen,
        // instead of only closing.
        doCancel(null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before init because initView looks up views in it.
        setContentView(R.layout.activity_multi_call_add_member);
        init();
    }

    /**
     * Launches at once with a caller-supplied bundle, creating one if null, and sets key_string to
     * the first-call flag. Unlike the other start, it adds no members to RtcManager. A null
     * context does nothing.
     */
    public static void start(Context context, Bundle bundle, boolean isFirst){
        if(context!=null){
            Intent intent = new Intent();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("key_string", isFirst);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, MultiCallAddMemberActivity.class);
            context.startActivity(intent);
        }
    }
}
