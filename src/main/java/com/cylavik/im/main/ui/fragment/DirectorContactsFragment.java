/*
 * Shows a contacts list built from the outer users stored in DBHelper, sorted by the pinyin of
 * their names. renderViewTree creates the backing list and the title bar once. Every onResume
 * calls initDisplay, which refills that list from the database, sorts it and attaches a new layout
 * manager and adapter, so changes made while the screen was away appear when it returns.
 */
package com.cylavik.im.main.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.presenter.fragment.DirectorContactsPresenter;
import com.cylavik.im.main.ui.adapter.DirectorContactsAdapter;
import com.cylavik.im.model.entity.UserEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DirectorContactsFragment extends SuperiorFragment<DirectorContactsPresenter> {

    @BindView(R.id.contacts_list)
    RecyclerView mContactsRecyclerView;

    private List<UserEntity> mMemberList;

    private DirectorContactsAdapter mAdapter;

    public DirectorContactsFragment() {

    }

    private void initData() {
        // Clearing before addAll keeps each resume from appending duplicates; the list must
        // already exist, which renderViewTree provides.
        mMemberList.clear();
        List<UserEntity> outerList = DBHelper.getInstance().getOuterUsers();
        this.mMemberList.addAll(outerList);
        if (mMemberList != null && !mMemberList.isEmpty()) {
            // sort contacts by pinyin of their names
            Collections.sort(mMemberList, new Comparator<UserEntity>() {
                @Override
                public int compare(UserEntity lhs, UserEntity rhs) {
                    // Plain String comparison orders by character codes: "li" comes before "wang",
                    // and an uppercase "Z" would sort before a lowercase "a".
                    return lhs.getNamePinYin().compareTo(rhs.getNamePinYin());
                }
            });
        }

    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_director_contacts;
    }

    @Override
    protected void renderViewTree() {
        mMemberList = new ArrayList<>();
        showTitleBar(getString(R.string.contacts), "", "", 0, 0);
    }

    @Override
    protected void executeBtnRightEvent() {

    }

    public void initDisplay() {
        initData();
        mContactsRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter receives the same list instance that initData just filled.
        mAdapter = new DirectorContactsAdapter(mActivity, mMemberList);
        mContactsRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        initDisplay();
    }
}
