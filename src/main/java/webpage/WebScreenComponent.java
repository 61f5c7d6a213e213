package webpage;

import com.ralrivan.presentation.web.WebScreenActivity;

/** Injects a WebScreenActivity; WebScreenBase casts the activity component to this. */
public interface WebScreenComponent {
    void injectWebScreen(WebScreenActivity activity);
}
