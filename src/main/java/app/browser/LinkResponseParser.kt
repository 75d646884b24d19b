/*
 * Handles the text returned for a page link: it either reports a failure type to analytics or
 * turns the response into groups of DownloadObject and hands them to the browser view. Known
 * failure phrases are matched first. Otherwise the host of the presenter's current URL picks how
 * the data is read. Some hosts go to DownloadPageParser.parseDownloadGroups, while others are read
 * here as Gson JSON, filling the parser's items list for each entry and adding it to the parser's
 * groups list.
 */
package app.browser

import android.util.Log
import app.download.parser.DownloadPageParser
import app.prefs.PrefsManager
import app.filebrowser.WebStores
import app.utils.UrlUtils
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.db.downloads.DownloadObject
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.MalformedURLException
import java.net.URL

class LinkResponseParser(private val browser: BrowserFragment): (String)->Unit
{
  override fun invoke(data: String) {
    val presenter = browser.presenter
    // This is turned off before any branch runs, so it stays off for both failure and success
    // responses.
    presenter.httpServer.callbackEnabled = false
    fun sendErrorEvent(error: String) {
      presenter.analyticsManager.dispatchEvent(R.string.event_main_screen_link_na, mapOf("error_type" to error, "domain" to UrlUtils.getDomain(presenter.currentUrl)))
    }

    when {
      // Checks run in order and the first phrase found wins, so a response containing both "login
      // required" and "country restriction" is reported as "login required". These branches only
      // send the event and never update the view.
      data.contains("\"blacklist\":true") -> sendErrorEvent("blacklisted")
      data.contains("offline live stream") -> sendErrorEvent("offline stream")
      data.contains("login required") -> sendErrorEvent("login required")
      data.contains("video unplayable") -> sendErrorEvent("video unplayable")
      data.contains("country restriction") -> sendErrorEvent("country restriction")
      data.contains("country binding") -> sendErrorEvent("country binding")
      data.contains("The download link not found") -> sendErrorEvent("The download link not found")

      else -> {
        run {
          presenter.analyticsManager.dispatchEvent(R.string.event_main_screen_link_processed, mapOf("domain" to UrlUtils.getDomain(presenter.currentUrl)))
          val host = try {
            val url = if (!presenter.currentUrl.startsWith("http://") && !presenter.currentUrl.startsWith("https://")) "http://" + presenter.currentUrl else presenter.currentUrl
            URL(url).host
          } catch (e: MalformedURLException) {
            e.printStackTrace()
            // If parsing still fails, the whole current URL stands in as the host, so the
            // substring checks below run against it instead.
            presenter.currentUrl
          }

          val parser = DownloadPageParser()
          // The host, not the full URL, becomes the page URL stored in each DownloadObject built
          // in this file.
          parser.pageUrl = host
          // Branches test substrings in this order and the first match wins, so a host containing
          // both "vk" and "1tv" takes the vk path.
          val downloadGroups: List<List<DownloadObject>> = when {
            host.contains("youtu") -> {
              val prefsManager = App.storage as PrefsManager
              // Because && binds tighter, this reads as !store || (geo set && geo not in/us). With
              // a store available, geo "de" parses the data, while geo "us" or no geo yields
              // pendingGroups.
              if (!WebStores.isStoreAvailable() || (prefsManager.getGeo() != null) && (!prefsManager.getGeo().equals("in", ignoreCase = true) && !prefsManager.getGeo().equals("us", ignoreCase = true))) {
                parser.parseDownloadGroups(data)
              } else {
                parser.pendingGroups
              }
            }
            host.contains("vimeo") -> parser.parseDownloadGroups(data)
            host.contains("soundcloud") -> {
              // A response starting with '[' is a JSON array of entries.
              if (data.startsWith('[')) {
                val element = JsonParser().parse(data)
                if (element.toString() != "") {
                  val array = element.asJsonArray
                  // Each top-level entry gets a fresh items list that becomes one group, so N
                  // entries give N groups.
                  array.forEachIndexed { index, _ ->
                    parser.items = ArrayList()
                    val entry = array[index].asJsonObject
                    val urls = entry["url"].asJsonArray
                    val metas = entry["meta"].asJsonObject
                    urls.forEachIndexed { urlId, _ ->
                      when (array[index].asJsonObject["url"].asJsonArray[urlId]) {
                        is JsonObject -> {
                          val link = urls[urlId].asJsonObject
                          // Gson's toString gives JSON text, so string values keep their quotes
                          // and are passed through stripQuotes before use.
                          val finalUrl = link["url"].toString()
                          val mime = link["name"].toString()
                          val noAudio = link.toString().contains("no_audio")
                          val title = metas["title"].toString()
                          val duration = metas["duration"].toString()
                          // For these entries the subtitle and thumbnail slots get an empty string
                          // and the size is 0.
                          parser.items.add(DownloadObject(parser.stripQuotes(finalUrl), parser.pageUrl, parser.stripQuotes(mime), parser.stripQuotes(""), noAudio, false, parser.stripQuotes(title), parser.stripQuotes(""), 0, parser.stripQuotes(duration),false))
                        }
                      }
                    }
                    parser.groups.add(parser.items)
                  }
                }
                parser.groups
              } else {
                parser.parseDownloadGroups(data)
              }
            }
            host.contains("vk") -> parser.parseDownloadGroups(data)
            host.contains("1tv") -> {
              // Unlike soundcloud and instagram, a response not starting with '[' is not parsed
              // here; it falls back to pendingGroups.
              if (data.startsWith('[')) {
                val element = JsonParser().parse(data)
                if (element.toString() != "") {
                  val array = element.asJsonArray
                  array.forEachIndexed{ index, _ ->
                    parser.items = ArrayList()
                    val entry = array[index].asJsonObject
                    // Entries without an action array are skipped and add no group.
                    if (entry["action"] != null) {
                      val action = entry["action"].asJsonArray
                      val meta = entry["meta"].asJsonObject
                      action.forEachIndexed{ _, el ->
                        val link = el.asJsonObject
                        val title = link["name"].toString()
                        val subtitle = link["subname"].toString()
                        // The link comes from the attr object's data-copy value rather than from a
                        // url field.
                        val finalUrl = link["attr"].asJsonObject["data-copy"].toString()
                        val noAudio = link.toString().contains("no_audio")
                        val thumb = entry["thumb"].toString()
                        val pageTitle = meta["title"].toString()
                        if (entry["action"] != null) parser.items.add(DownloadObject(parser.stripQuotes(finalUrl), parser.pageUrl, parser.stripQuotes(title), parser.stripQuotes(subtitle), noAudio, false, parser.stripQuotes(pageTitle), parser.stripQuotes(thumb), 0, parser.stripQuotes(""),false))
                      }
                      parser.groups.add(parser.items)
                    }
                  }
                }
                parser.groups
              } else {
                parser.pendingGroups
              }
            }
            // The ntv and vesti responses are read as a single JSON object with no '[' check, and
            // every link goes into one group.
            host.contains("ntv") -> {
              val element = JsonParser().parse(data)
              if (element.toString() != "") {
                val entry = element.asJsonObject
                val meta = entry["meta"].asJsonObject
                val action = entry["url"].asJsonArray
                action.forEachIndexed{ _, el ->
                  val link = el.asJsonObject
                  val finalUrl = link["url"].toString()
                  val title = link["name"].toString()
                  val subtitle = link["subname"].toString()
                  val noAudio = link.toString().contains("no_audio")
                  val pageTitle = meta["title"].toString()
                  val thumb = entry["thumb"].toString()
                  val duration = meta["duration"].toString()
                  parser.items.add(DownloadObject(parser.stripQuotes(finalUrl), parser.pageUrl, parser.stripQuotes(title), parser.stripQuotes(subtitle), noAudio, false, parser.stripQuotes(pageTitle), "http:" + thumb.substring(1, thumb.length - 1), 0, parser.stripQuotes(duration),false))
                }
                parser.groups.add(parser.items)
              }
              parser.groups
            }
            host.contains("vesti") -> {
              val element = JsonParser().parse(data)
              if (element.toString() != "") {
                val entry = element.asJsonObject
                val meta = entry["meta"].asJsonObject
                // Unlike ntv, vesti links sit under action and take their address from attr's
                // data-copy, and the duration is left empty.
                val action = entry["action"].asJsonArray
                action.forEachIndexed{ _, el ->
                  val link = el.asJsonObject
                  val title = link["name"].toString()
                  val subtitle = link["subname"].toString()
                  val finalUrl = link["attr"].asJsonObject["data-copy"].toString()
                  val noAudio = link.toString().contains("no_audio")
                  val pageTitle = meta["title"].toString()
                  val thumb = entry["thumb"].toString()
                  parser.items.add(DownloadObject(parser.stripQuotes(finalUrl), parser.pageUrl, parser.stripQuotes(title), parser.stripQuotes(subtitle), noAudio, false, parser.stripQuotes(pageTitle), parser.stripQuotes(thumb), 0, parser.stripQuotes(""),false))
                }
                parser.groups.add(parser.items)
              }
              parser.groups
            }
            host.contains("instagram") -> {
              if (data.startsWith('[')) {
                val element = JsonParser().parse(data)
                if (element.toString() != "") {
                  val array = element.asJsonArray
                  array.forEachIndexed{ id, _ ->
                    parser.items = ArrayList()
                    val entry = array[id].asJsonObject
                    val meta = entry["meta"].asJsonObject
                    // Thumbnail and duration are optional here and default to an empty string when
                    // missing.
                    val thumb = if (entry["thumb"] != null) entry["thumb"].toString() else ""
                    val pageTitle = meta["title"].toString()
                    val duration = if (meta["duration"] != null) meta["duration"].toString() else ""
                    val urls = entry["url"] as JsonArray
                    urls.forEachIndexed{ urlId, _ ->
                      val link = urls[urlId].asJsonObject
                      val finalUrl = link["url"].toString()
                      val quality = link["name"].toString()
                      // Subname and filesize are looked up only when the link's JSON text contains
                      // that word. Otherwise the name is empty and the size is 0.
                      val name = if (link.toString().contains("subname")) link["subname"].toString() else ""
                      val filesize = if (link.toString().contains("filesize")) link["filesize"].toString().toLong() else 0L
                      val noAudio = link.toString().contains("no_audio")
                      parser.run { items.add(DownloadObject(stripQuotes(finalUrl), pageUrl, stripQuotes(quality), stripQuotes(name), noAudio, false, stripQuotes(pageTitle), stripQuotes(thumb), filesize, stripQuotes(duration),false)) }
                    }
                    parser.groups.add(parser.items)
                  }
                }
                parser.groups
              } else {
                parser.parseDownloadGroups(data)
              }
            }
            host.contains("facebook") -> parser.parseDownloadGroups(data)
            host.contains("dailymotion") -> parser.parseDownloadGroups(data)
            else -> {
              // Hosts matching none of the checks get pendingGroups and a debug log.
              Log.d("AAAAA", "incorrect url!")
              parser.pendingGroups
            }
          }
          // This event and the view update run for every non-failure response, even when the
          // resulting list is empty.
          presenter.analyticsManager.dispatchEvent(R.string.event_main_screen_vidacha_link, mapOf("domain" to UrlUtils.getDomain(presenter.currentUrl)))
          presenter.viewState.showDownloadOptions(downloadGroups)
        }
      }
    }
  }
}
