package cn.pelvidor.ol.utils;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import cn.pelvidor.ol.MainApplication;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 通讯录工具
 */
public class ContactsUtils {

    /**
     * 读取手机通讯录 (需通讯录权限)
     *
     * @return 手机号 (只留数字，去掉 86 国家码) -- 姓名
     */
    public static Map<String, String> getContactMap() {
        Map<String, String> contactMap = new HashMap<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = MainApplication.getInstance().getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        if (cursor == null) return contactMap;
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            String phone = cursor.getString(1);
            if (phone == null) continue;
            phone = phone.replaceAll("\\D", "");
            if (phone.length() > 11 && phone.startsWith("86")) phone = phone.substring(2);
            if (!phone.isEmpty()) contactMap.put(phone, name);
        }
        cursor.close();
        return contactMap;
    }

    /**
     * 名称缩写：汉字取拼音首字母，英文字母原样，均大写，其它字符为 #
     * 如 "张三" -- "ZS"，"Tom" -- "TOM"，"3哥" -- "#G"；空名称为 "#"
     */
    public static String getAbbreviation(String name) {
        if (TextUtils.isEmpty(name)) return "#";
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyin != null && pinyin.length > 0) {
                sb.append(pinyin[0].charAt(0));
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                sb.append(c);
            } else {
                sb.append('#');
            }
        }
        return sb.toString().toUpperCase(Locale.ROOT);
    }
}
