package com.brabetor.core.common

import app.common.ConfigHolder

/** The features the app config enables. */
object FeatureFlags {
    fun isEnabled(name: String) = ConfigHolder.getConfig()?.features?.contains(name) == true
}
