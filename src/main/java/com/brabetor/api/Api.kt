package com.brabetor.api

/** The app's API client, made with the config token. */
class Api(val token: String)
