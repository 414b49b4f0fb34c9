/*
 * Receives a result bundle in go, reads one string from it and forwards it with a second built
 * string to AIClient.access$8800; code is ignored and exceptions are printed.
 */
package cn.shuzilm.core;

import android.os.Bundle;

public class AIClient$gid extends AIClient$HII$OI {
   final AIClient b;

   public AIClient$gid(AIClient client) {
      this.b = client;
   }

   public void go(int code, Bundle bundle) {
      try {
         int[] keys = {};
         String value = bundle.getString(AIClient.access$8100(this.b, keys));
         AIClient.access$8800(this.b, value, AIClient.access$8100(this.b, AIClient.X));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
