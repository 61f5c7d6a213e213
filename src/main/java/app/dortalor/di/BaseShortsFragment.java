package app.dortalor.di;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.webfragment.BaseWebFragment;
import app.webfragment.BaseWebViewModel;

/**
 * Shorts Fragment 베이스 클래스.
 */
public abstract class BaseShortsFragment<VM extends BaseWebViewModel>
    extends BaseWebFragment<VM>
    implements GeneratedComponentManagerHolder {

    /**
     * Created once by ensureContext and never cleared, so it keeps the context from the first
     * attach.
     */
    private ContextWrapper contextWrapper;
    private boolean contextChecked;

  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  // Ensure this Fragment is only ever injected once
  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // ensureContext and injectOnce both guard against repeats, so if both onAttach overloads run,
    // the fragment is still injected only once.
    ensureContext();
    injectOnce();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Fails fast when the fragment is attached again with a different context.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! " +
            "Hilt Fragments should not be retained.");
    ensureContext();
    injectOnce();
  }

  private void ensureContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(
          super.getContext(), /* Fragment= */ this);
      contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager componentManager() {
    // Double-checked locking with a volatile field makes concurrent first callers share one
    // manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * 컴포넌트 매니저를 생성합니다.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * The component from generatedComponent() must implement ShortsFragmentInjector, and UnsafeCasts.unsafeCast(this) must return a
   * ShortsFragment; otherwise the casts throw ClassCastException.
   */
  protected void injectOnce() {
    if (!injected) {
      injected = true;
      ((ShortsFragmentInjector) generatedComponent())
          .inject((com.ralrivan.presentation.dortalor.shorts.ShortsFragment)
              UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // With no base context this returns null unless contextChecked was set at attach, in which
    // case it returns the wrapper from the first attach.
    if ((super.getContext() == null) && !contextChecked) {
        return null;
    } else {
        ensureContext();
        return contextWrapper;
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // getFragmentFactory is given the fragment's default factory, and its result becomes the factory for
    // this fragment's view models.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned with the context from FragmentComponentManager.c, so views inflated here get that
    // context instead of the base inflater's.
    return baseInflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(baseInflater, /* Fragment= */ this));
  }
}
