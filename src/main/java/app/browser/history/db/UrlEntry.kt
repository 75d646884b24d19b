package app.browser.history.db

/**
 * Title is nullable, so an entry can hold a URL with no title.
 */
class UrlEntry(var mUrl: String,
               var title: String?)
