/*
 * Static setter that writes a LocationRepository into a WebViewFragment's repository field.
 */
package app.lanrobex;

import com.ralrivan.data.repository.LocationRepository;

public abstract class LegacyRepositoryBinder {
   public static void bindRepository(WebViewFragment fragment, LocationRepository repository) {
      fragment.repository = repository;
   }
}
