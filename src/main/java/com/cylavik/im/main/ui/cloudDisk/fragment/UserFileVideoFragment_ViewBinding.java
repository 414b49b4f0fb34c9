/*
 * Connects the video fragment's annotated fields to the views of its layout. The constructor looks
 * up each of the twelve views by id in the inflated source view, checks its type and assigns it to
 * the matching package-private field. unbind clears them all again. The fragment's handlers then
 * use these fields between the two calls.
 */
package com.cylavik.im.main.ui.cloudDisk.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.player.media.IjkVideoView;

public class UserFileVideoFragment_ViewBinding implements Unbinder {
    private UserFileVideoFragment fragment;

    @UiThread
    public UserFileVideoFragment_ViewBinding(UserFileVideoFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        fragment.mOverLayLayout = Utils.findRequiredViewAsType(source, R.id.float_layout, "field 'mOverLayLayout'", RelativeLayout.class);
        fragment.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleLayout'", RelativeLayout.class);
        fragment.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.close, "field 'mCloseBtn'", ImageView.class);
        fragment.mVideoPreview = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'mVideoPreview'", ImageView.class);
        fragment.mSeekBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mSeekBar'", SeekBar.class);
        fragment.mStartBtn = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'mStartBtn'", TextView.class);
        fragment.mEndBtn = Utils.findRequiredViewAsType(source, R.id.btn_end, "field 'mEndBtn'", TextView.class);
        fragment.mStartTv = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mStartTv'", ImageView.class);
        fragment.mSeekBarLayout = Utils.findRequiredViewAsType(source, R.id.seekbar_lay, "field 'mSeekBarLayout'", RelativeLayout.class);
        fragment.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", IjkVideoView.class);
        fragment.mPauseImg = Utils.findRequiredViewAsType(source, R.id.pause_view, "field 'mPauseImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target reference is cleared before the fields, so a second unbind throws instead of
        // running twice. After this, the fragment's view fields are null, which isPlaying checks
        // for.
        UserFileVideoFragment target = fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;
        target.mProgressBar = null;
        target.mOverLayLayout = null;
        target.mTitleLayout = null;
        target.mCloseBtn = null;
        target.mVideoPreview = null;
        target.mSeekBar = null;
        target.mStartBtn = null;
        target.mEndBtn = null;
        target.mStartTv = null;
        target.mSeekBarLayout = null;
        target.mVideoView = null;
        target.mPauseImg = null;
    }
}
