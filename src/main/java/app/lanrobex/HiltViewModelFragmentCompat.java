/*
 * Counterpart of HiltViewModelFragment on BaseWebFragment whose injection step differs. Here
 * injectIfNeeded casts the component to HostInjector and injects this instance as a
 * WebViewFragment. As before, ensureContext wraps the base context once on attach and the
 * component manager is created lazily under a lock. The injected flag and the wrapper null check
 * make any later attach a no-op, apart from the Activity overload's same-activity check.
 */
package app.lanrobex;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.webfragment.BaseWebFragment;
import app.webfragment.BaseWebViewModel;

public abstract class HiltViewModelFragmentCompat<VM extends BaseWebViewModel> extends BaseWebFragment<VM> implements GeneratedComponentManagerHolder {
   /**
    * Lazily built Hilt wrapper of the base context, returned by getContext after creation.
    */
   private ContextWrapper contextWrapper;
   /**
    * Lets getContext hand out the wrapper when the base context is already null.
    */
   private boolean hasParentContext;
   /**
    * Volatile so the lock-free read in componentManager never sees a half-built manager.
    */
   private volatile FragmentComponentManager componentManager;
   private final Object componentLock = new Object();
   /**
    * One-way flag: once set, injectIfNeeded returns without doing anything.
    */
   private boolean injected = false;

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.ensureContext();
      this.injectIfNeeded();
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrapper = this.contextWrapper;
      // First attach passes because no wrapper exists; a later attach must come from the same
      // activity or checkState throws.
      boolean hasValidActivity = wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity;
      Preconditions.checkState(hasValidActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContext();
      this.injectIfNeeded();
   }

   private void ensureContext() {
      if (this.contextWrapper == null) {
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   public final FragmentComponentManager componentManager() {
      FragmentComponentManager existing = this.componentManager;
      // Fast path skips the lock once the manager exists; the re-read under the lock stops a
      // second manager from being created.
      if (existing == null) {
         Object lock = this.componentLock;
         synchronized(lock) {
            existing = this.componentManager;
            if (existing == null) {
               existing = this.createComponentManager();
               this.componentManager = existing;
            }
         }
      }

      return existing;
   }

   protected FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   protected void injectIfNeeded() {
      if (!this.injected) {
         // Marked before injecting, so an exception from HostInjector.inject is not retried on a
         // later attach.
         this.injected = true;
         HostInjector injector = (HostInjector)this.generatedComponent();
         WebViewFragment fragment = (WebViewFragment)UnsafeCasts.unsafeCast(this);
         injector.inject(fragment);
      }

   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public Context getContext() {
      Context base = super.getContext();
      // Null only when detached and the fix flag is off; otherwise the wrapper is built if needed
      // and returned.
      if (base == null && !this.hasParentContext) {
         return null;
      } else {
         this.ensureContext();
         return this.contextWrapper;
      }
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      ViewModelProvider.Factory delegate = super.getDefaultViewModelProviderFactory();
      // Hilt's fragment factory wraps the inherited one as its delegate.
      return DefaultViewModelFactories.getFragmentFactory(this, delegate);
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
      // The clone's context wraps the base inflater's context, so views inflated with it get the
      // Hilt wrapper.
      Context hiltContext = FragmentComponentManager.createContextWrapper(baseInflater, this);
      return baseInflater.cloneInContext(hiltContext);
   }
}
