package androidx.databinding;

/**
 * What the data binding compiler generates per app: the component that would hold instance
 * binding adapters. The app's layouts use none, so it has no members.
 */
public interface DataBindingComponent {
}
