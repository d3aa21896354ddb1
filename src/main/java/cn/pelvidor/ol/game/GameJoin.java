/*
 * Launches a downloadable game for an activity. It looks the game up in the local GameListDao
 * table and fetches the server list when the entry is missing. When no usable path is stored or an
 * update is flagged, it downloads and unzips the package. Finally it writes a login script into
 * the game folder and opens GameActivity. All launch parameters live in static fields set by
 * startGame, so the later list, download and unzip callbacks read them, and a second startGame
 * before the first finishes overwrites them.
 */
package cn.pelvidor.ol.game;

import android.app.Activity;
import android.text.TextUtils;

import cn.pelvidor.ol.db.optdao.GameListDao;
import cn.pelvidor.ol.dialog.GameZipDownloadDialog;
import cn.pelvidor.ol.dialog.LoadingDialog;
import cn.pelvidor.ol.entities.GameListEntity;
import cn.pelvidor.ol.http.HttpHelper;
import cn.pelvidor.ol.http.WSHelper;
import cn.pelvidor.ol.http.callback.BaseObserver;
import cn.pelvidor.ol.http.callback.DownloadFileCallback;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.GameLoader;
import cn.pelvidor.ol.ui.activity.GameActivity;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.utils.UserInfoUtil;
import cn.pelvidor.ol.utils.file.FileDirUtil;
import cn.pelvidor.ol.utils.file.FileUtil;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ZipUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameJoin {
    static String TAG = "GameJoin";
    /**
     * Cleared in startGameActivity; requestGameList checks it, so a list refresh with no pending
     * launch only updates the database.
     */
    public static Activity mActivity;
    private static int mGameId;
    /**
     * writeGameInfo sets this to 0 for type 2, so GameActivity receives 0 as the room id in that
     * case.
     */
    public static int mRoomId;
    private static String mPwd;
    private static int mGameType;
    private static int mType;

    /**
     * Assigned just before GameActivity is started, and only when an activity was present.
     */
    public static GameListEntity mGameEntity;

    /**
     * The order of checks is: no stored entry fetches the list; an empty path or update flag
     * downloads; a missing or zero-length path downloads; otherwise the game starts directly.
     */
    public static void startGame(Activity activity, int gameId, int roomId, String pwd, int gameType, int type) {
        mActivity = activity;
        mGameId = gameId;
        mRoomId = roomId;
        mPwd = pwd;
        mGameType = gameType;
        mType = type;
        GameListEntity gameEntity = GameListDao.getEntity(gameId);
        if (gameEntity != null) {
            String gamePath = gameEntity.getGamePath();
            // The update flag forces a fresh download even when the old files still exist at
            // gamePath.
            if (ObjectUtils.isEmpty(gamePath) || gameEntity.getIsUpdateGame()) {
                downloadGame(gameEntity.getUrl());
                return;
            }
            File file = new File(gamePath);
            if (!file.exists() || file.length() <= 0) {
                // 文件不存在或者为空
                downloadGame(gameEntity.getUrl());
            } else {
                // 开始游戏
                startGameActivity(gameEntity);
            }
        } else {
            // 请求游戏列表
            requestGameList();
        }
    }

    /**
     * Writes the login file before the activity starts so the game finds current login data at
     * startup.
     */
    private static void startGameActivity(GameListEntity gameEntity) {
        // 启动游戏前写入cocos登录信息文件
        writeGameInfo(gameEntity);
        if (mActivity != null) {
            // 断开连接
            WSHelper.getInstance().stopConnect();
            mGameEntity = gameEntity;
            GameActivity.startActivity(mActivity, mRoomId, gameEntity);
        }
        // Reset whether or not an activity was present, so later callbacks cannot relaunch with a
        // stale activity.
        mActivity = null;
    }

    /**
     * 请求游戏列表
     */
    public static void requestGameList() {
        if (mActivity != null) {
            LoadingDialog.showLoading(mActivity, "更新游戏...");
        }
        // On success it merges the server list with stored rows, replaces the table, then
        // continues the pending launch.
        new GameLoader().getGameList().subscribe(new ResultObserver<List<GameListEntity>>() {
            @Override
            public void onSuccess(List<GameListEntity> gameListEntities) {
                // 如果不是第一次更新游戏列表
                List<GameListEntity> list = GameListDao.getAll();
                if (ObjectUtils.isNotEmpty(list) && ObjectUtils.isNotEmpty(gameListEntities)) {
                    // 判断要不要更新游戏
                    for (GameListEntity gameListEntity : gameListEntities) {
                        for (GameListEntity listEntity : list) {
                            // Entries are matched by name, not id. A version change such as stored
                            // "1.0.2" against server "1.0.3" sets isUpdateGame, and the old
                            // gamePath is carried over so startGame knows what to replace.
                            if (gameListEntity.getName().equals(listEntity.getName())) {
                                // 如果数据库游戏版本和请求列表游戏版本不一样 更新游戏
                                if (!TextUtils.equals(gameListEntity.getVersion(), listEntity.getVersion())) {
                                    gameListEntity.setIsUpdateGame(true);
                                } else {
                                    gameListEntity.setIsUpdateGame(false);
                                }
                                gameListEntity.setGamePath(listEntity.getGamePath());
                                break;
                            }
                        }
                    }
                    // 删除数据库的所有游戏
                    GameListDao.getDao().deleteAll();
                }
                GameListDao.getDao().insertInTx(gameListEntities);
                LogUtil.i(TAG, "游戏列表更新成功");
                // Continues the launch only when a startGame is pending; the requested id is
                // looked up again in the refreshed table.
                if (mActivity != null) {
                    GameListEntity gameEntity = GameListDao.getEntity(mGameId);
                    if (gameEntity != null) {
                        // 开始下载游戏
                        LoadingDialog.cancelLoading();
                        downloadGame(gameEntity.getUrl());
                    } else {
                        // A requested id missing from the new list reuses the failure toast and
                        // closes the loading dialog.
                        onFailure(0, "");
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtil.show("游戏列表获取失败,请重试~");
                LoadingDialog.cancelLoading();
            }
        });
    }

    /**
     * Swaps the plain loading dialog for a progress dialog and creates the target file from a path
     * derived from the URL before downloading.
     */
    private static void downloadGame(String gameUrl) {
        LoadingDialog.cancelLoading();
        GameZipDownloadDialog loadingDialog = GameZipDownloadDialog.showLoading(mActivity);
        String path = FileDirUtil.getGamePath(gameUrl);
        String zipPath = FileUtil.create(path);
        LogUtil.e(TAG, "游戏下载地址-->" + gameUrl);
        HttpHelper.getInstance().downloadFile(gameUrl, new DownloadFileCallback(zipPath) {
            @Override
            protected void onProgress(int progress) {
                if (loadingDialog != null) {
                    loadingDialog.updateProgress(progress);
                }
            }

            @Override
            protected void onSuccess(String filePath) {
                LogUtil.i(TAG, "游戏下载成功-->" + zipPath);
                // Unzips from zipPath as computed here, not from the callback's filePath.
                unZipGame(zipPath);
            }

            @Override
            protected void onFailure(int errorCode, String msg) {
                ToastUtil.show("更新游戏失败,请重试~");
                GameZipDownloadDialog.cancelLoading();
            }
        });
    }

    /**
     * Extraction runs on an io thread; the result reaches onNext on the main thread.
     */
    private static void unZipGame(String zipPath) {
        Observable.create(new ObservableOnSubscribe<List<File>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<File>> emitter) throws Throwable {
                String absolutePath_ = null;
                try {
                    String dir = FileUtil.getDir(zipPath);
                    // 解压
                    List<File> files = ZipUtils.unzipFile(zipPath, dir);
                    // An empty extraction throws IndexOutOfBoundsException here, which skips the
                    // IOException catch but still runs finally and reaches the error path through
                    // Observable.create.
                    String absolutePath = files.get(0).getAbsolutePath();
                    // A top folder ending in "jsb-default" is moved into a per-game folder named
                    // by getGameDir. That folder is put at index 0 so onNext uses it as the game
                    // path.
                    if (absolutePath.endsWith("jsb-default")) {
                        String finalPath = dir + "/" + getGameDir();
                        boolean b = FileUtil.createDir(finalPath);
                        LogUtil.i(TAG, "解压目录是否创建成功-->" + b + "创建的目录" + finalPath);
                        File fileDir = new File(finalPath);
                        // The conflict callback returns true for every file.
                        boolean moveDir = FileUtils.moveDir(new File(absolutePath), fileDir, (file, file2) -> true);
                        LogUtil.i(TAG, "剪切文件是否成功: " + moveDir);
                        // The source folder is removed only after a successful move.
                        if (moveDir) FileUtils.delete(absolutePath);
                        files.add(0, fileDir);
                    } else {
                        // Other layouts use the first entry as-is and mark a sibling __MACOSX
                        // folder for deletion.
                        absolutePath_ = FileUtil.getDir(files.get(0).getAbsolutePath()) + "/__MACOSX";
                    }
                    emitter.onNext(files);
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "游戏解压失败-->" + e.getMessage());
                    // The original exception is only logged; a new IOException goes to the
                    // subscriber's error path.
                    throw new IOException("");
                } finally {
                    // 删除__MACOSX目录
                    if (absolutePath_ != null) {
                        FileUtils.delete(absolutePath_);
                    }
                    // 删除压缩包
                    FileUtils.delete(zipPath);
                }
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<File>>() {
            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtil.show("游戏解压失败,请重试~");
                GameZipDownloadDialog.cancelLoading();
            }

            @Override
            public void onNext(@NonNull List<File> files) {
                // Saves this path, clears the update flag, persists the row and then launches.
                String path = files.get(0).getAbsolutePath();
                LogUtil.i(TAG, "解压成功 路径--->" + path);
                GameListEntity gameEntity = GameListDao.getEntity(mGameId);
                if (gameEntity != null) {
                    gameEntity.setGamePath(path);
                    gameEntity.setIsUpdateGame(false);
                    GameListDao.getDao().updateInTx(gameEntity);
                    startGameActivity(gameEntity);
                } else {
                    LogUtil.e(TAG, "数据库没有数据");
                }
                // Closed in both branches, after the launch attempt.
                GameZipDownloadDialog.cancelLoading();
            }
        });
    }


    /**
     * For type 2, room id and password are cleared and gameType is sent as area. Example: room 15,
     * pwd "x", gameType 3, type 2 gives roomId 0, pwd "", area 3; type 1 gives roomId 15, pwd "x",
     * area 0.
     */
    private static void writeGameInfo(GameListEntity gameEntity) {
        String uniqueId = UserInfoUtil.getUniqueID();
        String uv = UserInfoUtil.getUV();
        int type = mType;
        int roomType = mGameType;
        if (mType == 2) {
            mRoomId = 0;
            mPwd = "";
        } else {
            roomType = 0;
        }

        JSONObject jsonObject = null;
        String result = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("uniqueID", uniqueId).put("UV", uv).put("gameId", gameEntity.getKid()).put("roomId", mRoomId).put("pwd", mPwd).put("area", roomType).put("Type", type);
            // Written as a JavaScript assignment so the game script can read window.loginInfo.
            result = "window.loginInfo = " + jsonObject.toString() + ";";
            LogUtil.i(TAG, "游戏登录信息已生成");
            String path = gameEntity.getGamePath() + "/loginCocos.js";
            FileUtil.create(path);
            File file = new File(path);
            // false overwrites any login file left from an earlier launch.
            FileWriter writer = new FileWriter(file, false);
            writer.write(result);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any id other than 26, 27 or 30 gets the default folder; for example, 27 gives "tanChiLang".
     */
    private static String getGameDir() {
        String gameDir = "langLaiLe";
        if (mGameId == 26) {
            gameDir = "zhaDanMao";
        } else if (mGameId == 27) {
            gameDir = "tanChiLang";
        } else if (mGameId == 30) {
            gameDir = "baoShiDaRen";
        }
        return gameDir;
    }
}
