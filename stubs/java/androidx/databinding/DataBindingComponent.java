/*
 * Stand-in for androidx.databinding:databinding-runtime (no registry reachable here serves it).
 * The real one is generated with getters for binding adapters; this app has none.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
