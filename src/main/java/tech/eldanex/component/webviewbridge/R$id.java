/*
 * Integer id constants for title, button, panel, list and container views. Because they are static
 * final primitives, the compiler inlines them at each use, so changing a value here reaches only
 * code compiled afterwards.
 */
package tech.eldanex.component.webviewbridge;

public final class R$id {
    /**
     * Title
     */
    public static final int title = 2131366882;
    public static final int left_btn = 2131365010;
    public static final int title_panel = 2131366898;

    public static final int main_panel = 2131365262;
    public static final int btn_panel = 2131363425;
    public static final int right_btn = 2131366252;

    public static final int one_btn_panel = 2131365888;
    public static final int icon = 2131364626;
    public static final int one_btn = 2131365887;

    public static final int two_btn_panel = 2131367488;
    public static final int message = 2131365331;

    public static final int list = 2131365058;
    public static final int header_container = 2131364540;
    public static final int content_container = 2131363763;
    public static final int footer_container = 2131364346;
    public static final int view_container = 2131367773;

    /**
     * 根视图
     */
    public static final int outmost_container = 2131365904;
}
