/*
 * Builds the chat input bar from chat_edit_layout and adds question suggestions to it. Mention
 * keywords from the edit text go into a PublishSubject, are debounced for 300 ms, lose empty
 * strings and are switched onto a remote question search on the io scheduler. Results come back on
 * the main thread and fill a popup list placed just above this layout. Picking a suggestion hands
 * its standard question text to the pop click listener, closes the popup and clears the input. The
 * popup closes when the mention is cancelled, the keyboard hides or the window hides; the class
 * also keeps a reply strip, backspace handling for expression keys and a timed notice.
 */
package com.cylavik.im.main.widget.chatpanel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.image.widget.LocationWindow;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.widget.KeyboardStatusDetector;
import com.cylavik.im.main.widget.chatpanel.adapter.PopAdapter;
import com.cylavik.im.main.widget.chatpanel.wdiget.MentionEditText;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.QuestionBean;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ChatEditLayout extends LinearLayout {

    private static final String TAG = "ChatEditLayout";

    /**
     * Public views assigned in init from the inflated layout; they are null only until the
     * constructor's init call returns.
     */
    public ImageView convertIcon;
    public ImageView expressionIcon;
    public ImageView actionIcon;
    public MentionEditText editTextContent; //edittext

    public View sendBtnLayout;
    public Button sendBtn; // send btn
    public Button audioBtn; // audio record
    public ViewGroup actionLayout;
    public View actionRedDot;
    /**
     * Reply preview strip; getReplyStatus depends only on its visibility, while the text in
     * mReplyContent can outlive it.
     */
    private LinearLayout mLLReply;
    private LinearLayout mReplyClose;
    private TextView mReplyContent;
    /**
     * Notice created by popMsgNotice; dismissLocationWindow sets it to null, which turns a pending
     * delayed close into a no-op.
     */
    private LocationWindow mLocationWindow;
    /**
     * Suggestion popup built once in initPop and reused; its content is popContainer, which holds
     * mListView only while the popup shows.
     */
    private PopupWindow popupWindow;
    private LinearLayout popContainer;
    private PopAdapter mAdapter;
    /**
     * Sent with each search request; null until setSenderUid is called.
     */
    private String senderUid;
    private ListView mListView;
    /**
     * startSearch pushes each mention keyword here, so initSearch must have built the chain before
     * typing starts, which init ensures.
     */
    private PublishSubject<String> mPublishSubject;
    private CompositeDisposable mCompositeDisposable;
    private ChatPanel.IPopItemClickListener popItemClickListener;

    //记录当前搜索的关键词
    private String currentKeyWord = "";

    /**
     * Each of the three constructors ends in init, so views created in code or from XML get the
     * same children and listeners.
     */
    public ChatEditLayout(Context context) {
        super(context);
        init();
    }

    public ChatEditLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatEditLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating into this view must come first, since every findViewById below looks among the
        // inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.chat_edit_layout, this);
        convertIcon = findViewById(R.id.convert);
        expressionIcon = findViewById(R.id.btn_expression);
        actionIcon = findViewById(R.id.btn_action);
        editTextContent = findViewById(R.id.et_sendmessage);
        sendBtnLayout = findViewById(R.id.btn_send_layout);
        sendBtn = findViewById(R.id.btn_send);
        actionLayout = findViewById(R.id.action_layout);
        audioBtn = findViewById(R.id.bt_audio_send);
        actionRedDot = findViewById(R.id.action_red_dot);
        mLLReply = findViewById(R.id.ll_new_reply);
        mReplyContent = findViewById(R.id.tv_reply_content);
        mReplyClose = findViewById(R.id.iv_reply_close);
        // Closing clears the text and hides the strip, so getReplyText then returns an empty
        // string, unlike clearReply, which only hides it.
        mReplyClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLLReply != null) {
                    mReplyContent.setText("");
                    mLLReply.setVisibility(GONE);
                }
            }
        });
        //监听输入框删除按键，删除表情
        editTextContent.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN half of a delete press runs onKeyDel, so one press acts on
                // at most one expression key rather than two.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    onKeyDel();
                }
                return false;
            }
        });
        // A mention keyword starts a search, and a cancelled mention closes the suggestion popup.
        editTextContent.setOnMentionInputListener(new MentionEditText.OnMentionInputListener() {
            @Override
            public void onMentionCancel() {
                //关闭联想弹窗
                dismissPop();
            }

            @Override
            public void onMentionInput(String keyWord) {
                //按关键词搜索
                startSearch(keyWord);
            }

            @Override
            public void onMentionSelected(String keyWord) {
                //无需处理
            }
        });
        initSearch();
        initPop();
        initKeyBoard();
    }

    private void initKeyBoard() {
        KeyboardStatusDetector detector = new KeyboardStatusDetector();
        // Closes the suggestion popup whenever the keyboard is reported hidden; showing the
        // keyboard again does not reopen it until new results arrive.
        detector.attachTo(editTextContent).setListener(new KeyboardStatusDetector.KeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean keyboardVisible) {
                if (!keyboardVisible) {
                    dismissPop();
                }
            }
        });
    }

    private void initPop() {
        popupWindow = new PopupWindow();
        // Not focusable, so the edit text keeps focus and input while the list shows; onSuccess
        // also drops results once the field loses focus.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // With a background set, touches outside the popup dismiss it, which setOutsideTouchable
        // alone does not do on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        mListView = new ListView(getContext());
        mListView.setFastScrollEnabled(false);
        mListView.setDivider(getResources().getDrawable(R.drawable.pop_divider));
        mListView.setDividerHeight(1);
        mListView.setFastScrollAlwaysVisible(false);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setLayoutParams(new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        popContainer = new LinearLayout(getContext());
        popContainer.setBackgroundColor(Color.WHITE);
        mAdapter = new PopAdapter(getContext());

        // Removing the list on dismiss lets showPopView add it again on the next show; adding a
        // view that still has a parent throws IllegalStateException.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popContainer != null) {
                    popContainer.removeAllViews();
                }
            }
        });
    }

    private void initSearch() {
        mPublishSubject = PublishSubject.create();
        // Example: the keywords a, ab and abc typed within 300 ms yield one request, for abc; if
        // abd then arrives while that request is pending, switchMap disposes it, so only the
        // result for abd can reach showSearchResult.
        mPublishSubject.debounce(300, TimeUnit.MILLISECONDS)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        return s.length() > 0;
                    }
                })
                .switchMap(new Function<String, ObservableSource<QuestionBean>>() {
                    @Override
                    public ObservableSource<QuestionBean> apply(String s) throws Exception {
                        return getSearchObservable(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<QuestionBean>() {
                    @Override
                    public void onNext(QuestionBean s) {
                        showSearchResult(s);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(mCompositeDisposable);
    }

    private Observable<QuestionBean> getSearchObservable(final String keyword) {
        // Set when switchMap builds the request, before the request runs, so a shown result is
        // paired with the keyword of the latest search.
        currentKeyWord = keyword;
        return Observable.create(new ObservableOnSubscribe<QuestionBean>() {
            @Override
            public void subscribe(final ObservableEmitter<QuestionBean> emitter) throws Exception {
                Log.d(TAG, "开始请求，关键词为：" + keyword);
                try {
                    // The pause and the request setup run on an io thread because of subscribeOn;
                    // an interrupt during the pause is passed on as an error only while the
                    // emitter is still live.
                    Thread.sleep(50);
                    RemoteDataSourceManager.getInstance().getQuestionMind(keyword, AccountCacheInfo.getDeviceId(MainApplication.getInstance()), "1",
                            getSenderUid(), "", new BusinessApiCallback<QuestionBean>() {
                        @Override
                        public void onSuccess(QuestionBean questionBean) {
                            // A reply is dropped, with no emission and no completion, when the
                            // input is now empty, the result is null or the field has lost focus,
                            // so a late reply cannot reopen the popup after the user cleared or
                            // left the field.
                            CharSequence cs = editTextContent.getText();
                            if(cs == null || cs.length() == 0){
                                return;
                            }
                            if (questionBean == null) return;
                            if (!editTextContent.hasFocus()) {
                                return;
                            }

                            Log.d(TAG, "请求成功 ：" + keyword);
                            // One value and then completion, so each search yields at most one
                            // result to switchMap.
                            emitter.onNext(questionBean);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                        }
                    });
                } catch (InterruptedException e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public String getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    /**
     * 处理删除回退键事件
     */
    private void onKeyDel() {
        String content = editTextContent.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            String startStr = content.substring(0, editTextContent.getSelectionStart());
            // Example: with the text hi[x] and the cursor at the end, startStr is hi[x], the last
            // ']' at 4 follows the last '[' at 2, and emojiKey is [x]; it matches only if
            // expressionResIds holds exactly that key, so the cursor must sit right after the
            // closing bracket.
            if (startStr.contains("[") && startStr.contains("]") && startStr.lastIndexOf("]") > startStr.lastIndexOf("[")) {
                int indexs = startStr.lastIndexOf("[");
                String emojiKey = startStr.substring(indexs, startStr.length());
                Set<String> keys = ExpressionUtils.expressionResIds.keySet();
                for (String key : keys) {
                    if (emojiKey.equals(key)) {
                        // Only acts when the text from the last "[" before the cursor up to the
                        // cursor is a known expression key. The "[" itself stays here. onKey
                        // returns false, so the default handling of the same key then deletes one
                        // more character before the cursor.
                        editTextContent.getEditableText().delete(indexs + 1, startStr.length());
                        break;
                    }
                }
            }
        }
    }

    public void setPopClickListener(ChatPanel.IPopItemClickListener listener) {
        this.popItemClickListener = listener;
    }

    private void showPopView(final View view, final String keyWord, final QuestionBean questions) {
        // Does nothing without a popup, an anchor or a question list; showSearchResult passes this
        // whole layout as the anchor.
        if (popupWindow != null && view != null && questions != null && questions.getQuestions() != null) {
            // Example at density 3: offsetX is 48 px and each row is 150 px, so three questions
            // give a popup 96 px wider than the anchor and 450 px tall, 48 px to the left of it,
            // with its bottom at the anchor's top.
            int offsetX = DensityUtil.dp2px(16);
            int hintHeight = DensityUtil.dp2px(50);

            // Size is set here only for a first show; while the popup is showing, the update call
            // below recomputes size and position, so the height follows the result count.
            if (!popupWindow.isShowing()) {
                popupWindow.setWidth(view.getMeasuredWidth() + offsetX * 2);
                if (questions != null) {
                    List<QuestionBean.Question> mQuestions = questions.getQuestions();
                    popupWindow.setHeight(mQuestions.size() * hintHeight);
                } else {
                    popupWindow.setHeight(0);
                }
            }
            // Replaced on every call so that a click indexes the current result list; a suggestion
            // with empty text, or no listener, leaves the popup open.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (questions != null) {
                        List<QuestionBean.Question> mQuestions = questions.getQuestions();
                        if (mQuestions != null && !mQuestions.isEmpty()) {
                            QuestionBean.Question question = mQuestions.get(position);
                            if (question != null) {
                                String text = question.getStandQuestion();
                                if (!TextUtils.isEmpty(text) && popItemClickListener != null) {
                                    popItemClickListener.onPopItemClick(text);
                                    dismissPop();
                                    if (editTextContent != null) {
                                        editTextContent.setText("");
                                    }
                                }
                            }
                        }
                    }
                }
            });
            mAdapter.setKeyWord(keyWord);
            mAdapter.setList(questions.getQuestions());

            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            // The list is added only on a first show, and the dismiss listener takes it out again,
            // so it is not added twice while showing.
            if (!popupWindow.isShowing()) {
                popContainer.addView(mListView);
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            popupWindow.setContentView(popContainer);
            if (popupWindow.isShowing()) {
                int height = hintHeight * questions.getQuestions().size();
                popupWindow.update(location[0] - offsetX, location[1] - height, view.getMeasuredWidth() + offsetX * 2, height);
            } else {
                // On a first show, the height set above moves the popup up by its own height, so
                // it sits directly above the anchor.
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - offsetX, location[1] - popupWindow.getHeight());
            }
        }
    }

    /**
     * Does nothing when the popup is not showing, so its many callers need no check of their own.
     */
    private void dismissPop() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    private void showSearchResult(QuestionBean s) {
        if (editTextContent == null) {
            return;
        }
        showPopView(this, currentKeyWord, s);
    }

    private void startSearch(String keyWord) {
        mPublishSubject.onNext(keyWord);
    }

    /**
     * Null or empty text is ignored, so this cannot clear the field; the suggestion click clears
     * it through editTextContent directly.
     */
    public void setText(String text) {
        if (editTextContent == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }

        editTextContent.setText(text);
    }

    /**
     * Empty text is ignored, and any current reply strip and its text stay as they were.
     */
    public void setReplyText(String replyText) {
        if (TextUtils.isEmpty(replyText)) {
            return;
        }
        mLLReply.setVisibility(VISIBLE);
        mReplyContent.setText(replyText);
    }

    public boolean getReplyStatus() {
        if (mLLReply == null) {
            return false;
        }
        return mLLReply.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the stored text even after clearReply has hidden the strip, so check getReplyStatus
     * first when only a visible reply matters.
     */
    public String getReplyText() {
        if (mReplyContent == null) {
            return "";
        }
        return mReplyContent.getText().toString();
    }

    public void clearReply() {
        if (mLLReply == null) {
            return;
        }
        mLLReply.setVisibility(GONE);
    }

    public void showActionRedDot(boolean show) {
        if (show) {
            actionRedDot.setVisibility(View.VISIBLE);
        } else {
            actionRedDot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Closes the suggestion popup when this window becomes hidden or gone, so the popup does
        // not stay on screen without its anchor.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            dismissPop();
        }
    }

    /**
     * Timeline: 500 ms after the call the notice opens beside the action icon and
     * markChatFragmentPop is called; dismissMsgNotice then schedules the close 3000 ms later,
     * about 3.5 s after the call, and the dismiss listener turns the action red dot on.
     */
    public void popMsgNotice() {
        actionIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (actionIcon == null) {
                    return;
                }
                mLocationWindow = new LocationWindow(getContext());
                mLocationWindow.setContentText(getResources().getString(R.string.send_meeting_notice));
                mLocationWindow.locationNotice(getContext(), actionIcon);
                BusinessCacheUtils.getInstance().markChatFragmentPop();
                mLocationWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showActionRedDot(true);
                    }
                });
                dismissMsgNotice();
            }
        }, 500);
    }

    public void dismissMsgNotice() {
        if (actionIcon == null) {
            return;
        }
        // The window is read only when the delay ends, so if dismissLocationWindow has already
        // nulled it, the delayed close does nothing.
        actionIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null || mLocationWindow == null) {
                    return;
                }
                mLocationWindow.dismiss();
            }
        }, 3000);
    }

    public void dismissLocationWindow() {
        if (mLocationWindow != null) {
            // Nulling the field also stops a pending delayed close from acting on this window.
            mLocationWindow.dismiss();
            mLocationWindow = null;
        }
    }
}
