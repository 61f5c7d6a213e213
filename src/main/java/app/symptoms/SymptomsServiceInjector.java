package app.symptoms;

/** Injects the symptom pages; their Hilt bases cast the fragment component to this. */
public interface SymptomsServiceInjector {
    void injectPeriodFragment(PeriodFragment fragment);

    void injectSymptomsFragment(SymptomsFragment fragment);
}
