// Stand-in for the yd app's own backend: brings stubs.server.Server up as a child process, once per JVM, for the tests and the start command.
package stubs.server;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Paths;

/**
 * A separate process keeps H2 and the HTTP server out of Robolectric's sandbox class loader. The child runs the
 * current java with this JVM's class path and the seed stubs/server/seed.sql (system property yd.server.seed),
 * logs to &lt;tmpdir&gt;/yd-server.log, and ends with this JVM (shutdown hook, or its stdin closing when this JVM dies).
 * A server already answering on the data port is used as it is.
 */
public final class ServerProcess {
    private static Process process;

    private ServerProcess() {
    }

    /** Starts the server unless its data port answers, and returns once it does. */
    public static synchronized void ensureStarted() {
        if (answers()) return;
        File log = new File(System.getProperty("java.io.tmpdir"), "yd-server.log");
        String seed = new File(System.getProperty("yd.server.seed", "stubs/server/seed.sql")).getAbsolutePath();
        try {
            process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-Dyd.server.child=true", "-cp", System.getProperty("java.class.path"), "stubs.server.Server", seed)
                    .redirectErrorStream(true).redirectOutput(log).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            for (long end = System.currentTimeMillis() + 60_000; !answers(); Thread.sleep(100)) {
                if ((!process.isAlive() || System.currentTimeMillis() > end) && !answers())
                    throw new IllegalStateException("the server did not start, see " + log);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    static boolean answers() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), Server.DATA_PORT), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
