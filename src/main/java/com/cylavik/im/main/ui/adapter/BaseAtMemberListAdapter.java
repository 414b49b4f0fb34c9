/*
 * Shows a list of peers (users, departments, groups, robots, official groups and an "@all" entry)
 * that can be picked to @-mention, and filters and restores that list on search. The constructor
 * stores the starting list twice: in the inherited mValues, which getView renders, and in
 * backupList, which recover copies back after a search. onSearch records the mode and keyword and
 * hands an escaped key to the inherited searchByRules. searchAndSortList builds matches either
 * from the database or from the rows currently shown, depending on the mode. searchAndSortDone
 * swaps the result into mValues without the "@all" entry and refreshes the list.
 */
package com.cylavik.im.main.ui.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.AvatarHelper;
import com.cylavik.im.main.model.helper.PeerHelper;
import com.cylavik.im.main.model.source.local.database.helper.DBSearchHelper;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.T9SearchSupport;
import com.cylavik.im.model.entity.DepartmentEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.GroupRobotEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseAtMemberListAdapter extends SearchSortAdapter implements SectionIndexer {
    private static final String TAG = "AbsMemberListAdapter";
    /**
     * Layout inflated for each new row; the constructor sets it, and because it is protected a
     * subclass can replace it before any row is created.
     */
    protected int curItemRes;
    /**
     * Reassigned on every getView call, so it only ever holds the views of the row bound most
     * recently, not state for the whole adapter.
     */
    protected ViewHolder viewHolder = new ViewHolder();
    /**
     * Separate copy of the constructor's list that recover restores into mValues; release empties
     * it, so a recover after release shows an empty list.
     */
    private List<PeerEntity> backupList;
    private OnSearchListener mListener;


    /**
     * Child views looked up once when a row is inflated and kept as the row's tag, so recycled
     * rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView title;
        public TextView label;
        public LinearLayout workStateLayout;
        public ImageView workStateImg;
        public TextView workStateText;
        public AvatarView avatar;
        public CheckBox checkBox;
        public ImageView folderIcon;

    }


    public BaseAtMemberListAdapter(List<PeerEntity> valueList) {
        // Copies the entries rather than keeping the caller's list, so clearing mValues during a
        // search leaves both the caller's list and backupList unchanged.
        mValues.addAll(valueList);
        backupList = new ArrayList<PeerEntity>();
        backupList.addAll(valueList);
        curItemRes = R.layout.item_abs_member_list;
    }


    @Override
    public int getCount() {
        return mValues == null ? 0 : mValues.size();
    }

    @Override
    public Object getItem(int position) {
        return mValues == null ? null : mValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs follow the current order and change after a
        // search reorders or filters the rows.
        return position;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Finds the first row whose user name pinyin starts with the character whose code equals
        // sectionIndex: for 65 ('A') a user whose pinyin is "Anna" matches and 'a' (97) does not.
        // Non-user rows still advance the index but never match.
        int index = 0;
        Iterator i = mValues.iterator();
        while (i.hasNext()) {
            PeerEntity peerEntity = (PeerEntity) i.next();
            if (peerEntity instanceof UserEntity) {
                UserEntity userEntity = (UserEntity) peerEntity;
                String n = PeerHelper.getInstance().resolveNamePinYin(userEntity);
                char firstCh = n.charAt(0);
                if (firstCh == sectionIndex) {
                    return index;
                }
            }
            index++;
        }
        // Returned when no user's pinyin starts with that character.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions outside the list give back whatever convertView was passed in, which can be
        // null.
        if (mValues == null || mValues.isEmpty() || mValues.size() <= position) {
            return convertView;
        }
        if (mValues.isEmpty()) {
            Toast.makeText(parent.getContext(), "数据为空", Toast.LENGTH_SHORT).show();
            return convertView;
        }
        PeerEntity peerEntity = mValues.get(position);
        if (peerEntity == null) {
            Toast.makeText(parent.getContext(), "实体为空", Toast.LENGTH_SHORT).show();
            return convertView;
        }
        // New rows are inflated from curItemRes and their child views cached in a ViewHolder;
        // recycled rows get their holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(curItemRes,
                    parent, false);
            viewHolder.title = (TextView) convertView.findViewById(R.id.contact_item_title);
            viewHolder.avatar = (AvatarView) convertView.findViewById(R.id.contact_avatar);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            viewHolder.folderIcon = (ImageView) convertView.findViewById(R.id.iv_folder);
            viewHolder.label = convertView.findViewById(R.id.contact_item_label);
            viewHolder.workStateLayout = convertView.findViewById(R.id.work_state_layout);
            viewHolder.workStateImg = convertView.findViewById(R.id.work_state_img);
            viewHolder.workStateText = convertView.findViewById(R.id.work_state_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so the label and work-state views are hidden first and only the
        // branches below that need them show them again.
        viewHolder.label.setVisibility(View.GONE);
        viewHolder.workStateLayout.setVisibility(View.GONE);
        if (peerEntity instanceof DepartmentEntity) {
            viewHolder.folderIcon.setVisibility(View.VISIBLE);
            // A department with entity ID -1 gets the org-tree icon; every other department gets
            // the organization icon, and neither loads an avatar URL.
            if (peerEntity.getEntityId() == -1) {
                viewHolder.avatar.setAvatar("", R.drawable.icon_orgtree);
            } else {
                viewHolder.avatar.setAvatar("", R.drawable.icon_organization);
            }
        } else {
            viewHolder.folderIcon.setVisibility(View.GONE);

            // -1001 is the "@all" entry
            if (peerEntity.getEntityId() == -1001) {
                viewHolder.avatar.setAvatar("", R.drawable.ic_at_all_user_avatar);
            } else if (peerEntity instanceof GroupEntity) {
                viewHolder.avatar.setAvatar(AvatarHelper.getInstance().getPeerAvatar(peerEntity), false);
            } else {
                viewHolder.avatar.setAvatar(AvatarHelper.getInstance().getPeerAvatar(peerEntity));
                // Robots and official groups show the extra label view that every row hides at the
                // start of binding.
                if (peerEntity instanceof GroupRobotEntity || peerEntity instanceof OfficialGroupEntity){
                    viewHolder.label.setVisibility(View.VISIBLE);
                } else if (peerEntity instanceof UserEntity) {

                    UserEntity userEntity = (UserEntity) peerEntity;
                    String workState = userEntity.getWorkState();
                    // A user with no work state keeps the state area hidden; otherwise the state
                    // text is split into an SVG flag, an image key and the text.
                    if (CommonUtils.getInstance().isEmptyString(workState)) {
                        viewHolder.workStateLayout.setVisibility(View.GONE);
                    } else {
                        viewHolder.workStateLayout.setVisibility(View.VISIBLE);
                        // parseEmojiText is expected to give at least three parts: [0] is "1" for
                        // an SVG image, [1] is the image key, and [2] is the state text.
                        String[] stateArray = CommonUtils.getInstance().parseEmojiText(workState);
                        boolean isSvg = stateArray[0].equals("1");
                        String stateImgStr = stateArray[1];
                        String stateStr = stateArray[2];
                        if (CommonUtils.getInstance().isEmptyString(stateImgStr)) {
                            viewHolder.workStateImg.setVisibility(View.GONE);
                        } else {
                            viewHolder.workStateImg.setVisibility(View.VISIBLE);
                            int resId;
                            // SVG states look up an expression resource and the others a
                            // work-state resource; a result of 0 means no drawable was found, so
                            // the icon is hidden and only the text shows.
                            if (isSvg) {
                                resId = ExpressionUtils.getExpressionResId(stateImgStr);
                            } else {
                                resId = ExpressionUtils.getWorkStateResId(stateImgStr);
                            }
                            if (resId == 0) {
                                viewHolder.workStateImg.setVisibility(View.GONE);
                            } else {
                                viewHolder.workStateImg.setImageResource(resId);
                            }
                        }
                        viewHolder.workStateText.setText(stateStr);
                    }
                }
            }

        }
        String peerName = peerEntity.getName();
        viewHolder.title.setText(peerName);
        // The organization-structure entry is retitled with a grey suffix saying only first-level
        // departments are shown.
        if ("组织结构".equals(peerName)) {
            viewHolder.title.setText(Html.fromHtml("组织结构<font color='#bcc1c8'>(仅展示一级部门)</font>"));
        }
        return convertView;
    }

    @Override
    public void onSearch(String key, int type) {
        Log.i(TAG, "用于search的key=" + key);
        // The mode chosen here decides in searchAndSortList whether matches come from the database
        // or from the rows on screen.
        mSearchMode = type;

        if (TextUtils.isEmpty(key)) {
            mKeyword = "";
        } else {
            mKeyword = key.toLowerCase();
        }
        mKeyword = key;

        // The key is escaped by the database search helper before it reaches searchByRules.
        mSearchKeyword = DBSearchHelper.getInstance().escapeSearchKey(key);

        searchByRules(mSearchKeyword);
    }

    @Override
    public void recover() {
        // Undoes a search by copying the backup snapshot back into mValues and redrawing.
        mKeyword = "";
        mValues.clear();
        mValues.addAll(backupList);
        notifyDataSetChanged();
    }

    @Override
    public void release() {
        // Clears backupList after the superclass release, so nothing is left for a later recover
        // to restore.
        super.release();
        backupList.clear();
    }

    @Override
    protected void searchAndSortDone(List<PeerEntity> result) {
        // mValues is cleared even for a null result, so a failed search shows an empty list.
        mValues.clear();
        if (result != null) {
            Iterator<PeerEntity> it = result.iterator();
            // The iterator removes "@all" entries from the caller's result list itself before
            // those entries are copied into mValues.
            while (it.hasNext()) {
                PeerEntity peerEntity = it.next();
                // the "@all" entry is not shown in search results
                if (peerEntity != null && peerEntity.getEntityId() == -1001) {
                    it.remove();
                }
            }
            mValues.addAll(result);
        }
        notifyDataSetChanged();
    }

    @Override
    protected List<PeerEntity> searchAndSortList(String originKey, String resultKey, String pinyinKey, boolean useRegex) {
        List<PeerEntity> result = new ArrayList<>();
        // Modes 1, 2 and 4 query users through the database helper, mode 3 filters in memory, and
        // any other mode returns an empty list.
        switch (mSearchMode) {
            case 1:
            case 2:
            case 4:
                result = DBSearchHelper.getInstance().searchUsers(originKey, pinyinKey, useRegex);
                break;
            case 3:
                // Mode 3 filters the rows currently in mValues; searchAndSortDone replaces mValues
                // with the matches, so another mode-3 search without recover narrows the previous
                // result.
                if (mValues == null || mValues.isEmpty()) {
                    break;
                }

                for (PeerEntity peerEntity : mValues) {
                    String name = peerEntity.getName();
                    String nameFirstPinYin = peerEntity.getNamePinYin();

                    String email = null;
                    String nickName = "";
                    String pinyin = "";
                    if (peerEntity instanceof UserEntity) {
                        UserEntity userEntity = (UserEntity) peerEntity;
                        nickName = userEntity.getGroupNickname();
                        pinyin = userEntity.getNicknamePinyin();
                        // For users the resolved name pinyin replaces the entity's own pinyin, and
                        // the group nickname, its pinyin and the account are checked as well.
                        nameFirstPinYin = PeerHelper.getInstance().resolveNamePinYin(userEntity);
                        email = userEntity.getAccount();
                    }
                    // The name is matched against the key exactly as typed, the other fields
                    // against its lower-case form: for the key "Li", the name "Li Lei" matches
                    // through the name and the pinyin "lilei" through "li".
                    if ((!TextUtils.isEmpty(name) && name.contains(originKey))
                            || (!TextUtils.isEmpty(nickName) && nickName.contains(originKey.toLowerCase()))
                            || (!TextUtils.isEmpty(nameFirstPinYin) && nameFirstPinYin.contains(originKey.toLowerCase()))
                            || (!TextUtils.isEmpty(pinyin) && pinyin.contains(originKey.toLowerCase()))
                            || (!TextUtils.isEmpty(email) && email.contains(originKey.toLowerCase()))) {
                        // Each match is marked with search mode 1 before it is added to the
                        // result.
                        peerEntity.setSearchMode(1);
                        result.add(peerEntity);
                    }
                }

                // Matches are reordered by the T9 helper using both the typed key and the pinyin
                // key before they are returned.
                T9SearchSupport.sortPeersByT9(result, originKey, pinyinKey);

                break;
        }
        return result;
    }



    public void setOnSearchListener(OnSearchListener l) {
    }

    public interface OnSearchListener {
    }
}
