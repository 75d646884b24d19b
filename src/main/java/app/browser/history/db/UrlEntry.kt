/*
 * Pairs a mutable URL string with a title that may be null.
 */
package app.browser.history.db

class UrlEntry(@JvmField var mUrl: String,
               @JvmField var title: String?)
