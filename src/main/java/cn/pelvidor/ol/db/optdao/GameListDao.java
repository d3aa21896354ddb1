/*
 * Static helpers that query game list rows through the DAO of the session held by the DaoHelper
 * singleton, which is fetched on every call.
 */
package cn.pelvidor.ol.db.optdao;

import cn.pelvidor.ol.db.DaoHelper;
import cn.pelvidor.ol.db.entitydao.GameListEntityDao;
import cn.pelvidor.ol.entities.GameListEntity;

import java.util.List;

public class GameListDao {

    public static GameListEntityDao getDao() {
        return DaoHelper.getInstance().getSession().getGameListEntityDao();
    }

    public static List<GameListEntity> getAll() {
        return getDao().queryBuilder().list();
    }

    public static GameListEntity getEntity(int gid) {
        // unique() returns null when no row matches and throws greenDAO's DaoException when more
        // than one row does.
        return getDao().queryBuilder().where(GameListEntityDao.Properties.Gid.eq(gid)).unique();
    }

    public static GameListEntity getEntity(String name) {
        return getDao().queryBuilder().where(GameListEntityDao.Properties.Name.eq(name)).unique();
    }
}
