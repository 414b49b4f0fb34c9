/*
 * Hands a bound service's IBinder from the connection callback to a waiting caller through a
 * one-slot blocking queue; getBinder may be called once per instance and blocks until
 * onServiceConnected supplies the binder.
 */
package cn.shuzilm.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

final class AIClient$AC implements ServiceConnection {
   boolean a = false;
   private final LinkedBlockingQueue b = new LinkedBlockingQueue(1);

   public IBinder getBinder() throws InterruptedException {
      if (this.a) {
         throw new IllegalStateException();
      } else {
         this.a = true;
         return (IBinder)this.b.take();
      }
   }

   public void onServiceConnected(ComponentName name, IBinder binder) {
      AIClient.access$10400(this.b, binder);
   }

   public void onServiceDisconnected(ComponentName name) {
   }
}
