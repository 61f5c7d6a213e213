package app.dortalor;

/** Injects the "back to the period tracker's home" page; its Hilt base casts the fragment component to this. */
public interface DortalorServiceInjector {
    void injectDortaLorFragment(DortaLorFragment fragment);
}
