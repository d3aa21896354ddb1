/*
 * Opens the app's SQLite database once, through UpdateHelper, and keeps one greenDAO session for
 * it; static getters hand out the user-info and voice-room message DAOs from that session.
 */
package cn.pelvidor.ol.db;

import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.db.entitydao.DaoMaster;
import cn.pelvidor.ol.db.entitydao.DaoSession;
import cn.pelvidor.ol.db.entitydao.UserInfoEntityDao;
import cn.pelvidor.ol.db.entitydao.VoiceRoomMsgEntityDao;

public class DaoHelper {
    private static UpdateHelper mHelper;
    private static final String DB_NAME = "hyGamePlay.db";
    private static DaoSession mDaoSession;
    /**
     * Built when the class loads, so MainApplication.getInstance() must already return a context
     * by the first DaoHelper use.
     */
    public static final DaoHelper mDaoHelper = new DaoHelper();


    public DaoHelper() {
        mHelper = new UpdateHelper(MainApplication.getInstance(), DB_NAME, null);
        // getWritableDatabase creates or upgrades the database file here, before any DAO exists.
        DaoMaster daoMaster = new DaoMaster(mHelper.getWritableDatabase());
        mDaoSession = daoMaster.newSession();
    }

    public static DaoHelper getInstance() {
        return mDaoHelper;
    }

    public DaoSession getSession() {
        return mDaoSession;
    }

    public static UserInfoEntityDao getUserInfoDao (){
        return DaoHelper.getInstance().getSession().getUserInfoEntityDao();
    }

    public static VoiceRoomMsgEntityDao getVoiceRoomMsgDao (){
        return DaoHelper.getInstance().getSession().getVoiceRoomMsgEntityDao();
    }
}
