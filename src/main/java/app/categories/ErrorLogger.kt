/*
 * Handles RxJava errors by first printing the stack trace to standard error, then writing the same
 * trace into a string through a StringWriter and PrintWriter so it can be sent to Crashlytics as a
 * single log entry.
 */
package app.categories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.functions.Consumer
import java.io.PrintWriter
import java.io.StringWriter

object ErrorLogger : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        error.printStackTrace()
        val mCrashlytics : FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        error.printStackTrace(printWriter)
        printWriter.flush()
        val stacktrace : String = stringWriter.toString()
        // hands the stack trace to the crash log
        mCrashlytics.log(stacktrace)
    }
}
