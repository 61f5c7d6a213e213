package app.widget.viewmodel;

import com.ralrivan.presentation.dortalor.widget.period.DortaLorWidgetProvider;

/** Injects the period widget provider; BaseWidgetProvider looks it up from the application component. */
public interface WidgetViewModelInjector {
    void injectDortaLorWidgetProvider(DortaLorWidgetProvider provider);
}
