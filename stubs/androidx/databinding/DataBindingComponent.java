// Stands in for androidx.databinding.DataBindingComponent of the data-binding runtime (not served
// by any registry; databinding-common lacks it).
package androidx.databinding;

/** Supplies binding adapters that need an instance; this app declares none. */
public interface DataBindingComponent {
}
