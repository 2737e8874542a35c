/*
 * Loads the bundled config and then the stored session when the process starts, before any
 * activity reads them.
 */
package com.brabetor.ltq

import android.app.Application
import app.common.ConfigHolder
import com.brabetor.core.common.SessionStore

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        ConfigHolder.load(this)
        SessionStore.init(this)
    }
}
