/*
 * Runs as plain JUnit and loads the route-root classes of four modules into one map from group
 * name to group class. Paths are then resolved the way find does it: the first path segment picks
 * the group, and that group is instantiated reflectively to load its RouteMeta entries. Two paths
 * are checked against their destination classes, and each /app/ push action is rewritten by
 * BeetleRouterConverter and must resolve to a registered entry.
 */
package com.torsavex.beetle.mp.bsl.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.routes.ARouter$$Root$$mpbrlrnbiz;
import com.alibaba.android.arouter.routes.ARouter$$Root$$mpbslpush;
import com.alibaba.android.arouter.routes.ARouter$$Root$$mpbslrouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$mpcbltab;
import com.torsavex.beetle.mp.brl.rn.biz.tools.NewRnDebugActivity;
import com.torsavex.beetle.mp.bsl.push.router.RouterOpenTab;
import com.torsavex.beetle.mp.bsl.router.interceptor.DegradeServiceImpl;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** A path is found through the group named by its first segment, as ARouter looks it up. */
public class RouteTablesTest {

    /**
     * For "/rn/debug", split("/") gives ["", "rn", "debug"], so index 1 "rn" names the group. The
     * path therefore needs a leading slash. A missing group fails with the path in the message; a
     * group without the path makes find return null.
     */
    private static RouteMeta find(Map<String, Class<? extends IRouteGroup>> groups, String path) throws Exception {
        Class<? extends IRouteGroup> group = groups.get(path.split("/")[1]);
        assertNotNull("no group for " + path, group);
        Map<String, RouteMeta> atlas = new HashMap<>();
        group.getDeclaredConstructor().newInstance().loadInto(atlas);
        return atlas.get(path);
    }

    @Test
    public void eachModuleRegistersItsGroupsUnderTheirOwnNames() throws Exception {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        // All roots load into one HashMap, so a group name registered by two roots keeps the class
        // of the root loaded last.
        for (IRouteRoot root : new IRouteRoot[] {new ARouter$$Root$$mpbrlrnbiz(), new ARouter$$Root$$mpbslpush(),
                new ARouter$$Root$$mpbslrouter(), new ARouter$$Root$$mpcbltab()}) {
            root.loadInto(groups);
        }
        assertFalse(groups.containsKey(""));
        assertEquals(NewRnDebugActivity.class, find(groups, "/rn/debug").getDestination());
        assertEquals(DegradeServiceImpl.class, find(groups, "/mp_bsl_router/degrade").getDestination());

        // Every /app/* push action the converter rewrites lands on a registered provider.
        BeetleRouterConverter converter = BeetleRouterConverter.getInstance();
        // Each converted path goes through find, so it must start with "/" and name a known group.
        // assertNotNull, with the action as its message, then requires the path to be in that
        // group.
        for (String action : new String[] {"openTab", "showNotification", "showPushDialog", "finishAudio",
                "startAudio", "openWebview", "refreshWeb"}) {
            assertNotNull(action, find(groups, converter.convertUrl("/app/" + action)));
        }
        // Besides being registered, openTab must resolve to RouterOpenTab itself.
        assertEquals(RouterOpenTab.class, find(groups, converter.convertUrl("/app/openTab")).getDestination());
    }
}
