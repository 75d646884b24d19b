package app.prefs

/**
 * Marker interface with no members; PrefsManager implements it.
 */
interface PrefsApi
