/*
 * Hooks a fragment into Hilt. It builds the fragment component once, under a lock, and wraps the
 * fragment's context so that context lookups reach that component. It runs inject() on the first
 * attach only, after the wrapper exists. getContext and the layout inflater both hand out the
 * wrapped context, and view models come from Hilt's fragment factory.
 */
package app.webfragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * The Hilt base of the web fragments (what Hilt generates for an {@code @AndroidEntryPoint}
 * fragment): the fragment component, its context and the Hilt view-model factory. A fragment
 * injects itself in {@link #inject()}, which runs once, when it is first attached.
 */
public abstract class BaseFragmentHilt extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Created on the first attach and kept for the fragment's life; disableGetContextFix is read
   * from that same context.
   */
  private ContextWrapper componentContext;
  private boolean disableGetContextFix;
  /**
   * Volatile with the lock gives double-checked creation, so every caller shares one manager.
   */
  private volatile FragmentComponentManager fragmentComponentManager;
  private final Object fragmentComponentLock = new Object();
  /**
   * Set before inject() runs, so a later attach or the second onAttach overload never injects
   * twice.
   */
  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    injectIfNeeded();
  }

  /**
   * In androidx, onAttach(Context) itself calls this overload when the fragment is hosted by an
   * activity, so both paths run; the null check and the injected flag make the second pass do
   * nothing.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    initializeComponentContext();
    injectIfNeeded();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  private FragmentComponentManager fragmentComponents() {
    if (fragmentComponentManager == null) {
      synchronized (fragmentComponentLock) {
        if (fragmentComponentManager == null) {
          fragmentComponentManager = new FragmentComponentManager(this);
        }
      }
    }
    return fragmentComponentManager;
  }

  private void injectIfNeeded() {
    if (!injected) {
      injected = true;
      inject();
    }
  }

  /** Fills the fragment's {@code @Inject} fields through its injector interface. */
  protected void inject() {
  }

  public GeneratedComponentManager<?> componentManager() {
    return fragmentComponents();
  }

  @Override
  public Object generatedComponent() {
    return fragmentComponents().generatedComponent();
  }

  @Override
  public Context getContext() {
    // While detached this returns null, as Fragment.getContext does, unless the flag read at
    // attach disabled that.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone lets views inflated here see the Hilt wrapper as their context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
