package unnamed;

import android.content.Context;

import app.categories.CategoriesFragment;

import io.reactivex.functions.Predicate;

/**
 * Every kind only checks whether the owning CategoriesFragment still has a Context, which filters
 * out work arriving after it has detached.
 */
public final class ContextPredicate<T> implements Predicate<T> {
    public final int kind;
    public final Object owner;

    /**
     * The owner must be a CategoriesFragment; the cast happens on each call, not here.
     */
    public ContextPredicate(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // io.reactivex.functions.Predicate
    public final boolean test(T obj) {
        int i = this.kind;
        boolean z = false;
        if (i != 0) {
            if (i == 1) {
                Context context = ((CategoriesFragment) this.owner).getContext();
                if (context != null) {
                    return true;
                }
                return false;
            } else if (i == 2) {
                Context context2 = ((CategoriesFragment) this.owner).getContext();
                if (context2 != null) {
                    return true;
                }
                return false;
            } else if (i == 3) {
                Context context3 = ((CategoriesFragment) this.owner).getContext();
                if (context3 != null) {
                    return true;
                }
                return false;
            } else {
                // Kinds outside 0 to 3 throw a NullPointerException from throw null.
                throw null;
            }
        } else {
            Context context4 = ((CategoriesFragment) this.owner).getContext();
            if (context4 != null) {
                z = true;
            }
            return z;
        }
    }
}
