/*
 * Switches audio between the loudspeaker and the earpiece from proximity sensor readings while
 * recorded audio is playing or a call is active. This does not happen while a USB audio device, a
 * wired headset or a Bluetooth headset is present. start fetches the system services and registers
 * the sensor listener, and stop unregisters it. setSpeakerOn uses the AudioManager fetched in
 * start, so start must run before setSpeakerOn.
 */
package com.cylavik.im.main.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.rtc.RtcManager;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

public class AudioModeManager {
	private AudioManager audioManager;
	private UsbManager usbManager;
	private Activity activity;
	private SensorManager sensorManager;
	private Sensor proximitySensor;
	/**
	 * This is updated only when an event is actually handled. Because it starts at 0, the first
	 * sensor event is always handled at once.
	 */
	private long lastSensorTime = 0;
	private static final String TAG = AudioModeManager.class.getSimpleName();

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, and
	 * that is where delayed events run.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 17){
				handleSensorEvent((SensorEvent)msg.obj);
			}
		}
	};

	private SensorEventListener sensorListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			if (audioManager == null)
				return;
			// Events close together are debounced. With one event handled at t=0, an event at 500
			// ms is queued for 600 ms. An event at 550 ms then replaces it and runs at 650 ms, so
			// only the latest reading in a burst is applied.
			if (System.currentTimeMillis() - lastSensorTime > 1000){//两次sensor事件间隔大于1S，为单次操作，直接消费掉
				handleSensorEvent(event);
			}else{//两次操作间隔小于1S，延迟处理
				// Dropping any pending delayed event ensures that only the newest reading is
				// handled.
				handler.removeMessages(17);
				Message msg = Message.obtain();
				msg.what = 17;
				msg.obj = event;
				handler.sendMessageDelayed(msg,100);
			}

		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};

	private boolean hasUsbAudioDevice(){
		if(usbManager == null){
			return false;
		}
		try{
			HashMap<String, UsbDevice> devices = usbManager
					.getDeviceList();
			// Every device, configuration and interface is scanned, and the first interface of the
			// USB audio class returns true.
			for (Map.Entry<String, UsbDevice> entry : devices.entrySet()) {
				UsbDevice device = entry.getValue();
				if(device != null){
					for (int i = 0; i < device.getConfigurationCount(); i++) {
						UsbConfiguration config = device.getConfiguration(i);
						if(config != null){
							for (int j = 0; j < config.getInterfaceCount(); j++) {
								UsbInterface intf = config.getInterface(j);
								if(intf != null
										&& UsbConstants.USB_CLASS_AUDIO == intf
										.getInterfaceClass()) {
									Log.i(TAG,"has usb audio device");
									return true;
								}
							}
						}
					}
				}

			}
		}catch (Exception e){
			// A failure during the scan is logged and treated as no USB audio device.
			Log.printErrStackTrace(TAG,e,"");
		}
		Log.i(TAG,"have no usb audio device");
		return false;
	}

	private void handleSensorEvent(SensorEvent event){
		lastSensorTime = System.currentTimeMillis();
		// With any headset present the sensor is ignored, so audio routing is left as it is.
		if (hasUsbAudioDevice() || hasWiredHeadset() || isBluetoothHeadsetConnected()) {
			Log.i(TAG,"耳机已插入，设置距离传感器失效");
			return;
		}
		if (AudioRecorderUtils.getInstance().isPlaying() || RtcManager.isPlaying() || RtcManager.isInCall()) {
			// A reading at the sensor's maximum range means nothing is near, so audio goes to the
			// loudspeaker. A closer reading switches to the earpiece.
			if (event.values[0] >= proximitySensor.getMaximumRange()) {
				setSpeakerOn(true);
			} else {
				setSpeakerOn(false);
				if (AudioRecorderUtils.getInstance().isPlaying()){
					// After the switch to the earpiece, startPlayback is called on the recorder
					// when it is playing.
					AudioRecorderUtils.getInstance().startPlayback();
				}
			}
		} else {
			// When nothing is playing and no call is active, the speaker is always turned back on.
			setSpeakerOn(true);
		}
	}

	private boolean hasWiredHeadset() {
		boolean hasDevice = false;
		if(audioManager == null){
			return hasDevice;
		}
		AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
		for (AudioDeviceInfo deviceInfo : devices) {

			// Both input and output devices are scanned, and either wired headphone type counts.
			if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
					|| deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
				hasDevice = true;
			}
		}
		return hasDevice;
	}

	public boolean isBluetoothHeadsetConnected() {
		boolean result = false;
		try {
			// Any state other than disconnected, such as connecting or disconnecting, counts as
			// connected. A device without a Bluetooth adapter makes getDefaultAdapter return null,
			// and the exception that follows gives false.
			result = ((BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothHeadset.HEADSET)
					!= BluetoothHeadset.STATE_DISCONNECTED));
		} catch (Exception e) {
			Log.printErrStackTrace(TAG,e,"");
		}
		return result;
	}

	public AudioModeManager(Activity activity) {
		this.activity = activity;
	}

	public void start() {
		audioManager =(AudioManager) MainApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
		usbManager = (UsbManager) MainApplication.getInstance().getSystemService(Context.USB_SERVICE);
		sensorManager = (SensorManager) MainApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);
		// Without a sensor manager or a proximity sensor nothing is registered. audioManager is
		// still set, so setSpeakerOn can still be called.
		if (sensorManager == null){
			return;
		}
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		if (proximitySensor == null)
			return;

		sensorManager.registerListener(sensorListener,
				proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void setSpeakerOn(boolean isSpeeakerOn) {
		if (isSpeeakerOn) {
			audioManager.setSpeakerphoneOn(true);
			audioManager.setMode(AudioManager.MODE_NORMAL);
			// Setting STREAM_MUSIC to its own current volume leaves the loudness unchanged.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
		} else {
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			// In earpiece mode the voice call stream is raised to its maximum volume.
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
		}
	}

	public void stop() {
		// The listener is unregistered here, but a delayed event already queued on the handler can
		// still run afterwards.
		if (sensorManager != null && sensorListener != null)
			sensorManager.unregisterListener(sensorListener);
	}
}
