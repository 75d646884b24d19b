/*
 * Stores the combined CategoriesBadges on the owning CategoriesFragment, then has it rebuild its
 * tabs with them.
 */
package app.categories

import app.constants.CategoriesBadges
import io.reactivex.functions.Consumer

class ResultConsumer<T>(
    val owner :  CategoriesFragment
) : Consumer<T> {

    override fun accept(badges: T) {
        owner.badges = badges as CategoriesBadges
        owner.setupTabs()
    }
}
