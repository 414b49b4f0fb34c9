/*
 * Exposes two device-identifier sources behind IGService: SZLM calls are forwarded to one
 * SZLMManager and OAID calls to one MSAManager, both built in the constructor. initIGService sets
 * both up. The SZLM side initializes and starts an asynchronous id fetch. The MSA side only
 * prepares its certificate, and applyOAIDFromMSA requests the OAID separately. The CA helpers keep
 * two strings in shared preferences under slots A and B, storing "-" in place of empty input, and
 * getCaInfo reads them back.
 */
package com.torsavex.beetle.mp.bsl.growth;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Instance;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.utils.Singleton;
import com.torsavex.beetle.mp.bsal.api.IGService;
import com.torsavex.beetle.mp.bsl.base.SharePreferenceManager;
import com.torsavex.beetle.mp.bsl.growth.channel.HuaweiChannelTrack;
import com.torsavex.beetle.mp.bsl.growth.id.MSAManager;
import com.torsavex.beetle.mp.bsl.growth.id.SZLMManager;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Service;

/**
 * 获取MSA或者数字联盟id。
 */
@AutoRegister
@Target
public class GServiceImpl implements IGService {
    /**
     * Preference keys for the two CA slots; the single-slot put and reset pick B when isB is true
     * and A otherwise.
     */
    private static final String SP_KEY_CA_A = "H5_CA_A";
    private static final String SP_KEY_CA_B = "H5_CA_B";
    /**
     * Written in place of a null or empty CA value and by every reset, and also the fallback
     * getCaInfo uses when a key was never written.
     */
    private static final String SP_KEY_CA_DEFAULT_VALUE = "-";

    /**
     * Supplies the object returned by getInstance; create() is the factory it calls.
     */
    private static final Singleton<GServiceImpl> INSTANCE = new Singleton<GServiceImpl>() {
        @Override
        protected GServiceImpl create() {
            return new GServiceImpl();
        }
    };

    /**
     * Returns the object held by INSTANCE; initialize() returns this same object rather than its
     * receiver.
     */
    @Instance
    public static GServiceImpl getInstance() {
        return INSTANCE.get();
    }

    private MSAManager mMSAManager;
    private SZLMManager mSZLMManager;

    /**
     * Both managers are built here, but neither touches its SDK until initIGService or, for SZLM,
     * a lazy accessor runs.
     */
    public GServiceImpl() {
        mMSAManager = new MSAManager();
        mSZLMManager = new SZLMManager();
    }

    private void initMSAService() {
        mMSAManager.initialize();
    }

    private void initSZLMService() {
        mSZLMManager.initialize();
        mSZLMManager.fetchSZLMId();
    }

    @Override
    public void initializeNeedGrantPolicy() {

    }

    /**
     * Returns the shared object from getInstance rather than this one; no SDK work happens here,
     * that is left to initIGService.
     */
    @NonNull
    @Override
    public Service initialize() {
        return getInstance();
    }

    @Override
    public String getSMDeviceLabel() {
        return mSZLMManager.getDeviceLabel();
    }

    @Override
    public String getSMId() {
        return mSZLMManager.getSZLMId();
    }

    @Override
    public void registerSZLMCallback(OnSZLMCallback callback) {
        mSZLMManager.registerSZLMCallback(callback);
    }

    @Override
    public void unregisterSZLMCallback(OnSZLMCallback callback) {
        mSZLMManager.unregisterSZLMCallback(callback);
    }

    @Override
    public void registerMSACallback(OnMSACallback callback) {
        mMSAManager.registerMSACallback(callback);
    }

    @Override
    public void unregisterMSACallback(OnMSACallback callback) {
        mMSAManager.unregisterMSACallback(callback);
    }

    @Override
    public void applyOAIDFromMSA() {
        mMSAManager.applyOAIDFromMSA();
    }

    @Override
    public String getOAID() {
        return mMSAManager.getOAID();
    }

    @Override
    public String getGroup() {
        return "default";
    }

    @Override
    public void addSZLMIdPoint(String param) {
        mSZLMManager.addSZLMIdPoint(param);
    }

    /**
     * Static check only: false for null, empty, "NULL_ERROR" or "-" (ignoring case); the stored id
     * is not consulted.
     */
    @Override
    public boolean isSZLMValid(String szlmid) {
        return SZLMManager.isValidSzlmId(szlmid);
    }

    /**
     * Static check only: false for null, empty or a listed placeholder value; no SDK call is made.
     */
    @Override
    public boolean isOAIDValid(String mOAID) {
        return MSAManager.isValidOaid(mOAID);
    }

    /**
     * Writes one slot only; e.g. putCaInfo(true, "") stores "-" under H5_CA_B and leaves H5_CA_A
     * untouched.
     */
    @Override
    public void putCaInfo(boolean isB, String caInfo) {
        if (isB) {
            SharePreferenceManager.getInstance(Common.getInstance().getApplicationContext()).
                    putString(SP_KEY_CA_B, TextUtils.isEmpty(caInfo)?SP_KEY_CA_DEFAULT_VALUE : caInfo);
        } else {
            SharePreferenceManager.getInstance(Common.getInstance().getApplicationContext()).
                    putString(SP_KEY_CA_A, TextUtils.isEmpty(caInfo)?SP_KEY_CA_DEFAULT_VALUE : caInfo);
        }
    }

    /**
     * Sets both slots back to "-", the same value an empty put produces, so a reader cannot tell a
     * reset slot from an empty write.
     */
    @Override
    public void resetCaInfo() {
        SharePreferenceManager.getInstance(Common.getInstance().getApplicationContext()).
                putString(SP_KEY_CA_A, SP_KEY_CA_DEFAULT_VALUE);
        SharePreferenceManager.getInstance(Common.getInstance().getApplicationContext()).
                putString(SP_KEY_CA_B, SP_KEY_CA_DEFAULT_VALUE);
    }

    @Override
    public void resetCaInfo(boolean isB) {
        if (isB) {
            SharePreferenceManager.getInstance(Common.getInstance().getApplicationContext()).
                    putString(SP_KEY_CA_B, SP_KEY_CA_DEFAULT_VALUE);
        } else {
            SharePreferenceManager.getInstance(Common.getInstance().getApplicationContext()).
                    putString(SP_KEY_CA_A, SP_KEY_CA_DEFAULT_VALUE);
        }
    }

    /**
     * Writes A then B in one call, each null or empty argument becoming "-"; e.g. ("x", null)
     * stores A="x" and B="-".
     */
    @Override
    public void putCaInfo(String caInfoA, String caInfoB) {
        SharePreferenceManager.getInstance(Common.getInstance().getApplicationContext()).
                putString(SP_KEY_CA_A, TextUtils.isEmpty(caInfoA)?SP_KEY_CA_DEFAULT_VALUE : caInfoA);
        SharePreferenceManager.getInstance(Common.getInstance().getApplicationContext()).
                putString(SP_KEY_CA_B, TextUtils.isEmpty(caInfoB)?SP_KEY_CA_DEFAULT_VALUE : caInfoB);
    }

    /**
     * Maps slot A to szlmId and slot B to oaid, so a value written with putCaInfo(false, ...)
     * appears as szlmId and one written with isB true appears as oaid.
     */
    @Override
    public CaInfo getCaInfo() {
        CaInfo caInfo = new CaInfo();
        caInfo.szlmId = SharePreferenceManager.getInstance(Common.getInstance().getApplicationContext()).
                getString(SP_KEY_CA_A, "-");
        caInfo.oaid = SharePreferenceManager.getInstance(Common.getInstance().getApplicationContext()).
                getString(SP_KEY_CA_B, "-");
        return caInfo;
    }

    /**
     * SZLM goes first: its initialize plus fetchSZLMId start the fingerprint request, whose result
     * arrives through OnSZLMCallback. MSA then only loads its library and certificate, and the
     * OAID is fetched later by applyOAIDFromMSA.
     */
    @Override
    public void initIGService() {
        initSZLMService();
        initMSAService();
    }

    /**
     * Runs a synchronous content-provider query on the calling thread and returns "" when nothing
     * usable comes back.
     */
    @Override
    public String getHuaweiChannelID() {
        return HuaweiChannelTrack.getTrackId();
    }
}
