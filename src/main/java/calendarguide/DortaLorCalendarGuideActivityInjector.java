package calendarguide;

import com.ralrivan.presentation.dortalor.calendar.guide.DortaLorCalendarGuideActivity;

/** Injects a DortaLorCalendarGuideActivity; DortaLorCalendarGuideBase casts the activity component to this. */
public interface DortaLorCalendarGuideActivityInjector {
    void injectDortaLorCalendarGuideActivity(DortaLorCalendarGuideActivity activity);
}
