/*
 * Declares the typed view fields and the title variable for a data-binding layout with two
 * LottieAnimationViews, a ProgressBar, a Barrier and three TextViews. The concrete subclass fills
 * these fields from the mapped view array and implements setTitle. The static inflate overloads
 * hand the layout id to ViewDataBinding.inflateInternal, which picks the implementation through
 * the given or default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieLoadingBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final LottieAnimationView lottieLoading;

  @NonNull
  public final LottieAnimationView lottieSuccess;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView7;

  /**
   * Last value passed to setTitle. It is read only when bindings are executed, so a change reaches
   * the views after the next rebind.
   */
  protected String mTitle;

  protected LottieLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier1, TextView textView8, LottieAnimationView loadingLottie,
      LottieAnimationView lottieRight, ProgressBar progressBar3, TextView textView3,
      TextView textView7) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier1 = barrier1;
    this.textView8 = textView8;
    this.lottieLoading = loadingLottie;
    this.lottieSuccess = lottieRight;
    this.progressBar = progressBar3;
    this.textView3 = textView3;
    this.textView7 = textView7;
  }

  /**
   * Implementations store the value, mark it dirty and schedule a rebind rather than updating
   * views at once.
   */
  public abstract void setTitle(@Nullable String title);

  @NonNull
  public static LottieLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is passed to the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LottieLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root. The returned binding's field views come
    // from the layout with the id given here.
    return ViewDataBinding.<LottieLoadingBinding>inflateInternal(inflater, 2131493271, root, attachToRoot, component);
  }
}
