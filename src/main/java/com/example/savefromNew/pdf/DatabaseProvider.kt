/*
 * Supplies the Database from Koin, resolved through the given component, each time it is invoked.
 */
package com.example.savefromNew.pdf

import android.content.ComponentCallbacks
import com.example.savefromNew.common.db.Database
import org.koin.android.ext.android.getKoin

class DatabaseProvider(private val callbacks: ComponentCallbacks) : () -> Database {
    override fun invoke(): Database = callbacks.getKoin().get<Database>()
}
