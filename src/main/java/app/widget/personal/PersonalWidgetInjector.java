package app.widget.personal;

import com.ralrivan.presentation.dortalor.widget.personalmode.DortaLorPersonalWidgetReceiver;

/** Injects the personal-mode widget receiver; its base looks it up from the application component. */
public interface PersonalWidgetInjector {
    void injectDortaLorPersonalWidgetReceiver(DortaLorPersonalWidgetReceiver receiver);
}
