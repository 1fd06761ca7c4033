package com.calnolin.transvrlite;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.Timer;
import java.util.TimerTask;

/** Starts stubs/AppServer.java on a free port and points the JVM's HTTP proxy at it. */
class StubServer {
    private final Process process;
    private final BufferedReader output;

    StubServer() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Port "0" picks a free port. The path is relative, so tests must run from the project
        // root.
        process = new ProcessBuilder(java, "stubs/AppServer.java", "0").redirectErrorStream(true).start();
        output = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        // Errors are merged into the output, so a startup failure comes back here as the port
        // text. The proxy setting holds JVM-wide until it is set again.
        proxyTo(output.readLine());
    }

    String readLine() throws Exception {
        return output.readLine();
    }

    void stop() {
        // The proxy properties are left pointing at the dead port.
        process.destroy();
    }

    /** Points the JVM's HTTP proxy at the given port on this machine. */
    static void proxyTo(String port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    /** Points the proxy at a port that takes requests and answers none until closed, at the latest after ten seconds. */
    static ServerSocket silentProxy() throws Exception {
        final ServerSocket socket = new ServerSocket(0);
        proxyTo(String.valueOf(socket.getLocalPort()));
        // A daemon timer does not hold the JVM open. After 10000 ms the socket closes even if a
        // test never closes it.
        new Timer(true).schedule(new TimerTask() {
            public void run() {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }, 10000);
        return socket;
    }

    /** Waits for the app's requests to end, then runs their results on the main thread. */
    static void awaitResult() throws InterruptedException {
        // Only threads already started are joined. Their posted callbacks stay queued on the
        // paused main looper until idle() runs them.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof PostCalnolin) thread.join();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
