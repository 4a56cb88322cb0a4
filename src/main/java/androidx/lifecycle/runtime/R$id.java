/*
 * Exposes one generated integer resource id under the lifecycle runtime package.
 */
package androidx.lifecycle.runtime;

public final class R$id {
    public static final int view_tree_lifecycle_owner = 2131362493;
}
