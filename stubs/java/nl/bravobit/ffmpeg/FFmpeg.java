// Stand-in for the bravobit FFmpeg library, which no reachable registry serves: only the members this app calls.
// Instead of a bundled binary it runs the system's ffmpeg (Debian's /usr/bin/ffmpeg, found on PATH).
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static FFmpeg instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public boolean isSupported() {
        String path = System.getenv("PATH");
        for (String dir : (path == null ? "" : path).split(File.pathSeparator)) {
            if (new File(dir, "ffmpeg").canExecute()) {
                return true;
            }
        }
        return false;
    }

    public void execute(String[] cmd, ExecuteBinaryResponseHandler handler) {
        main.post(handler::onStart);
        new Thread(() -> {
            // -nostdin goes ahead of the caller's arguments, which the library does not add.
            List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
            args.addAll(Arrays.asList(cmd));
            StringBuilder out = new StringBuilder();
            int code;
            try {
                Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
                try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                    String line;
                    while ((line = r.readLine()) != null) {
                        out.append(line).append('\n');
                        final String l = line;
                        main.post(() -> handler.onProgress(l));
                    }
                }
                code = p.waitFor();
            } catch (Exception e) {
                out.append(e).append('\n');
                code = -1;
            }
            final String all = out.toString();
            final boolean ok = code == 0;
            main.post(() -> {
                if (ok) {
                    handler.onSuccess(all);
                } else {
                    handler.onFailure(all);
                }
                handler.onFinish();
            });
        }).start();
    }
}
