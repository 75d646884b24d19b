package com.example.savefromNew.core.utils

import app.filebrowser.WebStores

/**
 * True exactly when WebStores.isStoreAvailable() is; nothing else feeds this check.
 */
object UpdateCheck {
    /**
     * Store builds are updated by their store, so the forced self-update is off there.
     */
    fun isDisabled(): Boolean = WebStores.isStoreAvailable()
}
