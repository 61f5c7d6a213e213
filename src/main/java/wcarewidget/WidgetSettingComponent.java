package wcarewidget;

import com.ralrivan.presentation.dortalor.widget.period.DortaLorWidgetSettingActivity;

/** Injects a DortaLorWidgetSettingActivity; DortaLorWidgetSettingBase casts the activity component to this. */
public interface WidgetSettingComponent {
    void injectWidgetSetting(DortaLorWidgetSettingActivity activity);
}
