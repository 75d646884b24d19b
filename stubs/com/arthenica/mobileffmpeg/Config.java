/*
 * Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which is not served and ships native
 * code: the return codes of FFmpeg.execute.
 */
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;
}
