/*
 * Reports whether the build flavor is "store" or "store2", the only two flavors that count.
 */
package app.filebrowser

import com.example.savefromNew.BuildConfig

object WebStores {
    fun isStoreAvailable(): Boolean = BuildConfig.FLAVOR == "store" || BuildConfig.FLAVOR == "store2"
}
