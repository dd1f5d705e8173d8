package com.garvinex.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import java.io.File;

import markingserver.MarkingServer;

/**
 * README's start command: starts the stand-in marking server on a free port of 127.0.0.1 and the
 * app under Robolectric on a tablet, its servicePath setting pointed at that server. It prints
 * what the screen shows, then takes one command a line from standard input (see StartSession).
 */
public class AppStart {
    public static void main(String[] args) throws Exception {
        MarkingServer server = new MarkingServer(0, new File("stubs/server/seed/seed.json"));
        server.start();
        System.setProperty("markingserver.port", String.valueOf(server.getPort()));
        System.out.println("stand-in marking server on http://127.0.0.1:" + server.getPort());
        Result result = JUnitCore.runClasses(StartSession.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
