package app.categories

import d.g.d.m.i
import d.g.d.m.j.g.u_2
import d.g.d.m.j.g.v_2
import d.g.d.m.j.g.z_2
import v.b.h.c
import java.io.PrintWriter
import java.io.StringWriter

object ErrorLogger : c<Throwable> {

    override fun a(error: Throwable) {
        error.printStackTrace()
        val mCrashlytics : i = i.a()
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        // The trace is rendered into a string here so it can be handed to the log worker as text.
        error.printStackTrace(printWriter)
        printWriter.flush()
        val stacktrace : String = stringWriter.toString()
        // hands the stack trace, stamped with the time since start, to the log worker
        val core : z_2 = mCrashlytics.a ?: throw NullPointerException()
        val timestamp = System.currentTimeMillis() - core.c
        val controller : u_2 = core.f
        controller.e.b(v_2(controller, timestamp, stacktrace))
    }
}
