package com.brabetor.core.data

class UserInfo(var name: String = "", var username: String = "", var password: String = "", var portalUrl: String = "")

/** A saved login, shown on the profile list. */
data class Profile(val name: String, val userName: String, val password: String, val portalUrl: String)

/** Where the portal serves its streams. */
class ServerInfo(val url: String, val port: String, val serverProtocol: String)

class VodInfo(val genre: String?, val releasedate: String?, val plot: String?, val rating: String?, val trailer: String?)
