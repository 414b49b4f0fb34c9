/*
 * A markdown card component: updateComponent pads the container from the style's margins and
 * renders string content into a text view with a Markwon instance built on first use. Link taps go
 * through openLink, which resolves the link with StorageHelper.ensurePublicUrl and opens the
 * result in WebviewActivity. getEventView returns the text view, so event handling attaches to the
 * rendered text rather than to the whole component.
 */
package com.cylavik.im.main.ui.widget.chatrow.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.StorageHelper;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.model.remote.bean.DynamicCardMessage;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.core.CorePlugin;
import io.noties.markwon.core.MarkwonTheme;

public class DynamicCardMarkdown extends DynamicCardComponent {
    private View mView;
    private LinearLayout bgView;
    private TextView contentTv;
    private Context mContext;
    /**
     * Created lazily on the first string content and reused for every later update of this view.
     */
    private Markwon markwon;

    public DynamicCardMarkdown(Context context) {
        super(context);
        init(context);
    }

    public DynamicCardMarkdown(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicCardMarkdown(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DynamicCardMarkdown(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.dynamic_card_markdown, this, false);
        bgView = mView.findViewById(R.id.bg_layout);
        contentTv = mView.findViewById(R.id.content_tv);
        addView(mView);
    }

    @Override
    public View getEventView() {
        // Events go to the text view, which holds the rendered markdown and its links.
        return contentTv;
    }

    @Override
    public void updateComponent(DynamicCardMessage.Component component) {
        int defaultPadding = (int)(5 * mContext.getResources().getDisplayMetrics().density);
        // Margins above 0 are converted from dp; otherwise 5 dp is used. Example: marginBottom 10
        // at density 2 gives 20 px.
        int paddingTop = component.getStyle() != null && component.getStyle().getMarginTop() > 0 ? (int)(component.getStyle().getMarginTop() * mContext.getResources().getDisplayMetrics().density) : defaultPadding;
        int paddingBottom = component.getStyle() != null && component.getStyle().getMarginBottom() > 0 ? (int)(component.getStyle().getMarginBottom() * mContext.getResources().getDisplayMetrics().density) : defaultPadding;

        bgView.setPadding(0, paddingTop, 0, paddingBottom);
        // Non-string content skips rendering and leaves the previous text.
        if (component.getContent() != null && component.getContent() instanceof String){
            String markdownText = (String)component.getContent();

            // The null check makes the build run once, so the link color and handler are fixed
            // from then on.
            if (markwon == null){
                // CorePlugin supplies the basic markdown syntax; the inline plugin adds the theme
                // and link handling.
                markwon = Markwon.builder(mContext)
                        .usePlugin(CorePlugin.create())          // 基本的 Markdown 支持
                        .usePlugin(new AbstractMarkwonPlugin() {

                            @Override
                            public void configureConfiguration(MarkwonConfiguration.Builder builder) {
                                super.configureConfiguration(builder);
                                // Replaces Markwon's default link handling, so every link tap is
                                // routed to openLink.
                                builder.linkResolver((view, link) -> {
                                    openLink(view, link);
                                });
                            }

                            @Override
                            public void configureTheme(MarkwonTheme.Builder builder) {
                                super.configureTheme(builder);
                                // Links use the actionsheet_blue color resource and have no
                                // underline.
                                builder.linkColor(ContextCompat.getColor(mContext, R.color.actionsheet_blue));
                                builder.isLinkUnderlined(false);
                            }

                            // The URL is resolved first, and WebviewActivity starts with the
                            // result from the callback whatever isDoneSuccess says.
                            private void openLink(View view, String link){
                                StorageHelper.ensurePublicUrl(link, new StorageHelper.Callback() {
                                    @Override
                                    public void onResult(boolean isDoneSuccess, String result) {
                                        WebviewActivity.startActivity(mContext, result, null);
                                    }
                                });
                            }

                        })
                        .build();                                 // 构建 Markwon 实例
            }

            // 将 Markdown 文本渲染到 TextView
            markwon.setMarkdown(contentTv, markdownText);
        }
    }

}
