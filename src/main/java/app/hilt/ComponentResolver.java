/*
 * Static lookup that asks the resolver held on GuidedSignInMapperContract for a component for the
 * given context and returns it as a LocationManager2.
 */
package app.hilt;

import app.daggerinternal.MapperContract;
import app.daggerinternal.ValueExtractor;
import location2.LocationManager2;

import android.content.Context;

public abstract class ComponentResolver implements MapperContract {
   public static LocationManager2 resolveComponent(Context context) {
      Object resolved = GuidedSignInMapperContract.resolver.resolveComponent(context);
      // The cast throws ClassCastException if the extracted value is not a LocationManager2.
      return (LocationManager2) ValueExtractor.extract(resolved);
   }
}
