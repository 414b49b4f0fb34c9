/*
 * Checks the getTabCornerExtra native action against the static tab-corner list it reads from.
 * With nothing loaded, the action answers success with no extra. With a list loaded, it returns
 * the extra of the tab whose alias matches, or the first tab's extra when no alias is given, and
 * none for an alias that matches nothing. The helpers build corners and run the action through
 * parseParams and then execute. The list is a static field shared by every test, so an @After hook
 * empties it.
 */
package com.torsavex.beetle.mp.cbl.tab.nativeapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.beetle.mp.cbl.tab.model.TabCorner;
import com.torsavex.beetle.mp.cbl.tab.model.TabCornersList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The H5 action getTabCornerExtra answers the corner extra of the tab named by alias. */
@RunWith(RobolectricTestRunner.class)
public class GetTabCornerExtraTest {

    @After
    public void clear() {
        // Emptying the static list means the next test starts with nothing fetched, which the
        // first assertion of the test relies on.
        GetTabCornerExtra.tabCornersList = null;
    }

    private static TabCorner corner(String alias, String extra) {
        TabCorner corner = new TabCorner();
        corner.alias = alias;
        corner.cornerExtra = extra;
        return corner;
    }

    private static String call(String params) {
        GetTabCornerExtra api = new GetTabCornerExtra();
        // parseParams has to accept the JSON before execute runs; if it returned false, the call
        // would fail here.
        assertTrue(api.parseParams(params));
        Response response = api.execute(RuntimeEnvironment.getApplication());
        assertEquals(Response.CODE_SUCCESS, response.code);
        // Serializing the data and parsing it back gives a JSONObject to read from, and getString
        // yields null when cornerExtra is absent.
        return JSON.parseObject(JSON.toJSONString(response.data)).getString("cornerExtra");
    }

    @Test
    public void answersTheCornerOfTheNamedTabOrTheFirstWhenNoneIsNamed() {
        // Nothing fetched yet: success with no extra.
        assertNull(call("{\"alias\":\"sale\"}"));

        TabCornersList list = new TabCornersList();
        list.tabs = Arrays.asList(corner("home", "{\"n\":1}"), corner("sale", "{\"n\":7}"));
        GetTabCornerExtra.tabCornersList = list;

        assertEquals("getTabCornerExtra", new GetTabCornerExtra().getName());
        assertEquals("{\"n\":7}", call("{\"alias\":\"sale\"}"));
        // With empty params no alias is named, so the first tab, "home" with extra {"n":1},
        // answers.
        assertEquals("{\"n\":1}", call("{}"));
        // An alias that matches no tab still succeeds, but the answer carries no extra.
        assertNull(call("{\"alias\":\"mine\"}"));
    }
}
