/*
 * Static setter that writes a LocationRepository into an ItemWebViewFragment's repository field.
 */
package app.lanrobex;

import com.ralrivan.data.repository.LocationRepository;

public abstract class RepositoryBinder {
   public static void bindRepository(ItemWebViewFragment fragment, LocationRepository repository) {
      fragment.repository = repository;
   }
}
