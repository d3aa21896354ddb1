package cn.pelvidor.ol.consts;

/**
 * 服务器地址。Every address comes from one setting, the system property "ol.server" (host:port),
 * so a run or a test points them all at its own servers.
 */
public final class URLConst {
    private static final String SERVER = System.getProperty("ol.server", "localhost:8080");

    //接口地址
    public static String baseHyUrl() {
        return "http://" + SERVER + "/";
    }

    //树洞匹配长连接地址
    public static String treeHoleWSUrl() {
        return "ws://" + SERVER + "/treehole";
    }

    //阿里云OSS地址
    public static String ossEndpoint() {
        return "http://" + SERVER + "/";
    }

    //游戏线路地址, 后接 uniqueID
    public static String GAME_LINE_ROAD_URL = baseHyUrl() + "game/line?uniqueID=";
}
