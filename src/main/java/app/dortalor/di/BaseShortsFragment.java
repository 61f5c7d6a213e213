package app.dortalor.di;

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
    implements Xa.c_2 {

    /**
     * Created once by ensureContext and never cleared, so it keeps the context from the first
     * attach.
     */
    private ContextWrapper contextWrapper;
    private boolean contextChecked;

  private volatile Va.g_2 componentManager;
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
    Xa.d_2.d(
        contextWrapper == null || Va.g_2.e(contextWrapper) == activity,
        "onAttach called multiple times with different Context! " +
            "Hilt Fragments should not be retained.");
    ensureContext();
    injectOnce();
  }

  private void ensureContext() {
    if (contextWrapper == null) {
      contextWrapper = Va.g_2.b(
          super.getContext(), /* Fragment= */ this);
      contextChecked = Ra.a_2.a(super.getContext());
    }
  }

  public final Va.g_2 getComponentManager() {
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
  protected Va.g_2 createComponentManager() {
    return new Va.g_2(this);
  }

  /**
   * The component from d() must implement ShortsFragmentInjector, and Xa.e_2.a(this) must return a
   * ShortsFragment; otherwise the casts throw ClassCastException.
   */
  protected void injectOnce() {
    if (!injected) {
      injected = true;
      ((ShortsFragmentInjector) d())
          .inject((com.ralrivan.presentation.dortalor.shorts.ShortsFragment)
              Xa.e_2.a(this));
    }
  }

  @Override
  public final Object d() {
    return getComponentManager().d();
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
    // Ua.a_2.b is given the fragment's default factory, and its result becomes the factory for
    // this fragment's view models.
    return Ua.a_2.b(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned with the context from Va.g_2.c, so views inflated here get that
    // context instead of the base inflater's.
    return baseInflater.cloneInContext(
        Va.g_2.c(baseInflater, /* Fragment= */ this));
  }
}
