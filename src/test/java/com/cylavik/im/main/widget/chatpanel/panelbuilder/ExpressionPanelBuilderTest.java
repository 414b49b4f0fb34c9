/*
 * Checks how the emoji and sticker panels split their items into pages, and what a tap on a page
 * cell hands to the click listener. The panel builders read static expression lists, which each
 * test fills and the shared set-up clears. An emoji page reserves its last cell for a delete
 * entry, while a sticker page has none. Pages are taken straight from the pager's adapter, so no
 * layout pass is needed.
 */
package com.cylavik.im.main.widget.chatpanel.panelbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.widget.chatpanel.adapter.ViewPagerAdapter;
import com.cylavik.im.main.widget.chatpanel.data.PanelPagerData;
import com.cylavik.im.model.entity.BigExpEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpressionPanelBuilderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> clicked = new ArrayList<>();

    /**
     * Runs both before and after each test, because the lists are static and would otherwise carry
     * one test's items into the next.
     */
    @Before
    @After
    public void clearExpressions() {
        ExpressionUtils.expressionTexts.clear();
        ExpressionUtils.captainExps.clear();
    }

    @Test
    public void emojiPagesEndWithDeleteAndClicksSendTheText() {
        for (int i = 0; i < 30; i++) {
            ExpressionUtils.expressionTexts.add("[e" + i + "]");
        }
        ExpressionPanelBuilder builder = new ExpressionPanelBuilder(context);
        PanelPagerData data = builder.buildPagerData();
        // 3 rows x 8 columns: 23 expressions + delete, then the last 7 + delete
        assertEquals(2, data.pageCount);
        assertEquals(24, data.pages.get(0).size());
        assertEquals("delete", data.pages.get(0).get(23));
        // Index 23 is the first expression that does not fit the 23 places of page one.
        assertEquals("[e23]", data.pages.get(1).get(0));
        // The seven leftovers, e23 to e29, sit at 0 to 6, so delete lands at 7 and the page stays
        // short of 24.
        assertEquals("delete", data.pages.get(1).get(7));

        builder.setItemClickListener(clicked::add);
        GridView firstPage = page(builder.createViewPager(), 0);
        // Position and id both equal the cell index, and the view argument is null; the position
        // alone picks the page item.
        firstPage.performItemClick(null, 1, 1);
        firstPage.performItemClick(null, 23, 23);
        assertEquals("[e1]", clicked.get(0));
        assertEquals("delete", clicked.get(1));
    }

    @Test
    public void twentyFourEmojisPutTheLastOnASecondPage() {
        for (int i = 0; i < 24; i++) {
            ExpressionUtils.expressionTexts.add("[e" + i + "]");
        }
        PanelPagerData data = new ExpressionPanelBuilder(context).buildPagerData();
        // 23 expressions + delete fill the first page, so the 24th opens a second one
        assertEquals(2, data.pageCount);
        assertEquals("[e23]", data.pages.get(1).get(0));
        // Delete follows right after the single leftover, at index 1.
        assertEquals("delete", data.pages.get(1).get(1));
    }

    @Test
    public void stickerClickSendsTheStickerAsJson() {
        String json = "{\"exps\":[";
        for (int i = 0; i < 12; i++) {
            // Each sticker is written as a JSON object with id, name and width, joined by commas.
            json += (i > 0 ? "," : "") + "{\"exp_id\":\"c" + i + "\",\"exp_name\":\"n" + i + "\",\"width\":120}";
        }
        ExpressionUtils.captainExps.addAll(new BigExpEntity().parseListFromJSON(json + "]}").getExpsList());
        CaptainExpressionPanelBuilder builder = new CaptainExpressionPanelBuilder(context);
        builder.setItemClickListener(clicked::add);
        ViewPager pager = builder.createViewPager();
        // 2 rows x 5 columns
        assertEquals(2, pager.getAdapter().getCount());
        // With ten stickers per page, page 1 holds c10 and c11, so position 1 is c11.
        page(pager, 1).performItemClick(null, 1, 1);
        // The listener receives the whole sticker serialised as JSON, not just its id.
        assertTrue(clicked.get(0).contains("\"exp_id\":\"c11\""));
        assertEquals("c11", new BigExpEntity().parseEntityFromJSON(clicked.get(0)).getExp_id());
    }

    private static GridView page(ViewPager pager, int index) {
        ViewPagerAdapter adapter = (ViewPagerAdapter) pager.getAdapter();
        // instantiateItem builds the page view for that index, which is cast to the grid used for
        // each page.
        return (GridView) adapter.instantiateItem(pager, index);
    }
}
