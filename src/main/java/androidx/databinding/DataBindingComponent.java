package androidx.databinding;

/**
 * The data-binding compiler writes this interface for each app, with one getter per class whose
 * instance binding adapters the layouts use. The app's layouts use static adapters only, so it has
 * none.
 */
public interface DataBindingComponent {
}
