package androidx.databinding;

/**
 * The app's binding component, which the data binding compiler writes into each app that uses
 * data binding; this app declares no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
