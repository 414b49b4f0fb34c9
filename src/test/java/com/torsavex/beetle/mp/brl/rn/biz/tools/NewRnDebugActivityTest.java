/*
 * Fills the process-wide GRNBundleManager, opens NewRnDebugActivity and checks that its list shows
 * one row per bundle the manager holds. A row's delete button must then drop that bundle from both
 * the manager and the list. A second case reads the manager's own preferences to check that an
 * added bundle is stored there. Both cases share the manager singleton, so counts are taken from
 * it at run time rather than fixed.
 */
package com.torsavex.beetle.mp.brl.rn.biz.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavex.beetle.mp.brl.rn.base.bundle.GRNBundleManager;
import com.torsavex.beetle.mp.brl.rn.biz.R;
import com.torsavex.beetle.mp.brl.rn.base.model.GRNBundleInfo;
import com.torsavex.galaxy.common.adapter.ViewHolder;
import com.torsavex.galaxy.common.base.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The React Native debug page lists the known bundles; deleting a row drops that bundle from the
 * bundle manager and from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class NewRnDebugActivityTest {

    @Test
    public void listsTheBundlesAndDeletesOne() {
        Application app = RuntimeEnvironment.getApplication();
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(app).setTag("guagua"));
        }
        GRNBundleManager bundles = GRNBundleManager.getInstance();
        bundles.addOrUpdate("crm_home", new GRNBundleInfo("crm_home"));
        // The count includes any bundles other cases in the process left in the singleton, so it
        // is read rather than assumed.
        int known = bundles.getPackageInfoMap().size();

        NewRnDebugActivity page = Robolectric.buildActivity(NewRnDebugActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.findViewById(R.id.developerToolRNDevRV);
        // Measuring and laying out the list at a fixed size makes it create its rows. Without
        // this, getChildAt finds no children.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(known, list.getAdapter().getItemCount());

        int row = 0;
        // Rows are matched by the GRNBundleInfo tag on each view holder. This relies on "crm_home"
        // being among the rows laid out in 1080x1920.
        while (!"crm_home".equals(((GRNBundleInfo) ((ViewHolder) list.getChildViewHolder(list.getChildAt(row))).getTag()).bundleName)) {
            row++;
        }
        list.getChildAt(row).findViewById(R.id.developerToolRNDevDeleteBtn).performClick();
        // Moves the main looper 200 ms forward, so work the click posted with a delay of up to
        // that long has run.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(bundles.getPackageInfoMap().containsKey("crm_home"));
        assertEquals(known - 1, list.getAdapter().getItemCount());
    }

    @Test
    public void aChangedBundleIsKeptForTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(app).setTag("guagua"));
        }
        GRNBundleManager.getInstance().addOrUpdate("crm_orders", new GRNBundleInfo("crm_orders"));

        // what the next start reads back (GRNBundleManager's own preferences)
        java.util.Set<String> stored = com.torsavex.awesome.utils.android.SPUtil.getInstance(app, "grn_bundle_config")
                .getPreferences().getStringSet("list", new java.util.HashSet<>());
        // The stored set is searched as text, so the name is found even if entries hold more than
        // the bare name.
        assertTrue(stored.toString().contains("crm_orders"));
    }
}
