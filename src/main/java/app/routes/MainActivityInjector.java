/*
 * Injection entry point that receives the MainActivity to populate.
 */
package app.routes;

import com.ralrivan.presentation.home.MainActivity;

public interface MainActivityInjector {
   void inject(MainActivity activity);
}
