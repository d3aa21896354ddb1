/*
 * Loads game SDK plugins named in assets/project.json and fans the game Activity's lifecycle out
 * to them. init must run first: it reads the file, creates each class by reflection, and then
 * calls each plugin's init. Every later forwarding method walks the same list in file order. The
 * single shared instance also keeps the last Context it was given.
 */
package cn.pelvidor.ol.game;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏SDK插件管理：init 时按 assets/project.json 的 "serviceClassPath" 创建各 SDKInterface 插件，
 * 之后把游戏 Activity 的生命周期转发给每个插件
 */
public class SDKWrapper {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final SDKWrapper INSTANCE = new SDKWrapper();
    /**
     * Holds the plugins in the order they are listed in serviceClassPath; every forwarding method
     * iterates this list.
     */
    private final List<SDKInterface> mServiceList = new ArrayList<>();
    private Context mContext;

    public static SDKWrapper getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return mContext;
    }

    public void init(Context context) {
        mContext = context;
        // Clearing first means a repeated init rebuilds the list instead of adding the same
        // plugins a second time.
        mServiceList.clear();
        // 没有 project.json 或其中没有插件时不加载任何插件
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("project.json")))) {
            StringBuilder json = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }
            // Lines are joined without newlines, which JSON parsing does not need. optJSONArray
            // returns null when the key is absent, and the loop condition treats that as zero
            // plugins. For example, {"serviceClassPath":["a.B","c.D"]} creates two plugins, in
            // that order.
            JSONArray classPaths = new JSONObject(json.toString()).optJSONArray("serviceClassPath");
            for (int i = 0; classPaths != null && i < classPaths.length(); i++) {
                // Each class needs a public no-arg constructor and must implement SDKInterface.
                // Otherwise an exception reaches the generic catch, and the entries after it are
                // skipped while the ones already added stay in the list.
                mServiceList.add((SDKInterface) Class.forName(classPaths.getString(i)).newInstance());
            }
        } catch (FileNotFoundException ignored) {
            // 未配置插件
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so plugins loaded before a failure are still initialised.
        for (SDKInterface sdk : mServiceList) {
            sdk.init(context);
        }
    }

    /**
     * Replaces the stored Context with the one passed here before handing the view to each plugin.
     */
    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        mContext = context;
        for (SDKInterface sdk : mServiceList) {
            sdk.setGLSurfaceView(view);
        }
    }

    public void onResume() {
        for (SDKInterface sdk : mServiceList) {
            sdk.onResume();
        }
    }

    public void onPause() {
        for (SDKInterface sdk : mServiceList) {
            sdk.onPause();
        }
    }

    public void onDestroy() {
        for (SDKInterface sdk : mServiceList) {
            sdk.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SDKInterface sdk : mServiceList) {
            sdk.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (SDKInterface sdk : mServiceList) {
            sdk.onNewIntent(intent);
        }
    }

    public void onRestart() {
        for (SDKInterface sdk : mServiceList) {
            sdk.onRestart();
        }
    }

    public void onStop() {
        for (SDKInterface sdk : mServiceList) {
            sdk.onStop();
        }
    }

    public void onBackPressed() {
        for (SDKInterface sdk : mServiceList) {
            sdk.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (SDKInterface sdk : mServiceList) {
            sdk.onConfigurationChanged(newConfig);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (SDKInterface sdk : mServiceList) {
            sdk.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (SDKInterface sdk : mServiceList) {
            sdk.onSaveInstanceState(outState);
        }
    }

    public void onStart() {
        for (SDKInterface sdk : mServiceList) {
            sdk.onStart();
        }
    }
}
