package app.lanrobex;

import app.hiltcontext.ContextUtils;
import app.hiltviewmodel.ViewModelFactories;
import app.hiltmanagers.ComponentManager;
import app.hiltinternal.ComponentContextResolver;
import app.hiltinternal.ComponentPreconditions;
import app.hiltinternal.GeneratedComponentOwner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.webfragment.BaseWebFragment;
import app.webfragment.BaseWebViewModel;

/**
 * Base for fragments that wrap their context, create one component lazily, and inject the concrete
 * subclass once on first attach.
 */
public abstract class HiltViewModelFragmentCompat<VM extends BaseWebViewModel> extends BaseWebFragment<VM> implements GeneratedComponentOwner {
   private ContextWrapper contextWrapper;
   private boolean hasParentContext;
   private volatile ComponentManager componentManager;
   private final Object componentLock = new Object();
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
      // The first attach passes because the wrapper is still null. Any later attach must be to the
      // same activity, or checkState fails.
      boolean hasValidActivity = wrapper == null || ComponentManager.unwrapActivity(wrapper) == activity;
      ComponentPreconditions.checkState(hasValidActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContext();
      this.injectIfNeeded();
   }

   private void ensureContext() {
      // Created once; later attaches keep the first wrapper and parent-context flag.
      if (this.contextWrapper == null) {
         this.contextWrapper = ComponentManager.createContextWrapper(super.getContext(), this);
         this.hasParentContext = ContextUtils.hasParentContext(super.getContext());
      }

   }

   public final ComponentManager getComponentManager() {
      ComponentManager existing = this.componentManager;
      if (existing == null) {
         Object lock = this.componentLock;
         // Double-checked under componentLock with a volatile field, so only one manager is
         // created and other threads see it fully built.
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

   protected ComponentManager createComponentManager() {
      return new ComponentManager(this);
   }

   protected void injectIfNeeded() {
      if (!this.injected) {
         // Set before injecting, so a second onAttach skips it. If injection throws, it is not
         // retried.
         this.injected = true;
         HostInjector injector = (HostInjector)this.generatedComponent();
         WebViewFragment fragment = (WebViewFragment)ComponentContextResolver.resolve(this);
         injector.inject(fragment);
      }

   }

   @Override
   public final Object generatedComponent() {
      return this.getComponentManager().generatedComponent();
   }

   @Override
   public Context getContext() {
      Context base = super.getContext();
      // Null when detached unless the first context had a parent; otherwise the wrapper, built if
      // needed.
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
      return ViewModelFactories.wrapFactory(this, delegate);
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
      Context hiltContext = ComponentManager.createInflaterContext(baseInflater, this);
      return baseInflater.cloneInContext(hiltContext);
   }
}
