/*
 * This is a NanoHTTPD server on localhost:8080 that answers three cases by request path. One path
 * returns the caller-set html string. Another returns a fixed page defining window.sf, whose
 * iframe loads that first path from this same server, so html should be set before that page
 * loads. Every other path returns a blank page and, while callbackEnabled is true, first invokes
 * requestCallback.
 */
package app.media

import fi.iki.elonen.NanoHTTPD

class LocalServer : NanoHTTPD("localhost", 8080) {

    /**
     * This is called for every unmatched path while callbackEnabled is true; leaving it null means
     * nothing is called.
     */
    var requestCallback: (() -> Unit)? = null

    /**
     * This is the body served for the savefrom_response path; it is empty until a caller assigns
     * it.
     */
    var html: String = ""

    var callbackEnabled = true

    override fun serve(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val response: NanoHTTPD.Response
        response = when (session.uri) {
            "/android_asset/savefrom_response.html" -> {
                newFixedLengthResponse(html)
            }
            "/android_asset/mobile_script.html" -> {
                // In window.sf, each of videoResult, result and audioResult routes showRows to
                // show. That method passes the rows as a JSON string to a global named android,
                // which must exist in the page that loads this HTML.
                newFixedLengthResponse("<html>\n" +
                        "<head>\n" +
                        "    <meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">\n" +
                        "</head>\n" +
                        "<body>\n" +
                        "<script type=\"text/javascript\">\n" +
                        "window.sf = {\n" +
                        "  finishRequest:function(){},\n" +
                        "  enableElement: function(){},\n" +
                        "  videoResult : {\n" +
                        "    showRows: function(rows, hosting) {\n" +
                        "      this.show(rows);\n" +
                        "    },\n" +
                        "    show: function(param){\n" +
                        "      android.getInfo(JSON.stringify(param));\n" +
                        "    }\n" +
                        "  },\n" +
                        "  result : {\n" +
                        "    showRows: function(rows, hosting) {\n" +
                        "      this.show(rows);\n" +
                        "    },\n" +
                        "    show: function(param){\n" +
                        "      android.getInfo(JSON.stringify(param));\n" +
                        "    }\n" +
                        "  },\n" +
                        "  audioResult : {\n" +
                        "    showRows: function(rows, hosting) {\n" +
                        "      this.show(rows);\n" +
                        "    },\n" +
                        "    show: function(param){\n" +
                        "      android.getInfo(JSON.stringify(param));\n" +
                        "    }\n" +
                        "  }\n" +
                        "};\n" +
                        "</script>\n" +
                        "<div id=\"sf_result\">hi there</div>\n" +
                        "<iframe name=\"sf_frame\" src=\"http://localhost:8080/android_asset/savefrom_response.html\"></iframe>\n" +
                        "</body>\n" +
                        "</html>")
            }
            else -> {
                // The callback runs on the serving thread before the blank response is built.
                if(callbackEnabled) requestCallback?.let { it() }
                newFixedLengthResponse("<html>" +
                        "<head>" +
                        "<meta name=\"viewport\" content=\"width=device-width, minimum-scale=0.1\">" +
                        "<title>favicon.ico (16×16)</title>" +
                        "</head>" +
                        "<body></body>" +
                        "</html>")
            }
        }
        return response
    }
}
