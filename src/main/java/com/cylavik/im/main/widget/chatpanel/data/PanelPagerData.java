/*
 * Holds the items of an expression panel split into pages, together with the number of pages.
 */
package com.cylavik.im.main.widget.chatpanel.data;

import java.util.ArrayList;
import java.util.List;

public class PanelPagerData {

    public List<List<Object>> pages = new ArrayList<>();

    public int pageCount = 0;

}
