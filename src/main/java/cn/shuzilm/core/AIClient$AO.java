/*
 * Reads one string from a content provider on behalf of the owning AIClient. The no-argument a()
 * invokes ContentProviderClient.call and keeps the result only when the returned bundle's "code"
 * is 0. a(int) runs a cursor query chosen by type and takes the "value" column of the first row.
 * Both catch every Throwable and return null on failure, a missing provider or an empty result.
 */
package cn.shuzilm.core;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;

class AIClient$AO {
   private Context d;
   private int[] b;
   private int[] e;
   private int[] c;
   final AIClient a;

   AIClient$AO(AIClient client, Context context) {
      this.a = client;
      this.b = new int[]{};
      this.e = new int[]{};
      this.c = new int[]{};
      this.d = context;
   }

   final String a() {
      String result = null;

      try {
         Uri uri = Uri.parse(AIClient.access$8100(this.a, AIClient.F));
         ContentProviderClient client = this.d.getContentResolver().acquireContentProviderClient(uri);
         if (client == null) {
            return null;
         }

         // The provider method name comes from this.e, passed through the same accessor that built
         // the URI from AIClient.F.
         BaseBundle bundle = client.call(AIClient.access$8100(this.a, this.e), null, null);
         client.close();
         if (bundle == null) {
            return null;
         }

         if (bundle.getInt("code", -1) == 0) {
            result = bundle.getString("");
         }
      } catch (Throwable ignored) {
         ;
      }

      return result;
   }

   final String a(int type) {
      String result = null;

      try {
         Cursor cursor;
         Uri uri;
         if (type == 4) {
            // Type 4 skips the query on SDK level 27 and below, leaving cursor null so the method
            // returns null.
            if (Build.VERSION.SDK_INT <= 27) {
               cursor = null;
            } else {
               uri = Uri.parse(AIClient.access$8100(this.a, this.b));
               cursor = this.d.getContentResolver().query(uri, null, null, null, null);
            }
         } else if (type == 5) {
            uri = Uri.parse(AIClient.access$8100(this.a, AIClient.D));
            // Type 5 passes one selection argument built from this.c; any type other than 4 or 5
            // also yields null.
            cursor = this.d.getContentResolver().query(uri, null, null, new String[]{AIClient.access$8100(this.a, this.c)}, null);
         } else {
            cursor = null;
         }

         if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToNext()) {
               result = cursor.getString(cursor.getColumnIndex("value"));
            }

            cursor.close();
         }
      } catch (Throwable ignored) {
         ;
      }

      return result;
   }

}
