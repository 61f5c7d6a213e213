package webpage;

import com.ralrivan.presentation.web.OpenPageActivity;

/** Injects a OpenPageActivity; OpenPageBase casts the activity component to this. */
public interface OpenPageComponent {
    void injectOpenPage(OpenPageActivity activity);
}
