package cn.pelvidor.ol.servers;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Starts and stops the stand-ins of every server the app talks to (see Api, Lobby, TreeHole), all on
 * the loopback interface. They listen where the setting the app reads (system property "ol.server",
 * host:port, see consts.URLConst) points; when it is unset, a free port is taken and the property set
 * (to localhost:port: the OSS client wants a host name, an IP endpoint makes it ask for a Host header).
 * Run main to keep them up for a run of the app (arguments hiid:nickname sign users in).
 */
public final class Servers {
    private static MockWebServer main, files, line1, line2;
    private static Api api;

    public static synchronized String start() throws IOException {
        if (api == null) {
            InetAddress lo = InetAddress.getLoopbackAddress();
            String setting = System.getProperty("ol.server");
            if (Boolean.getBoolean("ol.server.auto")) {   // chosen by Servers in another class loader (sandbox) of this JVM
                setting = null;
            }
            main = new MockWebServer();
            main.start(lo, setting == null ? 0 : Integer.parseInt(setting.substring(setting.lastIndexOf(':') + 1)));
            if (setting == null) {
                System.setProperty("ol.server", lo.getHostName() + ":" + main.getPort());
                System.setProperty("ol.server.auto", "true");
            }
            String host = okhttp3.HttpUrl.get("http://" + System.getProperty("ol.server")).host();
            files = new MockWebServer();
            files.start(lo, 0);
            api = new Api("http://" + System.getProperty("ol.server") + "/", "http://" + host + ":" + files.getPort() + "/");
            main.setDispatcher(api);
            files.setDispatcher(api.fileHost());
            line1 = new MockWebServer();
            line2 = new MockWebServer();
            api.lobby = new Lobby(api, host, line1, line2);
            line1.start(lo, 0);
            line2.start(lo, 0);
        }
        return api.base;
    }

    /** Empties every server's state (users, files, posts, rooms) on the same addresses: each test starts afresh. */
    public static synchronized void reset() {
        api = new Api(api.base, api.fileBase);
        main.setDispatcher(api);
        files.setDispatcher(api.fileHost());
        api.lobby = new Lobby(api, okhttp3.HttpUrl.get(api.base).host(), line1, line2);
    }

    public static synchronized void stop() throws IOException {
        if (api != null) {
            main.shutdown();
            files.shutdown();
            line1.shutdown();
            line2.shutdown();
            api = null;
        }
    }

    /** The HTTP API's state, for signing users in (done by the RN side in the app) and expiring tokens. */
    public static Api api() {
        return api;
    }

    public static Lobby lobby() {
        return api.lobby;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("servers at " + start() + " (ol.server=" + System.getProperty("ol.server") + ")");
        for (String arg : args) {   // hiid:nickname signs a user in and prints the token
            String[] u = arg.split(":", 2);
            System.out.println("token of " + u[0] + ": " + api.login(u[0], u[1], 0, null));
        }
        Thread.currentThread().join();
    }
}
