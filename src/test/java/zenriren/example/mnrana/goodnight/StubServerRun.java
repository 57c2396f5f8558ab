/*
 * Keeps the server running for the whole test run: it starts the server program as a separate Java
 * process before any test, waits for the port to accept connections, and kills the process when
 * the run ends.
 */
package zenriren.example.mnrana.goodnight;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Starts the stand-in server (stubs/server) for the test run, on port 80, and stops it after.
 */
public class StubServerRun extends RunListener {
    private Process server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        // Runs the source file directly with the running JVM's own java, with all output going to
        // the log.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StubServer.java")
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
        // Polls port 80 on loopback up to 200 times, 100 ms apart, about 20 s in all.
        for (int tries = 0; tries < 200; tries++) {
            try (Socket ignored = new Socket(InetAddress.getLoopbackAddress(), 80)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the stand-in server did not start: see target/stub-server.log");
    }

    @Override
    public void testRunFinished(Result result) {
        server.destroy();
    }
}
