package me.sysavan.calendar;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

import backend.BackendServer;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/** The servers of this machine (README "Servers on this machine") that the tests run the app against. */
public final class TestServers {
    public static final String WEBDAV_USER = "calendar";
    public static final String WEBDAV_PASSWORD = "calendar-sync";

    private TestServers() {
    }

    /**
     * The address of the WebDAV folder of build/webdav.sh, which the first call starts on a free
     * port (in a folder of its own) for the rest of the test run.
     */
    public static synchronized String webdav() throws Exception {
        String url = System.getProperty("calendar.webdav");
        if (url != null) return url;
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Path dir = Files.createTempDirectory("calendar-webdav");
        ProcessBuilder builder = new ProcessBuilder("bash", "build/webdav.sh", "start")
                .directory(new File(System.getProperty("root.dir", "."))).redirectErrorStream(true);
        builder.environment().put("WEBDAV_PORT", String.valueOf(port));
        builder.environment().put("WEBDAV_DIR", dir.toString());
        builder.environment().put("WEBDAV_USER", WEBDAV_USER);
        builder.environment().put("WEBDAV_PASSWORD", WEBDAV_PASSWORD);
        Process process = builder.start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) throw new IllegalStateException("build/webdav.sh start failed:\n" + out);
        long pid = Long.parseLong(Files.readString(dir.resolve("server.pid")).trim());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            ProcessHandle.of(pid).ifPresent(ProcessHandle::destroy);
            try (Stream<Path> files = Files.walk(dir)) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            } catch (IOException ignored) {
                // Left for the system's cleaning of /tmp.
            }
        }));
        url = "http://127.0.0.1:" + port + "/dav/";
        System.setProperty("calendar.webdav", url);
        return url;
    }

    /**
     * The backend stand-in on a free port with the given data files (name to text), which the app
     * reaches through calendar.backend while the rule is in force.
     */
    public static final class Backend extends ExternalResource {
        private final TemporaryFolder dir = new TemporaryFolder();
        private final Map<String, String> files;
        public BackendServer server;

        public Backend(Map<String, String> files) {
            this.files = files;
        }

        @Override
        protected void before() throws Throwable {
            dir.create();
            for (Map.Entry<String, String> file : files.entrySet()) {
                Path path = dir.getRoot().toPath().resolve(file.getKey());
                Files.createDirectories(path.getParent());
                Files.write(path, file.getValue().getBytes(StandardCharsets.UTF_8));
            }
            server = BackendServer.start(0, dir.getRoot());
            System.setProperty("calendar.backend", server.getUrl());
        }

        /** The server's data dir, for files that are not text (a font). */
        public File dir() {
            return dir.getRoot();
        }

        @Override
        protected void after() {
            server.stop();
            System.clearProperty("calendar.backend");
            dir.delete();
        }
    }
}
