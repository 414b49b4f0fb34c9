/*
 * Keeps the long-link server address in static fields. The address is an IP, either resolved by
 * DNS or read from a private SharedPreferences store, plus a comma-separated port list that is put
 * in random order. prepareLongLinkIp resolves and stores the IP once, in the background.
 * initLongLinkAddress then loads the stored values, or built-in defaults, into the fields that
 * getLongLinkIp and getLongLinkPorts return. Preference access needs GlobalProvider.context to be
 * set; without it, reads return null and writes do nothing.
 */
package com.cylavik.im.wrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cylavik.im.wrapper.util.GlobalProvider;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GGEnviroment {

  /**
   * Set while a background lookup runs, so overlapping calls start only one thread.
   */
  private static boolean connecting;

  private static String longLinkIp;
  private static int[] longLinkPorts;

  public interface Callback {
    void onReady();
  }

  public static void prepareLongLinkIp(final Callback callback) {
    // When an IP is already stored, no lookup happens and the callback runs at once on the calling
    // thread.
    if (!TextUtils.isEmpty(getPreference("LONG_LINK_IP_LIST_IP"))){
      callback.onReady();
      return;
    }

    // A call made while a lookup is running returns without ever invoking its own callback.
    if (connecting){
      return;
    }
    connecting = true;

    Thread thread = new Thread(new Runnable() {

      @Override
      public void run() {
        String ip = resolveHost("longlink.example");
        putPreference("LONG_LINK_IP_LIST_IP", ip);

        // The callback is posted to the main thread, and connecting is cleared on the worker
        // thread right after the post.
        new Handler(Looper.getMainLooper()).post(() -> {
          notifyReady(callback);
        });
        connecting = false;
      }

      private void notifyReady(Callback callback) {
        callback.onReady();
      }
    });

    thread.start();
  }

  /**
   * Any lookup failure leaves the built-in fallback address as the result.
   */
  public static String resolveHost(String host){
    String ip = "203.0.113.52";
    try {
      ip = InetAddress.getByName(host).getHostAddress();
    }catch (Exception ignored){
    }
    return ip;
  }

  public static String getPreference(String key){
    if (GlobalProvider.context == null){
      return null;
    }

    SharedPreferences preferences = GlobalProvider.context.getSharedPreferences("GG_ENVIRONMENT_LONG_LINK", Context.MODE_PRIVATE);
    return preferences.getString(key, "");
  }

  public static void putPreference(String key, String value){
    if (GlobalProvider.context == null){
      return;
    }

    SharedPreferences preferences = GlobalProvider.context.getSharedPreferences("GG_ENVIRONMENT_LONG_LINK", Context.MODE_PRIVATE);
    SharedPreferences.Editor edit = preferences.edit();
    edit.putString(key, value);
    edit.apply();
  }

  public static String getLongLinkIp() {
    if (TextUtils.isEmpty(longLinkIp)){
      initLongLinkAddress(null, null);
    }
    return longLinkIp;
  }

  public static int[] getLongLinkPorts() {
    return longLinkPorts;
  }

  /**
   * Returns a random permutation of 0..length-1 by drawing from a shrinking list; for example,
   * length 3 may give [2,0,1].
   */
  private static int[] shuffleIndices(int length){
    int[] indices = new int[length];
    List<Integer> list = new ArrayList<>();
    for (int i=0; i<length; i++){
      list.add(i);
    }

    for (int i=0; i<length; i++){
      int index = new Random().nextInt(list.size());
      indices[i] = list.get(index);
      list.remove(index);
    }
    return indices;
  }

  public static void initLongLinkAddress(String ip, String port){
    if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)){
      ip = getPreference("LONG_LINK_IP_LIST_IP");
      port = getPreference("LONG_LINK_IP_LIST_PORT");
    }
    if (TextUtils.isEmpty(ip)){
      ip = "203.0.113.52";
    }
    if (TextUtils.isEmpty(port)){
      port = "8017,8018,8019,8020,8021,8022";
    }
    longLinkIp = ip;
    String[] portArray = port.split(",");
    int length = portArray.length;

    int[] indices = shuffleIndices(length);

    longLinkPorts = new int[length];
    for (int i=0; i<length; i++){
      // Each entry is parsed as an int, so a non-numeric entry throws NumberFormatException.
      longLinkPorts[i] = Integer.valueOf(portArray[indices[i]]);
    }
  }

  public static void saveLongLinkAddress(String ip, String port){
    putPreference("LONG_LINK_IP_LIST_IP", ip);
    putPreference("LONG_LINK_IP_LIST_PORT", port);
  }
}
