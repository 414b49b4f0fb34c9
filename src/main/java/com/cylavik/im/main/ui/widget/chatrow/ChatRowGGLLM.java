/*
 * Renders a chat row for a streamed AI answer. Its state is read from StreamMessageHelper by the
 * message's server id rather than from the message content. Depending on the answer's status, the
 * row shows a thinking animation, the card components together with markdown stream text, or a
 * fallback text. While the answer is neither Finished nor Interrupt, onSetUpView reschedules
 * itself on the main thread every 350 ms through mRefreshRunnable, and hasRefresh keeps the
 * pending refresh to one. Attaching to a window restarts this polling and detaching cancels it.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torsavex.awesome.utils.CollectionUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.helper.StorageHelper;
import com.cylavik.im.main.model.helper.StreamMessageHelper;
import com.cylavik.im.main.ui.activity.DownloadFileActivity;
import com.cylavik.im.main.ui.activity.HalfWebViewActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.ui.widget.chatrow.layout.DynamicCardButton;
import com.cylavik.im.main.ui.widget.chatrow.layout.DynamicCardComponent;
import com.cylavik.im.main.ui.widget.chatrow.layout.DynamicCardIconButton;
import com.cylavik.im.main.ui.widget.chatrow.layout.DynamicCardImage;
import com.cylavik.im.main.ui.widget.chatrow.layout.DynamicCardMarkdown;
import com.cylavik.im.main.ui.widget.chatrow.layout.DynamicCardTable;
import com.cylavik.im.main.ui.widget.chatrow.layout.DynamicCardText;
import com.cylavik.im.main.utils.ActionDealManager;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.DynamicCardMessage;
import com.cylavik.im.model.remote.bean.GGLLMMessage;

import io.noties.markwon.Markwon;

import java.util.Map;

public class ChatRowGGLLM extends BaseChatRow {

    private static final String TAG = ChatRowText.class.getSimpleName();

    private static final int PARSER_VERSION = 1;
    private LinearLayout mContentView;
    private LinearLayout mAIThinkView;
    private ImageView aiImage;
    private TextView mStreamTV;
    private TextView mUnSupportTV;
    private Markwon markwon;
    /**
     * A handler on the main looper, so refreshes run on the UI thread and can touch views.
     */
    private Handler mSerialHandler = new Handler(Looper.getMainLooper());
    /**
     * True while mRefreshRunnable is posted and has not yet run. It stops onSetUpView and
     * onAttachedToWindow from posting a second copy.
     */
    private boolean hasRefresh = false;
    private GGLLMMessage llmMessage;
    /**
     * The flag is cleared before rebuilding so that the rebuild can schedule the next refresh if
     * the answer is still unfinished, which forms the polling loop.
     */
    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            hasRefresh = false;
            onSetUpView();
        }
    };

    public ChatRowGGLLM(Context context, final ChatMsgEntity message, final int position,
        BaseAdapter adapter, int chatType, long sendTime) {
        super(context, message, position, adapter, chatType, sendTime);
    }

    /**
     * Only "click" events act. Web pages open with the URL returned by the StorageHelper callback,
     * HTTP requests and custom messages go to ActionDealManager, and downloads start
     * DownloadFileActivity with "public".
     */
    private void clickEvent(DynamicCardMessage.Event event) {
        if (event == null || !"click".equals(event.getType())) {
            return;
        }
        if ("open_webpage".equals(event.getAction())) {
            String url = (String)event.getParameters().get("url");
            String title = (String)event.getParameters().get("title");
            String display = (String)event.getParameters().get("display");
            StorageHelper.ensurePublicUrl(url, new StorageHelper.Callback() {
                @Override
                public void onResult(boolean success, String fileUrl) {
                    if (display != null && "page".equals(display)) {
                        HalfWebViewActivity.startActivity(mContext, fileUrl, title);
                    } else {
                        WebviewActivity.startActivity(mContext, fileUrl, title);
                    }
                }
            });

        } else if ("http_request".equals(event.getAction())) {
            String url = (String)event.getParameters().get("url");
            String method = (String)event.getParameters().get("method");
            String contentType = (String)event.getParameters().get("content_type");
            Map<String, String> headers = (Map<String, String>) event.getParameters().get("headers");
            Map<String, String> body = (Map<String, String>) event.getParameters().get("body");
            ActionDealManager.getInstance().sendRequest(url, method, contentType, headers, body);
        } else if ("send_message".equals(event.getAction())) {
            // Numeric message types may arrive from JSON maps as Double, and intValue truncates
            // them, so 2.0 becomes 2. A missing or differently typed value leaves 0.
            Integer messageType = 0;
            Object messageObj = event.getParameters().get("message_type");
            if (messageObj instanceof Double) {
                messageType = ((Double)messageObj).intValue();
            } else if (messageObj instanceof Integer) {
                messageType = (Integer)messageObj;
            }

            String content = (String)event.getParameters().get("content");
            ActionDealManager.getInstance().sendCustomMessage(messageType, content);

        } else if ("download".equals(event.getAction())) {
            String url = (String)event.getParameters().get("url");
            String name = (String)event.getParameters().get("name");
            DownloadFileActivity.startActivity(mContext, name, url, "public");
        }
    }

    /**
     * Rebuilds the component views from the current component list on every call. All children
     * except the unsupported label are removed, then one view per known component type is
     * appended. Unknown types and null entries are skipped, and only the first event of a
     * component becomes its click handler. Nothing is cached, so each 350 ms refresh recreates
     * every component view.
     */
    private void makeComponent() {
        for (int i = mContentView.getChildCount() - 1; i >= 0; i--) {
            View itemView = mContentView.getChildAt(i);
            if (itemView != mUnSupportTV) {
                mContentView.removeView(itemView);
            }
        }

        for (final DynamicCardMessage.Component component : llmMessage.getComponentsList()) {
            if (component == null) {
                continue;
            }

            DynamicCardComponent componentView = null;
            if ("text".equals(component.getType())) {
                componentView = new DynamicCardText(mContext);
            } else if ("button".equals(component.getType())) {
                componentView = new DynamicCardButton(mContext);
            } else if ("button_with_icon".equals(component.getType())) {
                componentView = new DynamicCardIconButton(mContext);
            } else if ("table".equals(component.getType())) {
                componentView = new DynamicCardTable(mContext);
            } else if ("markdown".equals(component.getType())) {
                componentView = new DynamicCardMarkdown(mContext);
            } else if ("image".equals(component.getType())) {
                componentView = new DynamicCardImage(mContext);
            }

            if (componentView != null) {
                componentView.updateComponent(component);
                mContentView.addView(componentView);
                if (!CollectionUtil.isListEmpty(component.getEvents())) {
                    componentView.getEventView().setOnClickListener(
                            view -> clickEvent(component.getEvents().get(0)));
                }
            }
        }
    }

    @Override
    protected void onFindViewById() {
        mUnSupportTV = (TextView) findViewById(R.id.un_support_tv);
        mContentView = (LinearLayout) findViewById(R.id.bg_layout);
        mAIThinkView = (LinearLayout) findViewById(R.id.ai_think);
        aiImage = (ImageView) findViewById(R.id.ai_loading);
        mStreamTV = (TextView) findViewById(R.id.stream_tv);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(isMyself(mMessage.getSenderId()) ?
                        R.layout.item_row_sent_gg_llm :
                        R.layout.item_row_received_gg_llm,
                this);
    }

    @Override
    public void onSetUpView() {
        try {
            // The stream state is looked up by the server message id as a string. If none is
            // stored, the row is left unchanged and no refresh is scheduled.
            llmMessage = StreamMessageHelper.getInstance().getMessage(String.valueOf(mMessage.getMsgSvrId()));
            if (llmMessage == null) {
                return;
            }

            // An answer with a version above 1 only shows the unsupported label. Existing
            // components are left in place and no refresh is scheduled.
            if (PARSER_VERSION < llmMessage.getVersion()) {
                mUnSupportTV.setVisibility(VISIBLE);
                return;
            }
            mUnSupportTV.setVisibility(GONE);

            // getBottom is relative to the parent, so with a ListView parent the row counts as off
            // screen when its bottom exceeds the list's height by more than 450 pixels. With a
            // list height of 1500, a bottom of 2000 gives 500, which is off screen, while 1800
            // gives 300, which is visible. A row outside a ListView always counts as visible.
            int offsetY = this.getBottom();
            boolean isVisibleToUser = !(getParent() instanceof  ListView && offsetY - ((ListView)getParent()).getHeight() > 450);

            if (llmMessage.getStatus() == GGLLMMessage.MsgStatus.None || llmMessage.getStatus() == GGLLMMessage.MsgStatus.Thinking) {
                // 思考中
                if (mAIThinkView.getVisibility() != VISIBLE) {
                    mAIThinkView.setVisibility(VISIBLE);
                    AnimationDrawable drawable = (AnimationDrawable) aiImage.getBackground();
                    drawable.start();
                }
                makeComponent();
                mStreamTV.setVisibility(GONE);
            } else if (llmMessage.getStatus() == GGLLMMessage.MsgStatus.Processing || llmMessage.getStatus() == GGLLMMessage.MsgStatus.Answering || llmMessage.getStatus() == GGLLMMessage.MsgStatus.Interrupt) {
                // 回答中
                if (mAIThinkView.getVisibility() == VISIBLE) {
                    mAIThinkView.setVisibility(GONE);
                }
                makeComponent();
                mStreamTV.setVisibility(VISIBLE);
                // The Markwon instance is created on first use, and this row reuses it on later
                // refreshes.
                if (markwon == null) {
                    markwon = Markwon.create(mContext);
                }
                markwon.setMarkdown(mStreamTV, llmMessage.getStreamContent());
                // A fixed message replaces the rendered text only when the answer was interrupted
                // with no components and no streamed text.
                if (llmMessage.getStatus() == GGLLMMessage.MsgStatus.Interrupt && llmMessage.getComponentsList().size() == 0 && llmMessage.getStreamContent().length() == 0) {
                    //回答被终止
                    mStreamTV.setText("回答被终止");
                }
            } else {
                // 回答结束
                if (mAIThinkView.getVisibility() == VISIBLE) {
                    mAIThinkView.setVisibility(GONE);
                }
                makeComponent();
                mStreamTV.setVisibility(GONE);
                // After the answer ends, the stream text is shown only when there are no
                // components. If the streamed text is also empty, a fixed error message is set.
                // Otherwise the text view keeps whatever it last displayed.
                if (llmMessage.getComponentsList().size() == 0) {
                    mStreamTV.setVisibility(VISIBLE);
                    if (llmMessage.getStreamContent().length() ==0) {
                        mStreamTV.setText("服务异常");
                    }
                }
            }

            // Finished and Interrupt are the terminal statuses; every other status keeps the
            // polling alive.
            if (llmMessage.getStatus() != GGLLMMessage.MsgStatus.Finished &&
                    llmMessage.getStatus() != GGLLMMessage.MsgStatus.Interrupt) {
                // 未结束时定时刷新，已有待执行的刷新则直接返回
                if (hasRefresh) {
                    // When a refresh is already pending, this call ends here. The visibility event
                    // below is therefore posted only from calls that schedule a refresh or that
                    // see a terminal status.
                    return;
                }
                hasRefresh = true;
                mSerialHandler.postDelayed(mRefreshRunnable, 350);
            }

            if (isVisibleToUser) {
                // The row posts itself with this event code only when it is judged visible.
                LocalEventManager.getInstance().postEvent(268435554, this);
            }

        } catch (Exception e) {
            // On any failure, the components are removed, the stream text is hidden and only the
            // unsupported label is shown.
            for (int i = mContentView.getChildCount() - 1; i >= 0; i--) {
                View itemView = mContentView.getChildAt(i);
                if (itemView != mUnSupportTV) {
                    mContentView.removeView(itemView);
                }
            }
            mUnSupportTV.setVisibility(VISIBLE);
            mStreamTV.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts polling for an unfinished answer when the row is attached again, because
        // detaching cancelled any pending refresh.
        if (llmMessage != null && !hasRefresh
                && llmMessage.getStatus() != GGLLMMessage.MsgStatus.Finished
                && llmMessage.getStatus() != GGLLMMessage.MsgStatus.Interrupt) {
            hasRefresh = true;
            mSerialHandler.postDelayed(mRefreshRunnable, 350);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending refresh stops a detached row from rebuilding itself. Clearing the
        // flag lets the next attach or setup schedule again.
        mSerialHandler.removeCallbacks(mRefreshRunnable);
        hasRefresh = false;
    }

    @Override
    protected void onUpdateView() {
        // The whole list is refreshed through the adapter rather than only this row.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
    }
}
