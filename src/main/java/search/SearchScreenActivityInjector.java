package search;

import com.ralrivan.presentation.search.SearchScreenActivity;

/** Injects a SearchScreenActivity; SearchScreenBase casts the activity component to this. */
public interface SearchScreenActivityInjector {
    void injectSearchScreenActivity(SearchScreenActivity activity);
}
