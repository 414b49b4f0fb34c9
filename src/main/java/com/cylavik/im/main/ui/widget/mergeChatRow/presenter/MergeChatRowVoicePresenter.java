/*
 * Supplies MergeChatRowVoice rows to the base presenter. Playback state lives in the adapter, not
 * in this presenter, which holds no fields.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.mergeChatRow.BaseMergeChatRow;
import com.cylavik.im.main.ui.widget.mergeChatRow.MergeChatRowVoice;
import com.cylavik.im.model.remote.bean.MergeForwardBean;

public class MergeChatRowVoicePresenter extends BaseMergeChatRowPresenter{
    public MergeChatRowVoicePresenter(){
        super();
    }

    /**
     * Forwards all arguments to the MergeChatRowVoice constructor.
     */
    @Override
    protected BaseMergeChatRow createRow(Context context, MergeForwardBean bean, int position, BaseAdapter adapter, int convType, long fromId) {
        return new MergeChatRowVoice(context, bean, position, adapter, convType, fromId);
    }
}
