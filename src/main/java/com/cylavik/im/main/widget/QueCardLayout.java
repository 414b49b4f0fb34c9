/*
 * Shows a question card with a title and description in a chat screen. Tapping the card opens its
 * url in WebviewActivity, and the send button hands the card to an OnSendListener. showQueCard
 * stores the current card and toggles visibility, and both click handlers read that stored card.
 * Views are bound through ButterKnife right after inflation, so the fields are usable only once
 * init has run.
 */
package com.cylavik.im.main.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.utils.js.bean.ChatQueCardBean;

public class QueCardLayout extends LinearLayout {

    @BindView(R.id.question_title)
    TextView titleTv;

    @BindView(R.id.question_desc)
    TextView descTv;

    @BindView(R.id.btn_send)
    TextView sendBtn;

    @BindView(R.id.que_container)
    ViewGroup queContainer;

    private ChatQueCardBean mQueCard;
    private OnSendListener mSendListener;

    public QueCardLayout(Context context) {
        super(context);
        init(context);
    }

    public QueCardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QueCardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rootView = layoutInflater.inflate(R.layout.layout_chat_question_card, this);
        // Binding must come after inflation, because the annotated fields are looked up in the
        // freshly inflated root.
        ButterKnife.bind(this, rootView);
        queContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mQueCard == null){
                    return;
                }
                // Opens the card's url with its title as the page title; a click with no card
                // shown does nothing.
                WebviewActivity.startActivity(getContext(), mQueCard.url, mQueCard.title);
            }
        });

        sendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mQueCard == null){
                    return;
                }
                // A card without a url is not sent, and a missing listener also makes the tap do
                // nothing.
                if(TextUtils.isEmpty(mQueCard.url)){
                    return;
                }
                if(mSendListener != null){
                    mSendListener.onSend(mQueCard);
                }
            }
        });
    }

    /**
     * A null card hides the whole layout; otherwise the layout is shown and the title and
     * description are filled. Either way the stored card is replaced, so the click handlers use
     * the latest value.
     */
    public void showQueCard(ChatQueCardBean queCardBean){
        mQueCard = queCardBean;
        if(mQueCard != null){
            setVisibility(VISIBLE);
            titleTv.setText(queCardBean.title);
            descTv.setText(queCardBean.desc);
        }else{
            setVisibility(GONE);
        }
    }

    /**
     * Only switches visibility; no animation runs.
     */
    public void animShow() {
        setVisibility(VISIBLE);
    }

    public void animHide() {
        setVisibility(GONE);
    }

    public void setOnSendListener(OnSendListener listener) {
        mSendListener = listener;
    }

    public interface OnSendListener{
        void onSend(ChatQueCardBean chatQueCardBean);
    }
}
