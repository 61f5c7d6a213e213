package com.ralrivan.presentation.dortalor;

import com.ralrivan.presentation.dortalor.history.DortaLorHistoryScreenFragment;
import com.ralrivan.presentation.dortalor.intro.DortaLorIntroFragment;
import com.ralrivan.presentation.dortalor.join.DortalorJoinFragment;
import com.ralrivan.presentation.dortalor.news.NewsWebFragment;
import com.ralrivan.presentation.dortalor.solution.DortalorSolutionFragment;

/** Injects the period tracker's web pages (the web fragment base's fields); each casts its fragment component to this. */
public interface DortaLorWebFragmentInjector {
    void injectIntroFragment(DortaLorIntroFragment fragment);

    void injectJoinFragment(DortalorJoinFragment fragment);

    void injectNewsFragment(NewsWebFragment fragment);

    void injectSolutionFragment(DortalorSolutionFragment fragment);

    void injectHistoryFragment(DortaLorHistoryScreenFragment fragment);
}
