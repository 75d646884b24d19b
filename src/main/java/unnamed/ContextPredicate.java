/*
 * Filters RxJava streams by whether the owning CategoriesFragment currently returns a non-null
 * Context; the emitted value itself is never examined.
 */
package unnamed;

import android.content.Context;

import app.categories.CategoriesFragment;

import io.reactivex.functions.Predicate;

public final class ContextPredicate<T> implements Predicate<T> {
    public final int kind;
    public final CategoriesFragment owner;

    public ContextPredicate(int kind, CategoriesFragment owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // io.reactivex.functions.Predicate
    public final boolean test(T value) {
        boolean hasContext = false;
        // Kinds 0 through 3 all run the same check and give the same answer, so the kind only has
        // to be in that range; any other value reaches throw null, which raises a
        // NullPointerException.
        if (kind != 0) {
            if (kind == 1) {
                Context context = this.owner.getContext();
                if (context != null) {
                    return true;
                }
                return false;
            } else if (kind == 2) {
                Context context2 = this.owner.getContext();
                if (context2 != null) {
                    return true;
                }
                return false;
            } else if (kind == 3) {
                Context context3 = this.owner.getContext();
                if (context3 != null) {
                    return true;
                }
                return false;
            } else {
                throw null;
            }
        } else {
            // getContext is called on each test, so the answer follows the fragment's state at the
            // moment of each emission.
            Context context4 = this.owner.getContext();
            if (context4 != null) {
                hasContext = true;
            }
            return hasContext;
        }
    }
}
