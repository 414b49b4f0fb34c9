/*
 * Holds one snapshot of app, screen, OS and device values, gathered once in the constructor from
 * PackageUtil, ScreenUtil, DeviceUtil, CPUUtil and platform APIs. DeviceInfoManager builds it
 * during initialize() and reads its package-visible fields directly. The manager also writes
 * deviceId, androidId and screenInches later, and advertisingId is filled only when collectOnInit
 * is true or fetchAdvertisingId() runs.
 */
package com.torsavex.awesome.deviceinfo;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;

import com.torsavex.awesome.utils.android.CPUUtil;
import com.torsavex.awesome.utils.android.DeviceUtil;
import com.torsavex.awesome.utils.android.PackageUtil;
import com.torsavex.awesome.utils.android.PermissionUtil;
import com.torsavex.awesome.utils.android.ScreenUtil;

import java.util.TimeZone;

@SuppressWarnings("ALL")
class DeviceInfoModel {

    /**
     * 设备标识
     */
    String deviceId;

    /**
     * androidId
     */
    public String androidId;

    /**
     * 设备唯一标识，硬件序列号
     */
    public String deviceSerial;

    /**
     * 磁盘总空间
     */
    public long totalMemory;
    /**
     * 磁盘空闲空间
     */
    public long availableMemory;

    /**
     * versionCode
     */
    public int versionCode;

    /**
     * 应用版本名称
     */
    public String versionName;

    /**
     * 唯一ID
     */
    public String uuid;

    /**
     * 时区
     */
    public String timeZoneName;

    /**
     * 应用包名称
     */
    public String packageName;
    /**
     * 屏幕宽度
     */
    public int screenWidth;
    /**
     * 屏幕高度
     */
    public int screenHeight;

    /**
     * 屏幕寸数
     */
    public double screenInches;
    /**
     * 像素密度
     */
    public float density;

    /**
     * device dpi
     */
    public int dpi;

    /**
     * 系统版本号
     */
    public String release;

    /**
     * 升级版本与当前基线版本差异的增量编译ID
     */
    public String incremental;

    /**
     * 固件SDK版本
     */
    public int sdkInt;

    /**
     * 蓝牙名称
     */
    public String bluetoothName;

    /**
     * 硬件id
     */
    public String hardwareId;

    /**
     * 用户自定义系统型号
     */
    public String deviceModel;

    /**
     * IME
     */
    public String imei;

    /**
     * Mac地址
     */
    public String macAddress;

    /**
     * Cpu信息
     */
    public String cpuInfo;

    /**
     * CpuAbi信息
     */
    public String cpuAbi;

    /**
     * 是否模拟器
     */
    public boolean isEmulator;

    /**
     * 是否root
     */
    public boolean isRooted;

    /**
     * 是否平板
     */
    public boolean isProxy;

    /**
     * Null until fetchAdvertisingId() runs; each call replaces it.
     */
    public String advertisingId;

    /**
     * context
     */
    private Context context;

    /**
     * All values are read once here, so screen size follows the orientation at construction time
     * and a later rotation does not change it.
     */
    public DeviceInfoModel(Context context, DeviceInfoManager.Builder builder) {
        this.context = context;
        versionName = PackageUtil.getVersionName();
        versionCode = PackageUtil.getVersionCode();
        packageName = this.context.getPackageName();
        // In landscape the utility's height and width are swapped: if getScreenWidth() gives 2400
        // and getScreenHeight() gives 1080, screenWidth is 1080 and screenHeight 2400.
        if (!ScreenUtil.isPortrait()) {
            screenWidth = ScreenUtil.getScreenHeight();
            screenHeight = ScreenUtil.getScreenWidth();
        } else {
            screenWidth = ScreenUtil.getScreenWidth();
            screenHeight = ScreenUtil.getScreenHeight();
        }
        density = ScreenUtil.getDensity();
        dpi = ScreenUtil.getDensityDpi();
        release = Build.VERSION.RELEASE;
        sdkInt = Build.VERSION.SDK_INT;
        incremental = Build.VERSION.INCREMENTAL;
        deviceModel = DeviceUtil.getManufacturer();
        imei = DeviceUtil.getBrand();
        macAddress = DeviceUtil.getModel();
        // The name is read only when both permissions are granted and a default adapter exists;
        // otherwise bluetoothName stays null.
        if (PermissionUtil.hasPermission(Manifest.permission.BLUETOOTH) && PermissionUtil.hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                bluetoothName = bluetoothAdapter.getName();
            }
        }

        cpuInfo = CPUUtil.getPrimaryAbi();
        deviceSerial = DeviceUtil.getTotalMemoryLabel();
        totalMemory = DeviceUtil.getBootTimeMillis();
        availableMemory = DeviceUtil.getElapsedRealtime();
        uuid = DeviceUtil.getUserAgent();
        // false picks the standard-time name and SHORT the abbreviated form in the default locale,
        // e.g. PST rather than Pacific Standard Time.
        timeZoneName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        isEmulator = DeviceUtil.isEmulator();
        isRooted = DeviceUtil.isRooted();
        isProxy = DeviceUtil.isTablet();
        // With collectOnInit false, advertisingId stays null until DeviceInfoManager.refresh()
        // calls fetchAdvertisingId().
        if (builder.isCollectOnInit()) {
            fetchAdvertisingId();
        }
    }


    /**
     * 获取广告Id
     */
    protected void fetchAdvertisingId() {
        advertisingId = DeviceUtil.getAndroidId();

    }
}
