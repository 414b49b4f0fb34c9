package com.cylavik.im.main.app;

import com.cylavik.im.baselib.account.AccountHelper;
import com.cylavik.im.image.download.FileUtils;
import com.cylavik.im.image.storage.CloudStorageSDKClient;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.utils.ThreadPoolUtils;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.local.util.RSAUtils;

/**
 * The data-layer steps of MainApplication.initialization(), in its order, up to InitHelper. The
 * rest loads the xlog library, which a JVM loads in one class loader only: StartTest's own sandbox
 * runs the whole start.
 */
public final class StartedData {

    public static MainApplication start() {
        MainApplication app = MainApplication.getInstance();
        FileUtils.getInstance().init(app.getApplicationContext());
        AccountHelper.init(app);
        PreferenceManager.init(app);
        DataManager.getInstance().init(app);
        RSAUtils.getInstance().init(app);
        CloudStorageSDKClient.setAdapter(new GuaGuaCloudStorageSDKAdapter(app));
        ThreadPoolUtils.initExecutors();
        return app;
    }
}
