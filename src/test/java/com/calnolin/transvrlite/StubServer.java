package com.calnolin.transvrlite;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/** Starts stubs/AppServer.java on a free port and points the JVM's HTTP proxy at it. */
class StubServer {
    private final Process process;
    private final BufferedReader output;

    StubServer() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/AppServer.java", "0").redirectErrorStream(true).start();
        output = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        proxyTo(output.readLine());
    }

    String readLine() throws Exception {
        return output.readLine();
    }

    void stop() {
        process.destroy();
    }

    /** With a port where nothing answers, the app's requests fail. */
    static void proxyTo(String port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }
}
