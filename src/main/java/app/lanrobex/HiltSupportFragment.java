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

import androidx.fragment.app.q_2;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base for fragments that wrap their context, create one component lazily, and inject the
 * DortaLorHomeTabFragment subclass once on first attach.
 */
public abstract class HiltSupportFragment extends q_2 implements GeneratedComponentOwner {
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
      // The first attach passes because no wrapper exists yet. A re-attach to a different activity
      // fails checkState.
      boolean hasValidActivity = wrapper == null || ComponentManager.unwrapActivity(wrapper) == activity;
      ComponentPreconditions.checkState(hasValidActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContext();
      this.injectIfNeeded();
   }

   /**
    * Package-private, so only classes in this package can extend it.
    */
   HiltSupportFragment() {
   }

   private void ensureContext() {
      // Built once; later attaches reuse the first wrapper and parent-context flag.
      if (this.contextWrapper == null) {
         this.contextWrapper = ComponentManager.createContextWrapper(super.getContext(), this);
         this.hasParentContext = ContextUtils.hasParentContext(super.getContext());
      }

   }

   public final ComponentManager getComponentManager() {
      ComponentManager existing = this.componentManager;
      if (existing == null) {
         Object lock = this.componentLock;
         // Double-checked under componentLock; the volatile field ensures a single manager that is
         // visible fully built to other threads.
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
         // Flag set first, so a repeated onAttach does not inject twice; a failed injection is not
         // retried.
         this.injected = true;
         FragmentInjector injector = (FragmentInjector)this.generatedComponent();
         DortaLorHomeTabFragment fragment = (DortaLorHomeTabFragment)ComponentContextResolver.resolve(this);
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
      // Null when detached unless the first context had a parent; otherwise the wrapper, created
      // on demand.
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
