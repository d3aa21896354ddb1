/*
 * Holds the signed-in user's record. getUserInfo loads the one row of the user-info table into the
 * static mUserInfo cache, and the getters read fields from it, with fallbacks when no row exists.
 * updateUserInfo takes the data map from React Native and merges it over the stored row. It then
 * replaces the table contents with the result and clears the cache, so the next read reloads it.
 */
package cn.pelvidor.ol.utils;

import android.text.TextUtils;

import cn.pelvidor.ol.db.DaoHelper;
import cn.pelvidor.ol.db.entitydao.UserInfoEntityDao;
import cn.pelvidor.ol.entities.UserInfoEntity;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserInfoUtil {
    static String TAG = "UserInfoUtil";

    /**
     * 当前登录用户的基本信息
     */
    public static UserInfoEntity mUserInfo;

    public static UserInfoEntity getUserInfo() {
        // Only a non-null result is cached, so an empty table is queried again on every call.
        // unique() expects at most one stored row, which updateUserInfo keeps by deleting all rows
        // before inserting.
        if (mUserInfo == null) {
            UserInfoEntity userInfo = DaoHelper.getUserInfoDao().queryBuilder().unique();
            if (userInfo != null) {
                mUserInfo = userInfo;
            }
        }
        return mUserInfo;
    }

    /**
     * A null argument clears the cache and reloads from the database; a non-null entity becomes
     * the cache without being written.
     */
    public static void setUserInfoEntity(UserInfoEntity userinfo) {
        mUserInfo = userinfo;
        getUserInfo();

    }

    public static String getToken() {
        if (getUserInfo() != null) {
            return getUserInfo().getToken();
        }
        return "";
    }

    public static String getAvatar() {
        if (getUserInfo() != null) {
            return getUserInfo().getHeadImg();
        }
        return "";
    }

    public static String getHiId() {
        if (getUserInfo() != null) {
            return getUserInfo().getHiid();
        }
        return "";
    }

    public static int getSex() {
        if (getUserInfo() != null) {
            return getUserInfo().getSex();
        }
        return 0;
    }

    /**
     * 获取 昵称
     */
    public static String getNickName() {
        if (getUserInfo() != null) {
            return getUserInfo().getNickname();
        }
        return "";
    }


    public static String getAddress() {
        if (getUserInfo() != null) {
            return getUserInfo().getAddress();
        }
        return "";
    }

    /**
     * The level is stored as text and may hold a decimal, which the cast truncates: "3.7" gives 3.
     * No user, or an empty level, gives 1.
     */
    public static int getLevel() {
        if (getUserInfo() != null && !TextUtils.isEmpty(getUserInfo().getLevel())) {
            return (int) Float.parseFloat(getUserInfo().getLevel());
        }
        return 1;
    }

    public static String getUniqueID() {
        if (getUserInfo() != null) {
            return getUserInfo().getUniqueID();
        }
        return "";
    }

    public static String getUV() {
        if (getUserInfo() != null) {
            return getUserInfo().getUv();
        }
        return "";
    }

    /**
     * Always returns true; no stored setting is read.
     */
    public static boolean isShock() {
        return true;
    }

    public static boolean isVoice() {
        return true;
    }

    public static int getAge() {
        if (getUserInfo() != null) {
            return getUserInfo().getAge();
        }
        return 0;
    }


    public static void updateUserInfo(ReadableMap userInfoMap) {
        // The payload must sit under the key data; without it, or with a null data map, nothing
        // changes.
        if (!userInfoMap.hasKey("data")) return;
        ReadableMap data = userInfoMap.getMap("data");
        Map<String, Object> map = data == null ? null : data.toHashMap();
        if (map == null) return;

        UserInfoEntityDao userInfoDao = DaoHelper.getUserInfoDao();
        List<UserInfoEntity> oldUserInfo = userInfoDao.queryBuilder().list();
        // With an existing row, the new fields are merged into that row, which Gson has turned
        // into a map.
        if(ObjectUtils.isNotEmpty(oldUserInfo)){
            LogUtil.i(TAG,"用户数据库 数据条数-->" + oldUserInfo.size());
            //修改后的用户信息
            Map<String,Object> newUserMap = map;

            String oldUserInfoStr= GsonUtils.toJson(oldUserInfo.get(0));
            Map<String,Object> oldUserMap= GsonUtils.fromJson(oldUserInfoStr, new TypeToken<Map<String,Object>>(){}.getType());

            //数据库中原有信息，以新得到的数据为主
            for (Map.Entry<String, Object> entry : newUserMap.entrySet()) {
                // putIfAbsent adds keys the stored row lacks. The inner loop then overwrites a
                // stored value only when both values are non-null and differ, so a null in the new
                // map never replaces a stored non-null value.
                oldUserMap.putIfAbsent(entry.getKey(), entry.getValue()); //原来为空的字段直接取新值
                for (Map.Entry<String, Object> old_entry : oldUserMap.entrySet()) {
                    if (TextUtils.equals(entry.getKey(),old_entry.getKey())){
                        if (entry.getValue() != null && old_entry.getValue() != null && !entry.getValue().equals(old_entry.getValue())){
                            old_entry.setValue(entry.getValue());
                            break;
                        }
                    }
                }
            }

            newUserMap = oldUserMap;

            map = newUserMap;
        }

        // The merged map goes back through JSON into a UserInfoEntity. deleteAll before insert
        // keeps the table at one row, which the unique() query in getUserInfo relies on.
        String uerinfo = new GsonBuilder().create().toJson(map);
        UserInfoEntity userInfoEntity =  GsonUtil.toEntity(uerinfo, UserInfoEntity.class);
        userInfoDao.deleteAll();
        userInfoDao.insert(userInfoEntity);

        // Clearing the cache makes the next getUserInfo read the newly inserted row.
        mUserInfo =null;

        // This re-read list feeds only the log message below.
        List<UserInfoEntity> list = userInfoDao.queryBuilder().list();

        LogUtil.i(TAG,"用户信息保存成功-->条数="+list.size() +"-->"+list.get(0).toString());

    }
}
