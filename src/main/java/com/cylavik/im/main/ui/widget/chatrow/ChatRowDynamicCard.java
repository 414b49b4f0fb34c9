/*
 * Renders a chat row for a dynamic card message. The message content is parsed from JSON into a
 * DynamicCardMessage, and its component list is flattened so each markdown component becomes its
 * split pieces. Each known component type then gets its own view, appended to the bg_layout
 * container. The first event of a component becomes its click handler, and clickEvent turns that
 * event into opening a web page, sending an HTTP request, sending a custom message or starting a
 * download. A card that declares a newer mobile parser version than this row supports, or that
 * fails to parse or render, shows only the unsupported label.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsavex.awesome.utils.CollectionUtil;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.StorageHelper;
import com.cylavik.im.main.newVersion.utils.DensityUtil;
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
import com.cylavik.im.main.utils.MarkdownSplitter;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.DynamicCardMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatRowDynamicCard extends BaseChatRow {

    private static final String TAG = ChatRowText.class.getSimpleName();
    /**
     * Highest card parser version this row can render. A card whose mobile parser version is
     * greater than this is shown as unsupported.
     */
    private static final int PARSER_VERSION = 1;
    private boolean mIsLongClick = false;
    private LinearLayout mContentView;
    private LinearLayout mBgImageLayout;
    private TextView mUnSupportTV;
    /**
     * Card parsed on the latest onSetUpView call; every call replaces it.
     */
    private DynamicCardMessage mCardMessage;

    public ChatRowDynamicCard(Context context, final ChatMsgEntity message, final int position,
                              BaseAdapter adapter, int chatType, long sendTime) {
        super(context, message, position, adapter, chatType, sendTime);
    }

    /**
     * Only events of type "click" are handled. A null event or any other type is ignored, and an
     * unrecognised action does nothing. Parameters are read from the event's map and cast directly
     * to the expected types.
     */
    private void clickEvent(DynamicCardMessage.Event event) {
        if (event == null || !"click".equals(event.getType())) {
            return;
        }
        if ("open_webpage".equals(event.getAction())) {
            String url = (String)event.getParameters().get("url");
            String title = (String)event.getParameters().get("title");
            String display = (String)event.getParameters().get("display");
            // The page is opened only from the callback, using the URL the callback returns rather
            // than the raw one. A display value of "page" selects HalfWebViewActivity; any other
            // or missing value selects WebviewActivity.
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
            // Headers and body are passed on as maps taken from the event parameters, and
            // ActionDealManager performs the request.
            ActionDealManager.getInstance().sendRequest(url, method, contentType, headers, body);
        } else if ("send_message".equals(event.getAction())) {
            // The message type defaults to 0 when the parameter is missing or is neither a Double
            // nor an Integer. Gson reads untyped JSON numbers into maps as Double, so a value of 3
            // arrives as 3.0 and intValue truncates it to 3.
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
            // The download starts with the fixed "public" argument alongside the event's name and
            // URL.
            DownloadFileActivity.startActivity(mContext, name, url, "public");
        }
    }

    /**
     * Builds a new list from the card's components in their original order. Null components are
     * dropped and non-markdown components are copied as they are. Each markdown component is
     * replaced by the list MarkdownSplitter returns for it, and a result that
     * CollectionUtil.isListEmpty reports as empty contributes nothing. A null card or an empty
     * component list yields an empty list, not null. For example, [text, markdown, button], where
     * the markdown splits into two parts, gives four entries.
     */
    private List<DynamicCardMessage.Component> splitMarkdown(DynamicCardMessage cardMessage) {
        List<DynamicCardMessage.Component> componentsAfterMarkDown = new ArrayList<>();
        if (cardMessage != null && !CollectionUtil.isListEmpty(
                cardMessage.getMessageContent().getComponents())) {
            for (DynamicCardMessage.Component component : cardMessage.getMessageContent()
                    .getComponents()) {
                if (component == null) {
                    continue;
                }
                if (!"markdown".equals(component.getType())) {
                    componentsAfterMarkDown.add(component);
                } else {
                    List<DynamicCardMessage.Component> ret = MarkdownSplitter.splitMarkdownComponent(component);
                    if (CollectionUtil.isListEmpty(ret)) {
                        continue;
                    }
                    componentsAfterMarkDown.addAll(ret);
                }
            }

        }

        return componentsAfterMarkDown;
    }

    @Override
    protected void onFindViewById() {
        mUnSupportTV = (TextView)findViewById(R.id.un_support_tv);
        mContentView = (LinearLayout)findViewById(R.id.bg_layout);
        mBgImageLayout = (LinearLayout)findViewById(R.id.bg_img_layout);
        // The corner radius is 8dp converted to pixels for the screen's density.
        final int radius = DensityUtil.dpToPx(8.0f);
        mBgImageLayout.setClipToOutline(true);
        mBgImageLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rounded rectangle starts radius pixels above the view's top, so the top
                // corners fall outside the view. With clipping enabled, only the bottom corners of
                // the background image appear rounded.
                outline.setRoundRect(0, -radius, view.getWidth(), view.getHeight(), radius);
            }
        });
    }

    @Override
    protected void onInflatView() {
        // Sent and received messages use different layouts, chosen by whether the sender is the
        // current user.
        mInflater.inflate(isMyself(mMessage.getSenderId()) ?
                        R.layout.item_row_sent_dynamic_card :
                        R.layout.item_row_received_dynamic_card,
                this);
    }

    @Override
    public void onSetUpView() {
        try {
            // Any exception from here on, including a parse failure or a null part of the parsed
            // card, drops to the catch block and shows the unsupported label.
            mCardMessage = GsonUtil.toBeanLowerCaseWithUnderscores(mMessage.getContent(),
                    DynamicCardMessage.class);
            // Example: a card with mobile parser version 2 is newer than 1, so every rendered
            // component is removed and only the unsupported label remains.
            if (PARSER_VERSION < mCardMessage.getMessageParserVersion().getMobile()) {
                // Children are removed from the last index down, so each removal does not shift
                // the indices still to visit. The unsupported label is kept because it lives in
                // the same container and is toggled by visibility instead.
                for (int i = mContentView.getChildCount() - 1; i >= 0; i--) {
                    View itemView = mContentView.getChildAt(i);
                    if (itemView != mUnSupportTV) {
                        mContentView.removeView(itemView);
                    }
                }
                mUnSupportTV.setVisibility(VISIBLE);
                return;
            }
            mUnSupportTV.setVisibility(GONE);

            // Only a layout background value of exactly 1 shows the background image layout; any
            // other value hides it.
            if (mCardMessage.getMessageContent().getLayoutBg() == 1) {
                mBgImageLayout.setVisibility(VISIBLE);
            } else {
                mBgImageLayout.setVisibility(GONE);
            }

            // Views from a previous setup are cleared first, so that setting up the row again does
            // not append a second copy of each component.
            for (int i = mContentView.getChildCount() - 1; i >= 0; i--) {
                View itemView = mContentView.getChildAt(i);
                if (itemView != mUnSupportTV) {
                    mContentView.removeView(itemView);
                }
            }

            List<DynamicCardMessage.Component> components = splitMarkdown(mCardMessage);

            for (final DynamicCardMessage.Component component : components) {
                if (component == null) {
                    continue;
                }

                // A component type not listed here leaves componentView null, and the component is
                // skipped without a placeholder.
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
                    // The component data is applied before the view is added to the container.
                    componentView.updateComponent(component);
                    mContentView.addView(componentView);
                    // Only the first event of a component is attached, and it goes on the
                    // component's event view rather than on the component view itself.
                    if (!CollectionUtil.isListEmpty(component.getEvents())) {
                        componentView.getEventView().setOnClickListener(
                                view -> clickEvent(component.getEvents().get(0)));
                    }
                }
            }
        } catch (Exception e) {
            // On failure, everything rendered so far is removed and the unsupported label is
            // shown, so a partly built card does not stay on screen.
            for (int i = mContentView.getChildCount() - 1; i >= 0; i--) {
                View itemView = mContentView.getChildAt(i);
                if (itemView != mUnSupportTV) {
                    mContentView.removeView(itemView);
                }
            }
            mUnSupportTV.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onUpdateView() {
        // An update asks the adapter to refresh the whole list rather than redrawing only this
        // row.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        // No card-level listeners are added here. Clicks inside the card come from the
        // per-component event handlers set in onSetUpView.
        super.setClickListener();

    }
}
