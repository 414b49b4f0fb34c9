/*
 * Drives the app-market and new-staff-service presenters against ApiServer, which answers service
 * paths with canned JSON and records the requests. A Calls recorder stands in for each view and
 * lets the test wait for a named callback and read its arguments. The first market test loads page
 * 0, then page 1, then adds an app, checking the flattened row string after each refreshDisplay.
 * The staff test checks the shown app and the sent form, and that a new presenter still returns
 * the app.
 */
package com.cylavik.im.main.presenter.fragment;

import static org.junit.Assert.assertEquals;

import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.presenter.contract.fragment.AppMarketContract;
import com.cylavik.im.main.presenter.contract.fragment.NewStaffServiceContract;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.model.remote.api.INewWorkspaceService;
import com.cylavik.im.model.remote.api.IWsStaffService;
import com.cylavik.im.model.remote.bean.StaffAppBean;
import com.cylavik.im.model.remote.bean.Workspace3Apps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** App market: added apps, a "can add" row, then the rest; an empty later page ends the list; an added app is marked installed; a first page with no added apps lists the addable ones; the new-staff service's apps are shown and cached. */
@RunWith(RobolectricTestRunner.class)
public class WorkspacePresentersTest {

    /**
     * Flattens the display list into one line: view type 1 becomes "+", type 2 becomes "end", and
     * any other row becomes its app id plus status, with "|" when it has no divider. For example,
     * apps a and b with status 0, the second without a divider, followed by a type-1 row, give "a0
     * b0| +".
     */
    private static String rows(List<Workspace3Apps> apps) {
        StringBuilder s = new StringBuilder();
        for (Workspace3Apps app : apps) {
            s.append(app.getViewType() == 1 ? "+" : app.getViewType() == 2 ? "end" : app.getAppId() + app.getStatus()
                    + (app.isShowDivider() ? "" : "|")).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void theMarketListsAddedThenAddableAppsAndAnAddMarksTheApp() throws Exception {
        UiRun.agreedAndLoggedIn();
        ApiServer.Calls calls = new ApiServer.Calls();
        AppMarketPresenter presenter = new AppMarketPresenter();
        presenter.attachView(calls.view(AppMarketContract.View.class));
        try (ApiServer api = new ApiServer(INewWorkspaceService.class)) {
            api.ok("/workspace3/market", "{\"yes\":[{\"appId\":\"a\",\"status\":0,\"showDivider\":true},{\"appId\":\"b\",\"status\":0,\"showDivider\":true}],"
                    + "\"no\":[{\"appId\":\"c\",\"status\":1,\"showDivider\":true}]}");
            presenter.loadMarket(0);
            calls.waitFor("refreshDisplay");
            // Added apps come first with only the last one losing its divider, then the add row,
            // then addable c with status 1 and no divider. The JSON sent showDivider true for
            // every app.
            assertEquals("a0 b0| + c1|", rows(presenter.getDisplayApps()));
            // A non-empty first page leaves loading more allowed.
            assertEquals(true, calls.waitFor("canLoadMore")[0]);

            api.ok("/workspace3/market", "{\"yes\":[],\"no\":[]}");
            // An empty later page appends the end row, turns loading more off and still records
            // page 1 as the current page.
            presenter.loadMarket(1);
            calls.waitFor("refreshDisplay");
            assertEquals("a0 b0| + c1| end", rows(presenter.getDisplayApps()));
            assertEquals(false, calls.waitFor("canLoadMore")[0]);
            assertEquals(1, presenter.getPage());

            // The add endpoint answers with a null body, and the success toast and refresh still
            // follow.
            api.ok("/workspace3/add", "null");
            presenter.addToWorkspace("c");
            calls.waitFor("refreshDisplay");
            assertEquals("已添加到工作台", calls.waitFor("showToast")[0]);
            // Only c's status changes, from 1 to 0, in place; the row order and the end row stay
            // as they were.
            assertEquals("a0 b0| + c0| end", rows(presenter.getDisplayApps()));
            // The add request's body carries the chosen app id.
            assertEquals(true, api.requests.get("/workspace3/add").getBody().readUtf8().contains("c"));
        }
    }

    @Test
    public void aFirstPageWithNoAddedAppsListsTheAddableOnes() throws Exception {
        UiRun.agreedAndLoggedIn();
        ApiServer.Calls calls = new ApiServer.Calls();
        AppMarketPresenter presenter = new AppMarketPresenter();
        presenter.attachView(calls.view(AppMarketContract.View.class));
        try (ApiServer api = new ApiServer(INewWorkspaceService.class)) {
            // The answer has no "yes" key at all, so the list starts with the add row and holds no
            // added apps.
            api.ok("/workspace3/market", "{\"no\":[{\"appId\":\"c\",\"status\":1,\"showDivider\":true}]}");
            presenter.loadMarket(0);
            calls.waitFor("refreshDisplay");
            assertEquals("+ c1|", rows(presenter.getDisplayApps()));
        }
    }

    @Test
    public void theNewStaffServiceAppsAreShownAndKeptForTheNextVisit() throws Exception {
        UiRun.agreedAndLoggedIn();
        ApiServer.Calls calls = new ApiServer.Calls();
        NewStaffServicePresenter presenter = new NewStaffServicePresenter();
        presenter.attachView(calls.view(NewStaffServiceContract.View.class));
        try (ApiServer api = new ApiServer(IWsStaffService.class)) {
            api.ok("/getApps/v2", "[{\"id\":\"1\",\"appName\":\"Onboarding\",\"type\":1}]");
            presenter.loadStaffApps();
            List<?> shown = (List<?>) calls.waitFor("showApps")[0];
            assertEquals("Onboarding", ((StaffAppBean) shown.get(0)).appName);
            // The request form includes clientType=ANDROID.
            assertEquals(true, api.requests.get("/getApps/v2").getBody().readUtf8().contains("clientType=ANDROID"));
        }
        // This is checked after the server is closed and with a new presenter instance, so the app
        // cannot come from a fresh request or from the first presenter's fields.
        assertEquals("Onboarding", new NewStaffServicePresenter().getApps().get(0).appName); // from the cache
    }
}
