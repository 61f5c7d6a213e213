/*
 * Keeps a per-install random ID in SharedPreferences and creates it on the first request. The
 * class is also registered as a Firebase component that requires AppDependency and Context.
 */
package app.mlkit;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.UUID;

public class InstanceIdStore {
   protected final Context context;
   /**
    * Component registration: both dependencies must be present, and instances come from
    * InstanceIdComponentFactory.
    */
   public static final Component COMPONENT = Component.builder(InstanceIdStore.class)
           .add(Dependency.required(AppDependency.class))
           .add(Dependency.required(Context.class))
           .factory(new InstanceIdComponentFactory()).build();

   public InstanceIdStore(Context context) {
      this.context = context;
   }

   /**
    * Synchronized so two first calls on this instance cannot both miss the stored value and save
    * different UUIDs.
    */
   public synchronized String getInstanceId() {
      SharedPreferences preferences = this.getPreferences();
      String string = preferences.getString("ml_sdk_instance_id", null);
      if (string != null) {
         return string;
      } else {
         string = UUID.randomUUID().toString();
         // apply writes to disk asynchronously but updates the in-memory preferences at once, so
         // later reads return this ID.
         preferences.edit().putString("ml_sdk_instance_id", string).apply();
         return string;
      }
   }

   protected final SharedPreferences getPreferences() {
      // Mode 0 is Context.MODE_PRIVATE.
      return this.context.getSharedPreferences("com.google.mlkit.internal", 0);
   }
}
