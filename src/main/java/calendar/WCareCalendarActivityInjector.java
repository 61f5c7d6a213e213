package calendar;

import com.ralrivan.presentation.dortalor.calendar.DortaLorCalendarActivity;

/** Injects a DortaLorCalendarActivity; DortaLorCalendarBase casts the activity component to this. */
public interface WCareCalendarActivityInjector {
    void injectDortaLorCalendarActivity(DortaLorCalendarActivity activity);
}
