package symptoms;

import com.ralrivan.presentation.dortalor.calendar.symptom.DortaLorSymptomActivity;

/** Injects a DortaLorSymptomActivity; DortaLorSymptomBase casts the activity component to this. */
public interface WCareSymptomActivityInjector {
    void injectDortaLorSymptomActivity(DortaLorSymptomActivity activity);
}
