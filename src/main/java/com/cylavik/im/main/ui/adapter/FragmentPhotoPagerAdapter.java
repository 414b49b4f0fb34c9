/*
 * Pages through a list of chat images, creating one ChatPhotoViewFragment per position. Each
 * fragment gets a ChatPhotoBean carrying the page index, the start position, the first-player flag
 * and the two display flags passed to the constructor.
 */
package com.cylavik.im.main.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.main.model.entity.ChatPhotoBean;
import com.cylavik.im.main.ui.fragment.ChatPhotoViewFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentPhotoPagerAdapter extends FragmentStatePagerAdapter {
    private List<IImageFile> photoList = new ArrayList<>();
    private int defaultPos = 0;
    private boolean firstPlayer = false;
    private boolean needLongClick;
    private boolean showBottom;

    public FragmentPhotoPagerAdapter(FragmentManager fm, boolean needLongClick, boolean showBottom) {
        super(fm);
        this.needLongClick = needLongClick;
        this.showBottom = showBottom;
    }

    public void setPhotoList(List<IImageFile> data) {
        // Replaces the list without notifying the pager; notifyDataSetChanged has to be called for
        // the new count to be read.
        this.photoList = data;
    }

    public void setDefaultPosAndFirstPlayer(int defaultPos, boolean firstPlayer) {
        // Read only when a page fragment is created, so pages built earlier keep the values they
        // were given.
        this.defaultPos = defaultPos;
        this.firstPlayer = firstPlayer;
    }

    @Override
    public Fragment getItem(int position) {
        ChatPhotoBean bean = new ChatPhotoBean();
        bean.setCurrentPosition(position);
        bean.setDefaultPos(defaultPos);
        bean.setFirstPlayer(firstPlayer);
        bean.setNeedLongClick(needLongClick);
        bean.setShowBottom(showBottom);
        return ChatPhotoViewFragment.newInstance(photoList.get(position), bean);
    }

    @Override
    public int getCount() {
        return photoList == null ? 0 : photoList.size();
    }
}
