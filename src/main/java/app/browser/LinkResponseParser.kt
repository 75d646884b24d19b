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
  // Substring checks run in order, so the first matching marker picks the error type and no
  // download options are shown.
  override fun invoke(data: String) {
    val presenter = browser.presenter
    // Callbacks are switched off before parsing, so a response is handled once even if parsing
    // throws.
    presenter.httpServer.callbackEnabled = false
    fun sendErrorEvent(error: String) {
      presenter.analyticsManager.dispatchEvent(R.string.event_main_screen_link_na, mapOf("error_type" to error, "domain" to UrlUtils.getDomain(presenter.currentUrl)))
    }

    when {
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
          val correctUrl = try {
            val url = if (!presenter.currentUrl.startsWith("http://") && !presenter.currentUrl.startsWith("https://")) "http://" + presenter.currentUrl else presenter.currentUrl
            URL(url).host
          } catch (e: MalformedURLException) {
            e.printStackTrace()
            presenter.currentUrl
          }

          val p = DownloadPageParser()
          p.pageUrl = correctUrl
          // Hosts are matched by substring in this order, so a host containing several keys takes
          // the first branch; "ntv" is checked after "1tv".
          val downloadGroups: List<List<DownloadObject>> = when {
            correctUrl.contains("youtu") -> {
              val prefsManager = App.storage as PrefsManager
              // Youtube groups are parsed only if the store is unavailable or a known geo is
              // neither "in" nor "us"; otherwise the parser's pending groups are returned.
              if (!WebStores.isStoreAvailable() || (prefsManager.getGeo() != null) && (!prefsManager.getGeo().equals("in", ignoreCase = true) && !prefsManager.getGeo().equals("us", ignoreCase = true))) {
                p.parseDownloadGroups(data)
              } else {
                p.pendingGroups
              }
            }
            correctUrl.contains("vimeo") -> p.parseDownloadGroups(data)
            correctUrl.contains("soundcloud") -> {
              // A response starting with '[' is a JSON array of entries.
              if (data.startsWith('[')) {
                val element = JsonParser().parse(data)
                if (element.toString() != "") {
                  val array = element.asJsonArray
                  array.forEachIndexed { index, _ ->
                    p.items = ArrayList()
                    val obj = array[index].asJsonObject
                    val urls = obj["url"].asJsonArray
                    val metas = obj["meta"].asJsonObject
                    urls.forEachIndexed { urlId, _ ->
                      when (array[index].asJsonObject["url"].asJsonArray[urlId]) {
                        is JsonObject -> {
                          val st = urls[urlId].asJsonObject
                          // toString on a JsonElement keeps the JSON quotes, which stripQuotes
                          // removes afterwards.
                          val finalUrl = st["url"].toString()
                          val mime = st["name"].toString()
                          // no_audio is detected by substring anywhere in the serialized entry,
                          // not by a specific field.
                          val noAudio = st.toString().contains("no_audio")
                          val title = metas["title"].toString()
                          val dur = metas["duration"].toString()
                          p.items.add(DownloadObject(p.stripQuotes(finalUrl), p.pageUrl, p.stripQuotes(mime), p.stripQuotes(""), noAudio, false, p.stripQuotes(title), p.stripQuotes(""), 0, p.stripQuotes(dur),false))
                        }
                      }
                    }
                    p.groups.add(p.items)
                  }
                }
                p.groups
              } else {
                p.parseDownloadGroups(data)
              }
            }
            correctUrl.contains("vk") -> p.parseDownloadGroups(data)
            correctUrl.contains("1tv") -> {
              if (data.startsWith('[')) {
                val element = JsonParser().parse(data)
                if (element.toString() != "") {
                  val array = element.asJsonArray
                  array.forEachIndexed{ index, _ ->
                    p.items = ArrayList()
                    val obj = array[index].asJsonObject
                    // Entries without an "action" array are skipped and add no group.
                    if (obj["action"] != null) {
                      val action = obj["action"].asJsonArray
                      val meta = obj["meta"].asJsonObject
                      action.forEachIndexed{ _, el ->
                        val elId = el.asJsonObject
                        val title = elId["name"].toString()
                        val subtitle = elId["subname"].toString()
                        val finalUrl = elId["attr"].asJsonObject["data-copy"].toString()
                        val noAudio = elId.toString().contains("no_audio")
                        val thumb = obj["thumb"].toString()
                        val titleScr = meta["title"].toString()
                        if (obj["action"] != null) p.items.add(DownloadObject(p.stripQuotes(finalUrl), p.pageUrl, p.stripQuotes(title), p.stripQuotes(subtitle), noAudio, false, p.stripQuotes(titleScr), p.stripQuotes(thumb), 0, p.stripQuotes(""),false))
                      }
                      p.groups.add(p.items)
                    }
                  }
                }
                p.groups
              } else {
                // A non-array 1tv response yields the pending groups instead of being parsed.
                p.pendingGroups
              }
            }
            correctUrl.contains("ntv") -> {
              // The ntv and vesti responses are parsed as a single object; a missing field or
              // wrong type throws.
              val element = JsonParser().parse(data)
              if (element.toString() != "") {
                val obj = element.asJsonObject
                val meta = obj["meta"].asJsonObject
                val action = obj["url"].asJsonArray
                action.forEachIndexed{ _, el ->
                  val elId = el.asJsonObject
                  val finalUrl = elId["url"].toString()
                  val title = elId["name"].toString()
                  val subtitle = elId["subname"].toString()
                  val noAudio = elId.toString().contains("no_audio")
                  val titleScr = meta["title"].toString()
                  val thumb = obj["thumb"].toString()
                  val durscr = meta["duration"].toString()
                  p.items.add(DownloadObject(p.stripQuotes(finalUrl), p.pageUrl, p.stripQuotes(title), p.stripQuotes(subtitle), noAudio, false, p.stripQuotes(titleScr), "http:" + thumb.substring(1, thumb.length - 1), 0, p.stripQuotes(durscr),false))
                }
                // Items accumulate in the parser's current list; only one group is added for the
                // whole object.
                p.groups.add(p.items)
              }
              p.groups
            }
            correctUrl.contains("vesti") -> {
              val element = JsonParser().parse(data)
              if (element.toString() != "") {
                val obj = element.asJsonObject
                val meta = obj["meta"].asJsonObject
                val action = obj["action"].asJsonArray
                action.forEachIndexed{ _, el ->
                  val elId = el.asJsonObject
                  val title = elId["name"].toString()
                  val subtitle = elId["subname"].toString()
                  val finalUrl = elId["attr"].asJsonObject["data-copy"].toString()
                  val noAudio = elId.toString().contains("no_audio")
                  val titleScr = meta["title"].toString()
                  val thumb = obj["thumb"].toString()
                  p.items.add(DownloadObject(p.stripQuotes(finalUrl), p.pageUrl, p.stripQuotes(title), p.stripQuotes(subtitle), noAudio, false, p.stripQuotes(titleScr), p.stripQuotes(thumb), 0, p.stripQuotes(""),false))
                }
                p.groups.add(p.items)
              }
              p.groups
            }
            correctUrl.contains("instagram") -> {
              if (data.startsWith('[')) {
                val element = JsonParser().parse(data)
                if (element.toString() != "") {
                  val array = element.asJsonArray
                  array.forEachIndexed{ id, _ ->
                    p.items = ArrayList()
                    val obj = array[id].asJsonObject
                    val meta = obj["meta"].asJsonObject
                    val thumb = if (obj["thumb"] != null) obj["thumb"].toString() else ""
                    val titleScr = meta["title"].toString()
                    val dur = if (meta["duration"] != null) meta["duration"].toString() else ""
                    // A direct cast: a url field that is not a JSON array throws
                    // ClassCastException.
                    val urls = obj["url"] as JsonArray
                    urls.forEachIndexed{ urlId, _ ->
                      val arr = urls[urlId].asJsonObject
                      val finalUrl = arr["url"].toString()
                      val quality = arr["name"].toString()
                      val name = if (arr.toString().contains("subname")) arr["subname"].toString() else ""
                      // filesize must be a bare JSON number; a quoted value fails toLong and
                      // throws NumberFormatException.
                      val filesize = if (arr.toString().contains("filesize")) arr["filesize"].toString().toLong() else 0L
                      val noAudio = arr.toString().contains("no_audio")
                      p.run { items.add(DownloadObject(stripQuotes(finalUrl), pageUrl, stripQuotes(quality), stripQuotes(name), noAudio, false, stripQuotes(titleScr), stripQuotes(thumb), filesize, stripQuotes(dur),false)) }
                    }
                    p.groups.add(p.items)
                  }
                }
                p.groups
              } else {
                p.parseDownloadGroups(data)
              }
            }
            correctUrl.contains("facebook") -> p.parseDownloadGroups(data)
            correctUrl.contains("dailymotion") -> p.parseDownloadGroups(data)
            else -> {
              Log.d("AAAAA", "incorrect url!")
              // An unrecognized host still shows options, using the pending groups.
              p.pendingGroups
            }
          }
          // Sent only after all groups are built, just before they are shown.
          presenter.analyticsManager.dispatchEvent(R.string.event_main_screen_vidacha_link, mapOf("domain" to UrlUtils.getDomain(presenter.currentUrl)))
          presenter.viewState.showDownloadOptions(downloadGroups)
        }
      }
    }
  }
}
