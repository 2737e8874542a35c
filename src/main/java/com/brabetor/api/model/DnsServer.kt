package com.brabetor.api.model

/** A portal the user can log in to, as listed in the app config. */
class DnsServer(val name: String, val portalUrl: String)
