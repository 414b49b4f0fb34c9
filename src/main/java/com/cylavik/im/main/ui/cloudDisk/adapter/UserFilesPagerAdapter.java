/*
 * Supplies the pages of a swipeable preview over a list of user files. Each position becomes a new
 * fragment chosen by that file's content type, and every page gets the same function type. The
 * page count follows the list size, and page titles are blank.
 */
package com.cylavik.im.main.ui.cloudDisk.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cylavik.im.main.ui.cloudDisk.fragment.UserFilePhotoFragment;
import com.cylavik.im.main.ui.cloudDisk.fragment.UserFileVideoFragment;
import com.cylavik.im.model.remote.bean.UserFile;

import java.util.ArrayList;

/**
 * 用户文件预览的Pager适配器，图片用图片页，其余用视频页
 */
public class UserFilesPagerAdapter extends FragmentStatePagerAdapter {

    private int funcType;
    private ArrayList<UserFile> files;

    public UserFilesPagerAdapter(FragmentManager fm, ArrayList<UserFile> files, int funcType) {
        super(fm);
        this.files = files;
        this.funcType = funcType;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return files == null ? 0 : files.size();
    }

    @Override
    public Fragment getItem(int position) {
        UserFile file = files.get(position);
        // Content type 1 gets the photo page; every other value, including unknown ones, falls
        // through to the video page.
        return file.getContentType() == 1
                ? UserFilePhotoFragment.newInstance(funcType, file)
                : UserFileVideoFragment.newInstance(funcType, file);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
