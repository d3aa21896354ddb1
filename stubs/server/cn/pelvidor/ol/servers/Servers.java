package cn.pelvidor.ol.servers;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Starts and stops the stand-ins of every server the app talks to (see Api, Lobby, TreeHole), all on
 * the loopback interface. They listen where the setting the app reads (system property "ol.server",
 * host:port, see consts.URLConst) points; when it is unset, a free port is taken and the property set.
 * Run main to keep them up for a run of the app.
 */
public final class Servers {
    private static MockWebServer main, line1, line2;
    private static Api api;

    public static synchronized String start() throws IOException {
        if (api == null) {
            InetAddress lo = InetAddress.getLoopbackAddress();
            String setting = System.getProperty("ol.server");
            main = new MockWebServer();
            main.start(lo, setting == null ? 0 : Integer.parseInt(setting.substring(setting.lastIndexOf(':') + 1)));
            if (setting == null) {
                System.setProperty("ol.server", lo.getHostAddress() + ":" + main.getPort());
            }
            api = new Api("http://" + System.getProperty("ol.server") + "/");
            main.setDispatcher(api);
            line1 = new MockWebServer();
            line2 = new MockWebServer();
            api.lobby = new Lobby(api, okhttp3.HttpUrl.get(api.base).host(), line1, line2);
            line1.start(lo, 0);
            line2.start(lo, 0);
        }
        return api.base;
    }

    public static synchronized void stop() throws IOException {
        if (api != null) {
            main.shutdown();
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
        Thread.currentThread().join();
    }
}
