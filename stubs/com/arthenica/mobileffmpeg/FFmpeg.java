/*
 * Stand-in for mobile-ffmpeg (see Config): runs the system's ffmpeg (Debian's package) with the
 * same arguments, split on spaces outside double quotes, and returns its exit code.
 */
package com.arthenica.mobileffmpeg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FFmpeg {
    public static int execute(String command) {
        List<String> arguments = new ArrayList<>();
        arguments.add("ffmpeg");
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        for (char c : command.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ' ' && !quoted) {
                if (current.length() > 0) {
                    arguments.add(current.toString());
                    current.setLength(0);
                }
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0) {
            arguments.add(current.toString());
        }
        try {
            // This stub runs an external ffmpeg process, unlike mobile-ffmpeg, which runs FFmpeg
            // inside the app through its bundled native library.
            Process process = new ProcessBuilder(arguments).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            process.getOutputStream().close();
            return process.waitFor();
        } catch (IOException e) {
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Config.RETURN_CODE_CANCEL;
        }
    }
}
