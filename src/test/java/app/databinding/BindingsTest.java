/*
 * Inflates layouts in a themed context and exercises the generated data-binding and view-binding
 * classes. One test checks that a bound variable reaches its view only after
 * executePendingBindings. Another uses reflection on a list of binding class names, calling bind
 * or inflate on each. The last wires a real view model, built from throwing proxies, and checks
 * that flipping an observable flag re-renders the row states.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ralrivan.BR;
import com.ralrivan.R;

import java.lang.reflect.InvocationTargetException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
  /**
   * Wrapping the application in AppTheme makes theme attributes used by the layouts resolve.
   */
  private final Context context =
      new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
  private final LayoutInflater inflater = LayoutInflater.from(context);

  @Test
  public void loadingDialogShowsTheBoundTitleAfterPendingBindingsRun() {
    View root = inflater.inflate(R.layout.dialogfragment_service_delay, null);
    // Binds the generated implementation directly to the inflated root with no
    // DataBindingComponent; DataBindingUtil.getBinding later confirms it was registered on that
    // root.
    LottieLoadingBinding binding = new LottieLoadingBindingImpl(null, root);

    assertTrue(binding.setVariable(BR.title, "3"));
    // setVariable alone leaves the text empty; the view changes only once pending bindings run.
    assertEquals("", binding.textView7.getText().toString());
    binding.executePendingBindings();

    assertEquals(context.getString(R.string.waiting_title_format, "3"), binding.textView7.getText().toString());
    assertEquals(binding, androidx.databinding.DataBindingUtil.getBinding(root));
  }

  /** Each view binding finds the views it needs in its layout, or bind() throws. */
  @Test
  public void viewBindingsFindTheirViewsInTheirLayouts() throws Exception {
    // Each pair is a class name and a layout resource name; that layout is inflated separately and
    // handed to the static bind.
    String[][] bindOnly = {{"LinearMessageBinding", "linear_message"}, {"LinearRootBinding", "linear_root"},
        {"LottieImageBinding", "lottie_image"}, {"LottieLayoutBinding", "lottie_layout"},
        {"ShimmerSkeletonBinding", "shimmer_skeleton"}, {"ThumbnailBinding", "thumbnail"},
        {"FrameRootBinding", "splash_main"}};
    for (String[] b : bindOnly) {
      // getIdentifier returns 0 for an unknown name, so inflate throws and the test fails there.
      int layout = context.getResources().getIdentifier(b[1], "layout", context.getPackageName());
      // bind is static, so invoke takes null as its receiver; a missing view comes out as an
      // InvocationTargetException that fails the test.
      Class.forName("app.databinding." + b[0]).getMethod("bind", View.class).invoke(null, inflater.inflate(layout, null));
    }
    String[] inflated = {"CameraPreviewBinding", "ContentPanelBinding", "DetailScrollBinding", "DortalorFormBinding",
        "FlexGuidelineBinding", "FragmentContainerBinding", "FragmentHostBinding", "FrameContainerBinding",
        "FrameLayoutPairBinding", "FrameMessageBinding", "HeaderPanelBinding", "ImagePairBinding",
        "ImageTextItemBinding", "ItemDetailBinding", "ItemSettingsBinding", "OptionInfoBinding",
        "PagerIndicatorBinding", "ProductDetailBinding", "ScrollableDetailBinding", "TabbedScreenBinding",
        "ScannerSheetBinding", "ActivityDortaLorCalendarGuideBinding", "databinding.SnackbarBinding",
        "databinding.WCareSymptomBinding", "com.ralrivan.presentation.dortalor.widget.period.WidgetSettingBinding"};
    for (String name : inflated) {
      // Names containing a dot are taken as fully qualified; the rest get the app.databinding
      // prefix.
      Class<?> c = Class.forName(name.contains(".") ? name : "app.databinding." + name);
      try {
        Object binding;
        try {
          // Tries the one-argument inflate first, then falls back to the three-argument form with
          // a throwaway parent and attachToParent false.
          binding = c.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
        } catch (NoSuchMethodException e) {
          binding = c.getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class, boolean.class)
              .invoke(null, inflater, new FrameLayout(context), false);
        }
        assertNotNull(name, binding);
      } catch (InvocationTargetException e) {
        // Unwraps the reflection exception so the failure names the binding and shows the real
        // cause.
        throw new AssertionError(name, e.getTargetException());
      }
    }
  }

  @SuppressWarnings("unchecked")
  private static <T> T unused(Class<T> type) {
    // Every call on the proxy throws with the method's name, so the view model can hold these
    // dependencies but the test fails loudly if binding touches any of them.
    return (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        (proxy, method, args) -> { throw new UnsupportedOperationException(method.getName()); });
  }

  @Test
  public void periodRecordRowsFollowTheirViewModelFlags() {
    View root = inflater.inflate(R.layout.fragment_dortalor_period_record, null);
    ContentBinding binding = new ContentBindingImpl(null, root);
    app.symptoms.PersonalWidgetViewModel viewModel = new app.symptoms.PersonalWidgetViewModel(
        unused(com.ralrivan.data.repository.DortalorRepository.class), unused(analytics.store.ReportingApi.class),
        new app.misc.LoginSyncUseCase(unused(com.ralrivan.data.repository.ProfileRepository.class),
            unused(com.ralrivan.data.repository.SyncRepository.class)));
    binding.setViewModel(viewModel);
    binding.executePendingBindings();
    // With the flag still unset, the fifth view starts unselected.
    assertFalse(binding.fifthView.isSelected());

    // Setting the observable only marks the binding dirty, which hasPendingBindings confirms
    // before the views are re-rendered.
    viewModel.isConfirmEnabled().set(true);
    assertTrue(binding.hasPendingBindings());
    binding.executePendingBindings();

    // With the flag on, the fifth view and the sixth text are selected and the text turns bold,
    // while the sixth row stays unselected.
    assertTrue(binding.fifthView.isSelected());
    assertTrue(binding.sixthText.isSelected());
    assertEquals(android.graphics.Typeface.BOLD, binding.sixthText.getTypeface().getStyle());
    assertFalse(binding.sixthRow.isSelected());
  }
}
