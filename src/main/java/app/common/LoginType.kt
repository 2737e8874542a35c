package app.common

/** IS_NEW: entered on the login form, saved as a profile on success. IS_OLD: a stored user or saved profile. */
enum class LoginType { IS_NEW, IS_OLD }
