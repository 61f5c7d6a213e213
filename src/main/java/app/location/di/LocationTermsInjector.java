package app.location.di;

import com.ralrivan.presentation.location.LocationTermsOfUseActivity;

/**
 * 위치 이용 약관 Activity 주입을 위한 인터페이스.
 */
public interface LocationTermsInjector {
    /**
     * AppEntryPoints implements this interface, so the app component can inject the location terms
     * activity.
     */
    void inject(LocationTermsOfUseActivity activity);
}
