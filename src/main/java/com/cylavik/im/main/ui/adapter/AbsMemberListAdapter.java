/*
 * Backs a list view of peer entities (users, groups and departments) and lets it be searched and
 * then restored. mValues holds the rows currently shown. backupList keeps every entity passed to
 * the constructor or addData, so recover can put them back after a search. onSearch stores the
 * mode and the escaped keyword, then calls searchByRules. The overridden hooks searchAndSortList
 * and searchAndSortDone find matches, either through DBSearchHelper or by filtering backupList,
 * and then swap them into mValues, drop the -1001 entry, tell the OnSearchListener whether
 * anything was found and refresh the view.
 */
package com.cylavik.im.main.ui.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.AvatarHelper;
import com.cylavik.im.main.model.helper.PeerHelper;
import com.cylavik.im.main.model.source.local.database.helper.DBSearchHelper;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.main.utils.T9SearchSupport;
import com.cylavik.im.model.entity.DepartmentEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbsMemberListAdapter extends SearchSortAdapter implements SectionIndexer {
    private static final String TAG = "AbsMemberListAdapter";
    /**
     * Caches a row's child views in the view tag so a recycled row skips findViewById; getView
     * here fills only title, avatar, checkbox and folder icon, and leaves contentText and
     * accountText for subclass layouts.
     */
    public static class ViewHolder {
        public TextView titleText;
        public TextView contentText;
        public CheckBox checkBox;
        public AvatarView avatarView;
        public ImageView folderIcon;
        public TextView accountText;

    }

    /**
     * Points at the holder of the row most recently bound by getView, so a subclass that calls
     * super.getView can read that row's views straight afterwards.
     */
    protected ViewHolder viewHolder = new ViewHolder();
    /**
     * Copy of every entry ever added; it is the source for recover and for search modes 3 and 5,
     * and only release empties it.
     */
    private List<PeerEntity> backupList;
    /**
     * Layout inflated for new rows; subclasses replace it in their constructors, before any row is
     * inflated.
     */
    protected int curItemRes;

    /**
     * lst must not be null. Its entries are copied into both mValues and a separate backupList, so
     * clearing mValues for search results leaves the backup intact.
     */
    public AbsMemberListAdapter(List<PeerEntity> lst) {
        mValues.addAll(lst);
        backupList = new ArrayList<>();
        backupList.addAll(lst);
        curItemRes = R.layout.item_abs_member_list;
    }

    /**
     * Appends to both lists to keep backupList in step; without the backup write, recover would
     * drop these entries.
     */
    public void addData(List<PeerEntity> list) {
        this.mValues.addAll(list);
        backupList.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mValues == null ? 0 : mValues.size();
    }

    @Override
    public Object getItem(int i) {
        // i must lie in 0..getCount()-1, otherwise List.get throws.
        return mValues == null ? null : mValues.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, final ViewGroup viewGroup) {
        if (mValues == null || mValues.isEmpty() || mValues.size() <= i) {
            return view;
        }
        if (mValues.isEmpty()) {
            Toast.makeText(viewGroup.getContext(), "数据为空", Toast.LENGTH_SHORT).show();
            return view;
        }
        final PeerEntity entity = mValues.get(i);
        if (entity == null) {
            Toast.makeText(viewGroup.getContext(), "实体为空", Toast.LENGTH_SHORT).show();
            return view;
        }

        // A new row gets a fresh holder stored in its tag, and a recycled row reuses its tag;
        // either way the shared viewHolder field ends up pointing at this row's holder.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(curItemRes, viewGroup, false);
            viewHolder.titleText = view.findViewById(R.id.contact_item_title);
            viewHolder.avatarView = view.findViewById(R.id.contact_avatar);
            viewHolder.checkBox = view.findViewById(R.id.checkBox);
            viewHolder.folderIcon = view.findViewById(R.id.iv_folder);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Departments show the folder icon: id -1 uses the org-tree drawable and any other
        // department uses the organization drawable, each with an empty avatar string.
        if (entity instanceof DepartmentEntity) {
            viewHolder.folderIcon.setVisibility(View.VISIBLE);
            if (entity.getEntityId() == -1) {
                viewHolder.avatarView.setAvatar("", R.drawable.icon_orgtree);

            } else {
                viewHolder.avatarView.setAvatar("", R.drawable.icon_organization);
            }
        } else {
            viewHolder.folderIcon.setVisibility(View.GONE);

            // The -1001 entry, which searchAndSortDone strips from search results, gets the at-all
            // avatar; groups use the setAvatar overload with false, and all other peers use the
            // one-argument form.
            if (entity.getEntityId() == -1001L) {
                viewHolder.avatarView.setAvatar("", R.drawable.ic_at_all_user_avatar);
            } else if (entity instanceof GroupEntity) {
                viewHolder.avatarView.setAvatar(AvatarHelper.getInstance().
                        getPeerAvatar(entity), false);
            } else {
                viewHolder.avatarView.setAvatar(AvatarHelper.getInstance().
                        getPeerAvatar(entity));
            }
        }

        String str = entity.getName();
        viewHolder.titleText.setText(str);

        // A peer named exactly 组织结构 has its plain title replaced by HTML that appends a grey note
        // saying only first-level departments are shown.
        if ("组织结构".equals(str)) {
            viewHolder.titleText.setText(Html.fromHtml("组织结构<font color='#bcc1c8'>(仅展示一级部门)</font>"));
        }
        return view;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        int count = 0;
        for (PeerEntity peerEntity : mValues) {

            if (peerEntity instanceof UserEntity) {
                char first = PeerHelper.getInstance().resolveNamePinYin(((UserEntity) peerEntity)).charAt(0);
                if (first == section) {
                    return count;
                }
            }
            count++;
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    private OnSearchListener mListener;

    @Override
    public void onSearch(String searchKey, int searchMode) {
        Log.i(TAG, "用于search的key=" + searchKey);
        mSearchMode = searchMode;
        if (TextUtils.isEmpty(searchKey)) {
            mKeyword = "";
        } else {
            mKeyword = searchKey.toLowerCase();
        }
        this.mKeyword = searchKey;
        mSearchKeyword = DBSearchHelper.getInstance().escapeSearchKey(searchKey);
        searchByRules(mSearchKeyword);
    }

    //搜索框取消搜索时，恢复数据
    @Override
    public void recover() {
        mKeyword = "";
        mValues.clear();
        // Copies the backup in rather than sharing the list, so a later search that clears mValues
        // leaves backupList unchanged.
        mValues.addAll(backupList);
        notifyDataSetChanged();
    }

    public static interface OnSearchListener {
        void onSearchFinish(boolean hasResult);
    }

    @Override
    public void release() {
        super.release();
        backupList.clear();
    }


    @Override
    protected void searchAndSortDone(List<PeerEntity>  p) {
        // Clearing first means a null result shows an empty list and reports no result to the
        // listener.
        mValues.clear();
        // 去除人员列表中用于表示atall的条目
        if (p!=null) {
            Iterator<PeerEntity> iterator = p.iterator();
            while (iterator.hasNext()){
                PeerEntity entity = iterator.next();
                // Removal goes through the iterator to avoid ConcurrentModificationException, and
                // it changes p itself.
                if (entity!=null&&entity.getEntityId()==-1001L){
                    iterator.remove();
                }
            }
            mValues.addAll(p);
        }
        // true only when at least one entry is left after the -1001 entry has been dropped.
        if (mListener != null) {
            mListener.onSearchFinish(!mValues.isEmpty());
        }
        notifyDataSetChanged();
    }

    @Override
    protected List<PeerEntity> searchAndSortList(String keyword,
                                                   String keyword_t9,
                                                   String keyword_t9_phone,
                                                   boolean isPhoneKey) {
        List<PeerEntity> findList = new ArrayList<PeerEntity>();

        // Modes 1, 2 and 4 query the database. Modes 3 and 5 filter the full backupList.
        // Any other mode returns an empty list.
        if (mSearchMode == 1
                || mSearchMode == 2
                || mSearchMode == 4) {
            findList = DBSearchHelper.getInstance().searchUsers(keyword, keyword_t9_phone, isPhoneKey);
        } else if (mSearchMode == 3
                || mSearchMode == 5) {
            if (backupList != null && !backupList.isEmpty()) {
                for (PeerEntity peerEntity : backupList) {
                    String name = peerEntity.getName();
                    String namePingyin = peerEntity.getNamePinYin();
                    String nameAli = "";
                    String nickNamePingyin = "";
                    String account = null;
                    // Only users add group nickname, nickname pinyin and account; for users the
                    // name pinyin comes from PeerHelper instead of getNamePinYin.
                    if (peerEntity instanceof UserEntity) {
                        UserEntity userEntity = (UserEntity) peerEntity;
                        nameAli = userEntity.getGroupNickname();
                        nickNamePingyin = userEntity.getNicknamePinyin();
                        namePingyin = PeerHelper.getInstance().resolveNamePinYin(userEntity);
                        account = ((UserEntity) peerEntity).getAccount();
                    }
                    // name is matched against keyword as given, the other four fields against its
                    // lower-case form. For example, keyword "Li" matches the name "Lily" directly,
                    // while a name "lily" can match only through a lower-cased field such as a
                    // pinyin containing "li".
                    if ((!TextUtils.isEmpty(name) && name.contains(keyword)) ||
                            ((!TextUtils.isEmpty(nameAli) && nameAli.contains(keyword.toLowerCase()))) ||
                            (!TextUtils.isEmpty(namePingyin) && namePingyin.contains(keyword.toLowerCase())) ||
                            (!TextUtils.isEmpty(nickNamePingyin) && nickNamePingyin.contains(keyword.toLowerCase())) ||
                            (!TextUtils.isEmpty(account) && account.contains(keyword.toLowerCase()))) {
                        // Marks the matched entity itself, which is the same object held in
                        // backupList.
                        peerEntity.setSearchMode(1);
                        findList.add(peerEntity);
                    }
                }
                // findList goes to T9SearchSupport.sortPeersByT9 together with the keyword and the
                // phone T9 key; the call's return is not used, so any reordering happens on
                // findList itself.
                T9SearchSupport.sortPeersByT9(findList, keyword, keyword_t9_phone);
            }
        }
        return findList;
    }

    protected OnDeleteItem mOnDeleteItemListener;
    public void setOnDeleteItem(OnDeleteItem mOnDeleteItemListener) {
        this.mOnDeleteItemListener = mOnDeleteItemListener;
    }

    public static interface OnDeleteItem {
        void onDelete();
    }

    public void setOnSearchListener(OnSearchListener listener) {
        mListener = listener;
    }
}
