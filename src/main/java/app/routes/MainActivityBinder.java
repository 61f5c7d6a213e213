/*
 * Static setters that each write one dependency into a public field of a MainActivity. Field names
 * do not always match parameter types.
 */
package app.routes;

import app.analytics.AnalyticsTracker;
import analytics.store.ApiService;
import app.di.EventLogger;
import app.braze.BrazeService;

import com.ralrivan.presentation.home.MainActivity;

import app.deeplink4.DeepLinkHandler;

public abstract class MainActivityBinder {
   /**
    * An AnalyticsTracker is stored in the appsFlyerService field.
    */
   public static void injectAppsFlyerService(MainActivity mainActivity, AnalyticsTracker tracker) {
      mainActivity.appsFlyerService = tracker;
   }

   public static void injectBrazeService(MainActivity mainActivity, BrazeService helper) {
      mainActivity.brazeService = helper;
   }

   /**
    * A DeepLinkHandler is stored in the marketingLinkTracker field.
    */
   public static void injectMarketingLinkTracker(MainActivity mainActivity, DeepLinkHandler handler) {
      mainActivity.marketingLinkTracker = handler;
   }

   /**
    * An EventLogger is stored in the oyUtmPlugIn field.
    */
   public static void injectUtmPlugIn(MainActivity mainActivity, EventLogger logger) {
      mainActivity.oyUtmPlugIn = logger;
   }

   /**
    * An ApiService is stored in the storageRepository field.
    */
   public static void injectStorageRepository(MainActivity mainActivity, ApiService service) {
      mainActivity.storageRepository = service;
   }
}
