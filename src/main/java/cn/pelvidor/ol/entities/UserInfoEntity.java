/*
 * Mutable data holder for one user's profile, session values, balances and app settings, built on
 * BaseEntity. Values arrive either all at once through the 27-argument constructor or one at a
 * time through setters. Every accessor just stores or returns its field, with no checks,
 * conversion or derived state. Some boolean fields have two readers (isX and getX) that return the
 * same value. toString renders most fields but not isShock, isVoice, uniqueID or uv.
 */
package cn.pelvidor.ol.entities;

public class UserInfoEntity extends BaseEntity {

    /**
     * Boxed, so it can hold null, unlike the int and boolean fields, which default to 0 and false.
     */
    private Long id;
    /**
     * Kept apart from refreshToken; each has its own setter, and nothing here updates one when the
     * other changes.
     */
    private String token;
    private String hiid;
    private String headImg;
    /**
     * May be null when the no-argument constructor was used and no setter has run.
     */
    private String nickname;
    /**
     * 年龄
     */
    private int age;
    /**
     * 性别
     */
    private int sex;
    /**
     * Stored independently of bindPhoneFlag; setting a phone number does not change the flag.
     */
    private String phone;
    /**
     * 住址
     */
    private String address;
    /**
     * 是否绑定手机号
     */
    private boolean bindPhoneFlag;
    /**
     * 生日
     */
    private String birthDate;
    /**
     * 银卡
     */
    private int silverBalance;
    /**
     * 金卡
     */
    private int goldBalance;
    /**
     * Read through both isState and getState, which return this same field.
     */
    private boolean state;
    /**
     * 魅力值
     */
    private int charmValue;
    /**
     * Plain counter; nothing in this class derives level or nextLevel from it.
     */
    private int score;
    private String userSig;
    /**
     * Held as text, like level, and set only from outside.
     */
    private String nextLevel;
    /**
     * 刷新token
     */
    private String refreshToken;
    /**
     * 访问人次
     */
    private int visits;
    /**
     * 是否修改过性别
     */
    private boolean updateSexFlag;
    /**
     * Separate from the numeric sex field; setSex leaves this text unchanged, so callers must keep
     * the two consistent themselves.
     */
    private String sexDesc;
    /**
     * 等级
     */
    private String level;
    /**
     * 震动
     */
    private boolean isShock;
    /**
     * 声音
     */
    private boolean isVoice;

    /**
     * Not part of toString output, unlike most other fields.
     */
    private String uniqueID;
    private String uv;

    /**
     * Arguments are assigned strictly by position, and several neighbours share a type (for
     * example silverBalance, goldBalance), so swapped arguments compile without error.
     */
    public UserInfoEntity(Long id, String token, String hiid, String headImg, String nickname, int age, int sex, String phone, String address, boolean bindPhoneFlag, String birthDate, int silverBalance, int goldBalance, boolean state, int charmValue, int score, String userSig, String nextLevel, String refreshToken, int visits, boolean updateSexFlag, String sexDesc, String level, boolean isShock, boolean isVoice, String uniqueID, String uv) {
        this.id = id;
        this.token = token;
        this.hiid = hiid;
        this.headImg = headImg;
        this.nickname = nickname;
        this.age = age;
        this.sex = sex;
        this.phone = phone;
        this.address = address;
        this.bindPhoneFlag = bindPhoneFlag;
        this.birthDate = birthDate;
        this.silverBalance = silverBalance;
        this.goldBalance = goldBalance;
        this.state = state;
        this.charmValue = charmValue;
        this.score = score;
        this.userSig = userSig;
        this.nextLevel = nextLevel;
        this.refreshToken = refreshToken;
        this.visits = visits;
        this.updateSexFlag = updateSexFlag;
        this.sexDesc = sexDesc;
        this.level = level;
        this.isShock = isShock;
        this.isVoice = isVoice;
        this.uniqueID = uniqueID;
        this.uv = uv;
    }

    /**
     * Leaves every int at 0, every boolean at false and every reference, including id, at null.
     */
    public UserInfoEntity() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Same value as getBindPhoneFlag.
     */
    public boolean isBindPhoneFlag() {
        return bindPhoneFlag;
    }

    public void setBindPhoneFlag(boolean bindPhoneFlag) {
        this.bindPhoneFlag = bindPhoneFlag;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Changes only the numeric code; sexDesc and updateSexFlag are not touched.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public int getSilverBalance() {
        return silverBalance;
    }

    /**
     * Stores any int, including negatives; no arithmetic on balances happens here.
     */
    public void setSilverBalance(int silverBalance) {
        this.silverBalance = silverBalance;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getGoldBalance() {
        return goldBalance;
    }

    public void setGoldBalance(int goldBalance) {
        this.goldBalance = goldBalance;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getCharmValue() {
        return charmValue;
    }

    public void setCharmValue(int charmValue) {
        this.charmValue = charmValue;
    }

    /**
     * Second reader of bindPhoneFlag, identical to isBindPhoneFlag.
     */
    public boolean getBindPhoneFlag() {
        return this.bindPhoneFlag;
    }

    /**
     * Second reader of state, identical to isState.
     */
    public boolean getState() {
        return this.state;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getHiid() {
        return this.hiid;
    }

    public void setHiid(String hiid) {
        this.hiid = hiid;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(String nextLevel) {
        this.nextLevel = nextLevel;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getVisits() {
        return this.visits;
    }

    public void setVisits(int visits) {
        this.visits = visits;
    }

    public boolean isUpdateSexFlag() {
        return this.updateSexFlag;
    }

    public void setUpdateSexFlag(boolean updateSexFlag) {
        this.updateSexFlag = updateSexFlag;
    }

    public String getSexDesc() {
        return this.sexDesc;
    }

    public void setSexDesc(String sexDesc) {
        this.sexDesc = sexDesc;
    }

    public String getLevel() {
        return this.level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Second reader of updateSexFlag, identical to isUpdateSexFlag.
     */
    public boolean getUpdateSexFlag() {
        return this.updateSexFlag;
    }

    /**
     * Includes token and refreshToken as plain text, and omits isShock, isVoice, uniqueID and uv.
     */
    @Override
    public String toString() {
        return "UserInfoEntity{" +
                "id=" + id +
                ", token='" + token + '\'' +
                ", hiid='" + hiid + '\'' +
                ", headImg='" + headImg + '\'' +
                ", nickname='" + nickname + '\'' +
                ", age=" + age +
                ", sex=" + sex +
                ", phone='" + phone + '\'' +
                ", address='" + address + '\'' +
                ", bindPhoneFlag=" + bindPhoneFlag +
                ", birthDate='" + birthDate + '\'' +
                ", silverBalance=" + silverBalance +
                ", goldBalance=" + goldBalance +
                ", state=" + state +
                ", charmValue=" + charmValue +
                ", score=" + score +
                ", userSig='" + userSig + '\'' +
                ", nextLevel='" + nextLevel + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", visits=" + visits +
                ", updateSexFlag=" + updateSexFlag +
                ", sexDesc='" + sexDesc + '\'' +
                ", level='" + level + '\'' +
                '}';
    }

    /**
     * The only reader for isShock; there is no isShock() method.
     */
    public boolean getIsShock() {
        return this.isShock;
    }

    public void setIsShock(boolean isShock) {
        this.isShock = isShock;
    }

    public boolean getIsVoice() {
        return this.isVoice;
    }

    public void setIsVoice(boolean isVoice) {
        this.isVoice = isVoice;
    }

    public String getUniqueID() {
        return this.uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public String getUv() {
        return this.uv;
    }

    public void setUv(String uv) {
        this.uv = uv;
    }
}
