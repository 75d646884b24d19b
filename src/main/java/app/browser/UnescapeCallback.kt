/*
 * Takes a quoted string from a WebView value callback and drops the outer quote characters. It
 * then undoes Java-style escape sequences with the translator, one position at a time, and passes
 * the result to the given callback.
 */
package app.browser

import org.apache.commons.lang3.StringEscapeUtils

import android.webkit.ValueCallback
import java.io.IOException
import java.io.StringWriter

class UnescapeCallback<T>(val callback: Function1<String, Unit>) : ValueCallback<T> {
    override fun onReceiveValue(value: T) {
        val quoted = value as String
        // Drops the first and last characters, which hold the quotes. A value shorter than two
        // characters makes substring throw.
        val text = quoted.substring(1, quoted.lastIndex)
        val translator = StringEscapeUtils.UNESCAPE_JAVA
        // Runs the escape translator over the text; characters it does not consume are copied as they are
        val unescaped = try {
            val writer = StringWriter(text.length * 2)
            val length = text.length
            var index = 0
            while (index < length) {
                val consumed = translator.translate(text, index, writer)
                // If the translator consumes nothing, the current character is copied as is. When
                // it starts a surrogate pair, its low surrogate is copied too, so a code point is
                // never split.
                if (consumed == 0) {
                    val high = text[index]
                    writer.write(high.toInt())
                    index++
                    if (Character.isHighSurrogate(high) && index < length) {
                        val low = text[index]
                        if (Character.isLowSurrogate(low)) {
                            writer.write(low.toInt())
                            index++
                        }
                    }
                    continue
                }
                // consumed counts code points, so the index moves on by each one's char count,
                // which is 2 for a surrogate pair.
                for (step in 0 until consumed) {
                    index += Character.charCount(Character.codePointAt(text, index))
                }
            }
            writer.toString()
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
        callback(unescaped)
    }
}
