/*
 * Fragment base that routes its context, layout inflater and default ViewModel factory through
 * Hilt's FragmentComponentManager. Either onAttach overload first builds the wrapping context
 * through ensureContext and then runs injectIfNeeded. That method takes the generated component
 * from the lazily created manager, casts it to FragmentInjector and passes this fragment cast to
 * DortaLorHomeTabFragment. The contextWrapper null check and the injected flag mean a repeated
 * attach runs neither step again. The Activity overload also rejects an attach to a different
 * activity.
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

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base for fragments that wrap their context, create one component lazily, and inject the
 * DortaLorHomeTabFragment subclass once on first attach.
 */
public abstract class HiltSupportFragment extends Fragment implements GeneratedComponentManagerHolder {
   /**
    * Built once by ensureContext around the base context; getContext returns it in place of that
    * context.
    */
   private ContextWrapper contextWrapper;
   /**
    * Read by getContext: when true, the wrapper is still returned after the base context has
    * become null.
    */
   private boolean hasParentContext;
   /**
    * Volatile so the unlocked first read in componentManager sees a fully constructed manager.
    */
   private volatile FragmentComponentManager componentManager;
   private final Object componentLock = new Object();
   /**
    * Nothing in this class resets it, so injection happens at most once per instance.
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
      // True on first attach, when no wrapper exists yet; after that, the wrapper's activity must
      // be this same activity or checkState throws.
      boolean hasValidActivity = wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity;
      Preconditions.checkState(hasValidActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContext();
      this.injectIfNeeded();
   }

   HiltSupportFragment() {
   }

   private void ensureContext() {
      if (this.contextWrapper == null) {
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   public final FragmentComponentManager componentManager() {
      FragmentComponentManager existing = this.componentManager;
      // Double-checked locking: the re-read under componentLock stops two threads from each
      // creating a manager.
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
         // Set before inject runs, so if inject throws, a later attach does not retry.
         this.injected = true;
         FragmentInjector injector = (FragmentInjector)this.generatedComponent();
         DortaLorHomeTabFragment fragment = (DortaLorHomeTabFragment)UnsafeCasts.unsafeCast(this);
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
      // After detach the base context is null, and null is returned unless hasParentContext was
      // set.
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
      return DefaultViewModelFactories.getFragmentFactory(this, delegate);
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
      // The base inflater is cloned around a Hilt wrapper of its own context, so views inflated
      // with the clone get that wrapper.
      Context hiltContext = FragmentComponentManager.createContextWrapper(baseInflater, this);
      return baseInflater.cloneInContext(hiltContext);
   }
}
