/*
 * Shows a markdown message by rendering its content into a TextView with Markwon. onSetUpView
 * first rewrites image syntax into plain links. It then builds one Markwon instance per row, with
 * the core plugin and a plugin that sets the link color, turns off underlines and installs a link
 * resolver. Link taps pass the URL through StorageHelper.ensurePublicUrl, and its callback opens
 * the web view. Any exception during setup replaces the content with a fixed notice string.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.StorageHelper;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.model.entity.ChatMsgEntity;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.core.CorePlugin;
import io.noties.markwon.core.MarkwonTheme;

/*@Description markdown类型消息展示类
 */
public class ChatRowMarkdown extends BaseChatRow {
    private final static String TAG = ChatRowText.class.getSimpleName();
    private LinearLayout mContentView;
    private TextView mContentTv;
    private boolean mIsLongClick = false;

    public ChatRowMarkdown(Context context, ChatMsgEntity msg, int position, BaseAdapter adapter, int chatType, long conversationId) {
        super(context, msg, position, adapter, chatType, conversationId);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(isMyself(mMessage.getSenderId()) ? R.layout.item_row_sent_markdown : R.layout.item_row_received_markdown, this);
    }

    @Override
    protected void onFindViewById() {
        mContentTv = (TextView) findViewById(R.id.content_tv);
        mContentView = (LinearLayout) findViewById(R.id.bg_layout);
    }

    private static final int PARSER_VERSION = 1;
    private Markwon markwon;

    @Override
    public void onSetUpView() {
        try{
            String markText =  mMessage.getContent().replaceAll("!\\[(.*?)\\]\\((.*?)\\s*(\".*?\")?\\)", "[$1]($2)");
            // The instance is built lazily and reused on later setups of the same row.
            if (markwon == null){
                markwon = Markwon.builder(mContext)
                    .usePlugin(CorePlugin.create())
                    .usePlugin(new AbstractMarkwonPlugin(){
                        @Override
                        public void configureConfiguration(@NonNull MarkwonConfiguration.Builder builder) {
                            super.configureConfiguration(builder);
                            // Every link tap goes to handleLinkClick instead of Markwon's default
                            // link handling.
                            builder.linkResolver((view, link) -> handleLinkClick(view, link));
                        }

                        private void handleLinkClick(View widget, String link) {
                            StorageHelper.ensurePublicUrl(link, new StorageHelper.Callback() {
                                @Override
                                public void onResult(boolean isSuccess, String result) {
                                    // The web view is opened with the callback's result, whatever
                                    // isSuccess is, and with a null title.
                                    WebviewActivity.startActivity(mContext, result, null);
                                }
                            });
                        }

                        @Override
                        public void configureTheme(@NonNull MarkwonTheme.Builder builder) {
                            super.configureTheme(builder);
                            // Links use the blue action-sheet color and no underline.
                            builder.linkColor(ContextCompat.getColor(ChatRowMarkdown.this.mContext, R.color.actionsheet_blue));
                            builder.isLinkUnderlined(false);
                        }
                    })
                    .build();
            }
            markwon.setMarkdown(mContentTv, markText);
        }catch (Exception e){
            // Reached by any exception from the content, the regex or the rendering; the message
            // then shows only this notice.
            mContentTv.setText("此消息当前版本不支持显示，请更新后查看");
        }
    }

    @Override
    protected void onUpdateView() {
        // A view update refreshes the whole list through the adapter.
        mAdapter.notifyDataSetChanged();
    }

    protected void setClickListener() {
        // Only calls the base implementation, so this row adds no listeners of its own to the
        // markdown text.
        super.setClickListener();
    }

}
