/*
 * STAND-IN, part of the device stand-in (stubs/device): the device's log buffer. Writes what the app logged
 * (Robolectric's ShadowLog) in logcat's threadtime form, with this process's id, to the file that the `logcat`
 * program of stubs/device/bin prints.
 */
package com.lanlarel.stub.device;

import android.os.Process;

import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Logcat {

    private static final String LEVELS = "??VDIWEA";

    private Logcat() {
    }

    /** Writes the log buffer for `logcat -d` to read. */
    public static void dump() {
        String dir = System.getenv().getOrDefault("TMPDIR", "/tmp");
        File file = new File(dir, "logcat-" + ProcessHandle.current().pid() + ".txt");
        file.deleteOnExit();
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8)) {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                for (String line : String.valueOf(item.msg).split("\n")) {
                    out.printf(Locale.US, "%s %5d %5d %c %-8s: %s%n", time, Process.myPid(), Process.myTid(),
                            LEVELS.charAt(item.type), item.tag, line);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
