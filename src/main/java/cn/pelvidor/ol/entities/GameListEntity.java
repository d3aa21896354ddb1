/*
 * Describes one native game entry. It holds server metadata such as name, images, url, version,
 * screen flag and key string. It also holds local state: the game folder, the locally stored
 * version and whether an update is allowed. There is a constructor taking all nineteen fields and
 * a no-argument one, plus a getter and setter for each field. As a BaseEntity it is Serializable
 * and inherits its serialVersionUID.
 */
package cn.pelvidor.ol.entities;

/**
 * 简介：原生游戏列表
 */
public class GameListEntity extends BaseEntity {

    /**
     * A boxed Long, so it can be null, unlike gid, which defaults to 0.
     */
    private Long id;                        // 游戏标识
    private String backImg;                 // 背景
    private String column_01;               // 游戏房间分类
    private String column_02;               // 是否需要购票
    private String column_03;               // 列3
    private String keySecret;               // 加密串
    private String logoImg;                 // 游戏标志图
    private String name;                    // 游戏名称
    private String remark;                  // 备注
    private boolean screenFlag;             // 屏幕方向
    private String url;                     // 接口公共地址
    private String version;                 // 版本

    private String gamePath;                // 游戏文件夹路径
    private String oldVersion;              // 本地数据版本
    private boolean isUpdateGame;           // 是否可以更新游戏
    private int gid;
    private String kid;
    private String shareNoviceImg;          // 房间分享图片(新手场)
    private String shareKillerImg;          // 房间分享图片(杀手场)

    /**
     * The parameter order differs from the field order, because gid and kid come right after id
     * and the two share-image strings come last. Most arguments are Strings, so swapping two of
     * them still compiles and silently stores values in the wrong fields. For example, new
     * GameListEntity(1L, 3, "k", ...) puts 3 in gid and "k" in kid.
     */
    public GameListEntity(Long id, int gid, String kid, String backImg, String column_01, String column_02,
                          String column_03, String keySecret, String logoImg, String name, String remark,
                          boolean screenFlag, String url, String version, String gamePath, String oldVersion, boolean isUpdateGame,
                          String shareNoviceImg, String shareKillerImg) {
        this.id = id;
        this.gid = gid;
        this.kid = kid;
        this.backImg = backImg;
        // The column fields are kept as plain strings; this class never parses or checks them.
        this.column_01 = column_01;
        this.column_02 = column_02;
        this.column_03 = column_03;
        this.keySecret = keySecret;
        this.logoImg = logoImg;
        this.name = name;
        this.remark = remark;
        this.screenFlag = screenFlag;
        this.url = url;
        this.version = version;
        this.gamePath = gamePath;
        this.oldVersion = oldVersion;
        this.isUpdateGame = isUpdateGame;
        this.shareNoviceImg = shareNoviceImg;
        this.shareKillerImg = shareKillerImg;
    }

    /**
     * Leaves every field at its default: null references, 0 for gid and false for both booleans.
     */
    public GameListEntity() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBackImg() {
        return backImg;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public String getColumn_01() {
        return column_01;
    }

    public void setColumn_01(String column_01) {
        this.column_01 = column_01;
    }

    public String getColumn_02() {
        return column_02;
    }

    public void setColumn_02(String column_02) {
        this.column_02 = column_02;
    }

    public String getColumn_03() {
        return column_03;
    }

    public void setColumn_03(String column_03) {
        this.column_03 = column_03;
    }

    public String getKeySecret() {
        return keySecret;
    }

    public void setKeySecret(String keySecret) {
        this.keySecret = keySecret;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean getScreenFlag() {
        return screenFlag;
    }

    public void setScreenFlag(boolean screenFlag) {
        this.screenFlag = screenFlag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getGamePath() {
        return gamePath;
    }

    public void setGamePath(String gamePath) {
        this.gamePath = gamePath;
    }

    public String getOldVersion() {
        return oldVersion;
    }

    public void setOldVersion(String oldVersion) {
        this.oldVersion = oldVersion;
    }

    /**
     * This getter and setter pair names the JavaBeans property isUpdateGame, matching the field
     * name.
     */
    public boolean getIsUpdateGame() {
        return isUpdateGame;
    }

    /**
     * The parameter is called updateGame, so the bare field name isUpdateGame needs no this
     * prefix.
     */
    public void setIsUpdateGame(boolean updateGame) {
        isUpdateGame = updateGame;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getShareNoviceImg() {
        return shareNoviceImg;
    }

    public void setShareNoviceImg(String shareNoviceImg) {
        this.shareNoviceImg = shareNoviceImg;
    }

    public String getShareKillerImg() {
        return shareKillerImg;
    }

    public void setShareKillerImg(String shareKillerImg) {
        this.shareKillerImg = shareKillerImg;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }
}
