/*
 * Lets the user pick one of three navigation apps from a bottom dialog, then launches driving
 * directions to a destination string in the chosen app. Each launcher first checks that the app's
 * package is installed; if it is not, it shows a toast asking the user to install it. For the
 * first two launchers, CoordinateUtils parses the destination into a two-element array. The third
 * passes the string through verbatim.
 */
package cn.pelvidor.ol.gaomap;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.pelvidor.ol.dialog.BottomDialog;
import cn.pelvidor.ol.entities.BottomDialogEntity;
import cn.pelvidor.ol.utils.CoordinateUtils;
import cn.pelvidor.ol.utils.ToastUtil;

import com.blankj.utilcode.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MapNavigation {

    /**
     * 选择导航
     */
    public static void selectNavigationMap(final Context context, final String destinationLatLng) {
        // A null or empty destination returns before any dialog is built, so nothing is shown.
        if (TextUtils.isEmpty(destinationLatLng)) return;
        List<BottomDialogEntity> dataList = new ArrayList<>();
        dataList.add(new BottomDialogEntity("高德"));
        dataList.add(new BottomDialogEntity("百度"));
        dataList.add(new BottomDialogEntity("腾讯"));
        BottomDialog.get(context).setDataList(dataList).setOnItemClickListener(new BottomDialog.OnItemClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int pos) {
                // Positions follow the insertion order of dataList above, 0 to 2; any other
                // position does nothing.
                if (pos == 1) {//百度
                    baiDu(context, destinationLatLng);
                } else if (pos == 0) {//高德
                    gaoDe(context, destinationLatLng);
                } else if (pos == 2) {//腾讯
                    tengXun(context, destinationLatLng);
                }
            }
        }).display();
    }

    /**
     * 打开百度地图
     */
    public static void baiDu(Context context, String destinationLatLng) {
        Intent intent = new Intent();
        double[] doubles = CoordinateUtils.getLatLng(destinationLatLng);
        // After both elements pass through gcj02ToBd09, element 0 is placed first and element 1
        // second in the destination parameter.
        double[] doubles2 = CoordinateUtils.gcj02ToBd09(doubles[0], doubles[1]);
        if (AppUtils.isAppInstalled("com.baidu.BaiduMap")) {
            StringBuilder sb = new StringBuilder();
            sb.append("baidumap://map/direction?destination=");
            sb.append(doubles2[0] + "," + doubles2[1]);
            sb.append("&mode=driving");
            Uri uri = Uri.parse(sb.toString());
            intent.setData(uri);
            // No package is set on this intent, so the system resolves the activity from the URI
            // scheme alone.
            context.startActivity(intent);
        } else {
            ToastUtil.show("请安装百度地图app");
        }
    }

    /**
     * 打开高德地图
     */
    public static void gaoDe(Context context, String destinationLatLng) {
        Intent intent = new Intent();
        StringBuilder url = new StringBuilder();
        double[] doubles = CoordinateUtils.getLatLng(destinationLatLng);
        if (AppUtils.isAppInstalled("com.autonavi.minimap")) {
            url
                    .append("amapuri://route/plan/?did=&dlat=")
                    .append(doubles[0] + "&dlon=" + doubles[1])
                    .append("&dev=0&t=0");
            Uri uri = Uri.parse(url.toString());
            intent.setData(uri);
            // Restricting the intent to this package keeps any other handler of the same scheme
            // from receiving it.
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(intent);
        } else {
            ToastUtil.show("请安装高德地图app");
        }
    }

    /**
     * 打开腾讯地图
     */
    public static void tengXun(Context context, String destinationLatLng) {
        Intent intent = new Intent();
        if (AppUtils.isAppInstalled("com.tencent.map")) {
            StringBuilder url = new StringBuilder();
            url.append("qqmap://map/routeplan?type=drive&tocoord=")
                    .append(destinationLatLng);
            intent.setData(Uri.parse(url.toString()));
            context.startActivity(intent);
        } else {
            ToastUtil.show("请安装腾讯地图app");
        }
    }
}
