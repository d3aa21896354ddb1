/*
 * Static helpers used across the app. They read the install channel, push event maps to React
 * Native through the device event emitter under the one event name Native2RNNoti, and append OSS
 * resize parameters to image URLs on a few listed hosts. They also round decimal strings, build
 * ids, split lists into fixed-size groups, draw distinct random ints and compare a server version
 * string with the installed one. Several helpers reach the app through
 * MainApplication.getInstance(), so that instance must exist first; sendMsgRN also needs its React
 * context.
 */
package cn.pelvidor.ol.utils;

import android.content.res.Resources;
import android.text.TextUtils;

import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.R;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.meituan.android.walle.WalleChannelReader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class HyUtil {


    /**
     * True for null, "" and the four-letter text "null"; blank text such as " " counts as
     * non-empty.
     */
    public static boolean isTextEmpty(String m) {
        return TextUtils.isEmpty(m) || m.equals("null");
    }

    /**
     * Falls back to "other" when the channel read from the installed package is null, empty or
     * "null".
     */
    public static String getChannelName() {
        String channel = WalleChannelReader.getChannel(MainApplication.getInstance());
        if (isTextEmpty(channel))
            return "other";
        else
            return channel;
    }

    /**
     * Every native-to-JS message goes out under the same event name, so listeners tell messages
     * apart by the map's fields, such as type in logoutRN.
     */
    public static void sendMsgRN(final WritableMap msg) {
        MainApplication.getInstance().getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("Native2RNNoti", msg);
    }

    /**
     * 用户头像url处理
     *
     * @param url
     * @return
     */
    public static String getUserAvatarUrl(String url) {
        return getImgUrl(url, 150, 150);
    }

    /**
     * 图片url处理（oss）
     *
     * @param url
     * @return
     */
    public static String getImgUrl(String url, int size) {
        return getImgUrl(url, size, size);
    }

    /**
     * 图片url处理（oss）
     *
     * @param url
     * @return
     */
    public static String getImgUrl(String url, int width, int height) {
        // URLs on the listed hosts get the resize query from getImgSize appended, e.g. 150 by 150
        // adds ?x-oss-process=image/resize,m_fill,w_150,h_150. Other URLs, and null or empty ones,
        // come back unchanged.
        if (!TextUtils.isEmpty(url)) {
            if ((url.contains("imgstore.oss.example") || url.contains("oss.gamesite.example") || url.contains("www.gamesite.example")))
                url = url + getImgSize(width, height);
        }

        return url;
    }


    public static String getImgSize(int size) {
        return getImgSize(size, size);
    }

    /**
     * Returns only the query suffix, starting with "?", that getImgUrl appends.
     */
    public static String getImgSize(int w, int h) {
        return "?" + "x-oss-process=image/resize,m_fill," + "w_" + w + ",h_" + h;
    }

    /**
     * 保留n位小数的字符串
     *
     * @param num
     * @param n
     * @return
     */
    public static String getHalfUpEven(String num, int n) {
        // Rounds with HALF_EVEN: with n=2, "2.345" gives "2.34" and "2.355" gives "2.36". Text
        // that is not a decimal number makes BigDecimal throw NumberFormatException.
        return new BigDecimal(num).setScale(n, RoundingMode.HALF_EVEN).toString();
    }

    public static String getUUID() {
        // A random UUID with its dashes removed, leaving 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static void logoutRN() {
        // The map's only field is type = 1, sent on the shared event channel.
        WritableMap msg = Arguments.createMap();
        msg.putInt("type", 1);
        HyUtil.sendMsgRN(msg);
    }

    /**
     * 根据userinfo性别返回标识drawable
     */
    public static int getSexRes() {
        // Sex 0, which is also what UserInfoUtil returns when no user is stored, maps to ic_boy;
        // every other value maps to ic_girl.
        if (UserInfoUtil.getSex() == 0) {
            return R.mipmap.ic_boy;
        } else {
            return R.mipmap.ic_girl;
        }
    }

    /**
     * 获取Resources对象
     */
    public static Resources getRes() {
        return MainApplication.getInstance().getApplicationContext().getResources();
    }

    /**
     * 根据资源ID获取对应的文字
     */
    public static String getKeyString(int id) {
        return getRes().getString(id);
    }



    /**
     * 生成带时间戳的标识
     */
    public static String buildTransaction(final String type) {
        // Appends the current time in milliseconds to type, so "img" becomes "img" followed by the
        // millisecond digits; a null type yields the digits alone.
        return String.valueOf((type == null) ? String.valueOf(System.currentTimeMillis()) : type + String.valueOf(System.currentTimeMillis()));
    }










    /**
     * 固定分组
     * @param sourcelist
     * @param groupCount
     * @param <T>
     * @return
     */
    public static <T> List<List<T>> fixedGrouping(List<T> sourcelist, int groupCount) {
        // Returns null, not an empty list, for a null or empty source or a group size of zero or
        // less.
        if (null == sourcelist || sourcelist.size() == 0 || groupCount <= 0) return null;
        List<List<T>> result = new ArrayList<List<T>>();
        int size =sourcelist.size();
        // Ceiling division: 7 items with groupCount 3 give 3 groups of 3, 3 and 1.
        int groupNum = sourcelist.size()%groupCount==0?sourcelist.size()/groupCount:sourcelist.size()/groupCount+1;
        for(int i=0;i<groupNum;i++){
            List<T> checkedlist = new ArrayList<T>();
            for(int j=i*groupCount;j<(i+1)*groupCount;j++){
                // This check keeps the last, shorter group from reading past the end of the
                // source.
                if(j<size){
                    checkedlist.add(sourcelist.get(j));
                }
            }
            result.add(checkedlist);
        }
        return result;
    }

    /**
     * 获取不重复随机数
     * @param min
     * @param max
     * @param n
     * @return
     */
    public static int[] getRandoms(int min, int max, int n) {
        // Draws n distinct values from min inclusive to max exclusive, removing each pick from the
        // candidate list so it can't repeat. For example, min 0, max 5 and n 3 might give [3, 0,
        // 4]. n must not exceed max - min; otherwise nextInt gets a bound of zero and throws.
        int[] result = new int[n];
        Random rd = new Random();
        int index;
        List<Integer> temData = new ArrayList<>();
        for (int i = min; i < max; i++) {
            temData.add(i);
        }
        for (int i = 0; i < result.length; i++) {
            // 在待选列表中随机一个下标
            index = rd.nextInt(temData.size());
            // 将随机到的数放入结果集
            result[i] = temData.get(index);
            // 移除已选的数，不再重复随机
            temData.remove(index);
        }
        return result;
    }

    /**
     * 检查版本更新
     * @param newVersion
     * @return
     */
    public static boolean isUpdateApp(String newVersion) {
        // Returns true only when the given version is newer than the installed version name. It
        // compares major, minor and, where both sides have one, a third segment. An empty value,
        // or one with fewer than two segments, gives false.
        if (ObjectUtils.isEmpty(newVersion)) {
            return false;
        }
        String oldVersion = AppUtils.getAppVersionName();

        String[] newVer = newVersion.split("\\.");
        String[] oldVer = oldVersion.split("\\.");


        if (newVer.length < 2) {

            return false;
        }

        //取版本号的前两段
        int majorNew = Integer.parseInt(newVer[0]);
        int minorNew = Integer.parseInt(newVer[1]);

        int major = Integer.parseInt(oldVer[0]);
        int minor = Integer.parseInt(oldVer[1]);

        //这是默认长度的情况
        if (newVer.length == 2 && oldVer.length == 2) {
            //如果线上的主版本或次版本比app的大，那么就说明线上的比较大
            if (majorNew > major || (majorNew == major && minorNew > minor))
                return true;
            // Reached when the two-segment server version is not newer, e.g. 1.2 against installed
            // 1.2; 1.3 against 1.2, or 2.0 against 1.9, returned true above.
            return false;

            //线上的长度变为3
        } else if (newVer.length == 3 && oldVer.length == 3) {
            // With three segments on both sides, 1.1.0 beats 1.0.2 on the minor part, and 1.0.3
            // beats 1.0.2 on the third part.
            int re = Integer.parseInt(newVer[2]);
            int ol = Integer.parseInt(oldVer[2]);

            if (majorNew > major) {
                return true;

                //线上 1.1.0  vs 1.0.2
            } else if (majorNew == major && minorNew > minor) {

                return true;
            } else if (majorNew == major && minorNew == minor && re > ol) {

                return true;
            }
        }//线上是两个，本地是三个
        else if (newVer.length == 2 && oldVer.length == 3) {
            // A two-segment server version is newer only if its major or minor is higher, so 1.2
            // against installed 1.2.1 ends as false.
            int ol = Integer.parseInt(oldVer[2]);
            if (majorNew > major) {
                return true;
            } else if (majorNew == major && minorNew > minor) {
                return true;
            } else if (majorNew == major && minorNew == minor && ol > 0) {
                return false;

            }

        }//线上是3个，oldapp是两个的情况
        else if (newVer.length == 3 && oldVer.length == 2) {
            //取第三段
            int re = Integer.parseInt(newVer[2]);
            // 1.2.1 against installed 1.2 counts as newer because its third part is above zero;
            // 1.2.0 does not.
            if (majorNew > major) {
                return true;
            } else if (majorNew == major && minorNew > minor) {
                return true;
            } else if (majorNew == major && minorNew == minor && re > 0) {
                return true;
            }
        }
        // Also reached for other segment counts, e.g. 1.2.3.4.
        return false;
    }

}
