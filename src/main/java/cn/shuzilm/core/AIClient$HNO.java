/*
 * Wraps a binder as an IInterface; getID turns it into a AIClient$HI$u$d and registers a
 * AIClient$gid callback tied to the same AIClient, doing nothing for a null binder and printing
 * any exception.
 */
package cn.shuzilm.core;

import android.os.IBinder;
import android.os.IInterface;

final class AIClient$HNO implements IInterface {
   private IBinder b;
   final AIClient a;

   public AIClient$HNO(AIClient client, IBinder binder) {
      this.a = client;
      this.b = binder;
   }

   public IBinder asBinder() {
      return this.b;
   }

   public void getID() {
      try {
         if (this.b == null) {
            return;
         }

         IInterface localInterface = this.b.queryLocalInterface(AIClient.access$8100(this.a, AIClient.W));
         AIClient$HI$u$d service;
         // queryLocalInterface returns an object only when the binder lives in this process;
         // otherwise a new AIClient$HI$u$d is built around the remote binder.
         if (localInterface != null && localInterface instanceof AIClient$HI$u$d) {
            service = (AIClient$HI$u$d)localInterface;
         } else {
            service = new AIClient$HI$u$d(this.b);
         }

         service.b(new AIClient$gid(this.a));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
