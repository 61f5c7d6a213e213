/*
 * Inflates the alarm-box empty layout with the app theme and binds it through
 * TelriLorCategoryEmptyBindingImpl directly, with no parent view or activity. Two models are set
 * in turn, each followed by executePendingBindings. The second set of assertions therefore checks
 * that a new model rebinds the same views.
 */
package binding;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.ralrivan.R;
import com.ralrivan.feature.telrilor.domain.model.TelriLorListCategoryEmptyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelriLorCategoryEmptyBindingTest {
  @Test
  public void emptyPanelHidesItsButtonOnlyForAnEmptyButtonTextAndRebindsOnANewModel() {
    View root = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        .inflate(R.layout.alarm_box_list_empty, null);
    TelriLorCategoryEmptyBinding binding = new TelriLorCategoryEmptyBindingImpl(null, root);

    // The third argument is the button text; here it is empty, so the button must be hidden.
    binding.setModel(new TelriLorListCategoryEmptyInfo("No alarms", "Nothing yet", "", "", "ALL", true));
    // Bound values are only applied to the views when this runs.
    binding.executePendingBindings();
    assertEquals("No alarms", binding.title.getText().toString());
    assertEquals(View.GONE, binding.actionButton.getVisibility());

    // Only the button text and the body text differ from the first model.
    binding.setModel(new TelriLorListCategoryEmptyInfo("No alarms", "Turn on push", "Settings", "", "ALL", true));
    binding.executePendingBindings();
    assertEquals(View.VISIBLE, binding.actionButton.getVisibility());
    assertEquals("Settings", binding.actionButton.getText().toString());
  }
}
