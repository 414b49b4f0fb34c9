/*
 * Integer layout id constants for list, grid, simple, view and container dialogs, inlined at each
 * use as compile-time constants.
 */
package tech.eldanex.component.webviewbridge;

public final class R$layout {

    /** 列表 */
    public static final int dialog_list = 2131558718;

    public static final int wb_dialog_simple = 2131559895;
    public static final int dialog_view = 2131558731;

    /** 格子 */
    public static final int dialog_grid = 2131558716;
    public static final int base_container = 2131558530;
}
