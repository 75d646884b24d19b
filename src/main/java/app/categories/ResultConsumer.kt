package app.categories

import app.constants.CategoriesBadges
import v.b.h.c

class ResultConsumer<T>(
    val owner :  CategoriesFragment
) : c<T> {

    override fun a(badges: T) {
        // The unchecked cast means a value that is not CategoriesBadges throws before setupTabs
        // runs.
        owner.badges = badges as CategoriesBadges
        owner.setupTabs()
    }
}
