/*
 * Wraps a Baidu LocationClient. The constructor accepts the privacy terms, initializes the map SDK
 * and creates the client with a cached default option. Callers register a
 * BDAbstractLocationListener and then start and stop updates. setOption stops a running client
 * before swapping options and leaves it stopped. The lock serializes construction with start and
 * stop.
 */
package com.cylavik.im.main.utils.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;

public class LocationService {
	private LocationClient client = null;
	private LocationClientOption option,defaultOption;
	private Object lock = new Object();

	public LocationService(Context context) {
		synchronized (lock) {
			if(client == null) {
				// Privacy consent for both SDKs is given before SDKInitializer.initialize and
				// before the LocationClient is created.
				SDKInitializer.setAgreePrivacy(context, true);
				/**
				* 同意定位SDK隐私协议，在初始化之前调用
				*/
				LocationClient.setAgreePrivacy(true);
				SDKInitializer.initialize(context);
				client = new LocationClient(context);
				client.setLocOption(getDefaultOption());
			}
		}
	}

	/**
	 * A null option returns false and changes nothing; otherwise a running client is stopped and
	 * not restarted, so start must be called again.
	 */
	public boolean setOption(LocationClientOption option) {
		boolean isSuccess = false;
		if (option != null) {
			if (client.isStarted())
				client.stop();
			this.option = option;
			client.setLocOption(option);
			isSuccess = true;
		}
		return isSuccess;
	}
	
	/**
	 * Built on first call and then reused: high-accuracy mode, bd09ll coordinates, one fix every
	 * 3000 ms, with address, description, POI list and GPS enabled.
	 */
	public LocationClientOption getDefaultOption() {
		if(defaultOption == null) {
			defaultOption = new LocationClientOption();

			defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
			defaultOption.setCoorType("bd09ll");//返回的定位结果坐标系
			  
			int span = 3000;
			defaultOption.setScanSpan(span);//发起定位请求的间隔，单位ms
			defaultOption.setIsNeedAddress(true);//需要地址信息
			defaultOption.setIsNeedLocationDescribe(true);//需要地址描述
			defaultOption.setNeedDeviceDirect(false);//不需要设备方向结果
			defaultOption.setLocationNotify(false);
			defaultOption.setIgnoreKillProcess(true);//stop时不杀死定位进程

			defaultOption.setIsNeedLocationDescribe(true);
			defaultOption.setIsNeedLocationPoiList(true);//需要POI结果
			defaultOption.SetIgnoreCacheException(false);
			defaultOption.setOpenGps(true);//开启Gps定位
			defaultOption.setIsNeedAltitude(false);//不需要海拔信息
		}
		return defaultOption;
	}

	/**
	 * Returns false without registering anything when the listener is null.
	 */
	public boolean registerListener(BDAbstractLocationListener listener) {
		boolean isSuccess = false;
		if(listener != null) {
			client.registerLocationListener(listener);
			isSuccess = true;
		}
		return isSuccess;
	}

	public void unregisterListener(BDAbstractLocationListener listener) {
		if(listener != null) {
			client.unRegisterLocationListener(listener);
		}
	}
	
	/**
	 * Does nothing when the client is already started, so repeated calls do not restart it.
	 */
	public void start() {
		synchronized (lock) {
			if(client != null && !client.isStarted()) {
				client.start();
			}
		}
	}
	
	public void stop() {
		synchronized (lock) {
			if(client != null && client.isStarted()) {
				client.stop();
			}
		}
	}
}
