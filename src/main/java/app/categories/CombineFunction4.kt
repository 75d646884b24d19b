/*
 * Merges four emitted values into one CategoriesBadges, casting each to BadgeCount; a value of any
 * other type throws ClassCastException in apply.
 */
package app.categories

import app.constants.BadgeCount
import app.constants.CategoriesBadges
import io.reactivex.functions.Function4

class CombineFunction4<T1 : Any, T2 : Any, T3 : Any, T4 : Any, R : Any> : Function4<T1, T2, T3, T4, R> {

    override fun apply(t1: T1, t2: T2, t3: T3, t4: T4): R {
        return CategoriesBadges(
            t1 as BadgeCount,
            t2 as BadgeCount,
            t3 as BadgeCount,
            t4 as BadgeCount
        ) as R
    }
}
