/*
 * Holds one game server line: capacity and current player count, area, server and display name, an
 * address and an id. Field names keep the capitalised keys shown in the sample above. Only Id,
 * IpPort and Name have setters, so only those three can change after the object is filled.
 */
package cn.pelvidor.ol.entities;

/**
 * 简介：获取游戏服务器分线状态
 *
 */
public class GameLineRoadEntity {

    /**
     * MaxPlayerNum : 1500
     * GameArea : 34
     * Server : App001
     * NowPlayerNum : 53
     * IpPort : 203.0.113.29:3306
     * Id : 0
     * Name : App001
     */

    private int MaxPlayerNum;
    private int GameArea;
    private String Server;
    private int NowPlayerNum;
    /**
     * Host and port joined by a colon in one string, as in the sample; nothing here splits them.
     */
    private String IpPort;
    private int Id;
    private String Name;

    public int getMaxPlayerNum() {
        return MaxPlayerNum;
    }

    public int getGameArea() {
        return GameArea;
    }

    public String getServer() {
        return Server;
    }

    public int getNowPlayerNum() {
        return NowPlayerNum;
    }

    public String getIpPort() {
        return IpPort;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setIpPort(String ipPort) {
        IpPort = ipPort;
    }

    public void setName(String name) {
        Name = name;
    }

    @Override
    public String toString() {
        return "GameLineRoadEntity{" +
                "MaxPlayerNum=" + MaxPlayerNum +
                ", GameArea=" + GameArea +
                ", Server='" + Server + '\'' +
                ", NowPlayerNum=" + NowPlayerNum +
                ", IpPort='" + IpPort + '\'' +
                ", Id=" + Id +
                ", Name='" + Name + '\'' +
                '}';
    }
}
