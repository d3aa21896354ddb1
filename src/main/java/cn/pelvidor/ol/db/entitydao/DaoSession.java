/*
 * Builds one greenDAO session over a database. It clones the shared per-DAO configs, gives each
 * clone its own identity cache, and creates the game-list, user-info and voice-room message DAOs
 * on them. It then registers each DAO under its entity class. clear() empties those caches, and
 * the getters return the DAOs built once here.
 */
package cn.pelvidor.ol.db.entitydao;

import cn.pelvidor.ol.entities.GameListEntity;
import cn.pelvidor.ol.entities.UserInfoEntity;
import cn.pelvidor.ol.entities.VoiceRoomMsgEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig gameListEntityDaoConfig;
    private final DaoConfig userInfoEntityDaoConfig;
    private final DaoConfig voiceRoomMsgEntityDaoConfig;

    private final GameListEntityDao gameListEntityDao;
    private final UserInfoEntityDao userInfoEntityDao;
    private final VoiceRoomMsgEntityDao voiceRoomMsgEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions made from the same
        // map; each of the three DAO classes must be in the map, since get returns null otherwise
        // and clone then throws.
        gameListEntityDaoConfig = daoConfigMap.get(GameListEntityDao.class).clone();
        gameListEntityDaoConfig.initIdentityScope(type);

        userInfoEntityDaoConfig = daoConfigMap.get(UserInfoEntityDao.class).clone();
        userInfoEntityDaoConfig.initIdentityScope(type);

        voiceRoomMsgEntityDaoConfig = daoConfigMap.get(VoiceRoomMsgEntityDao.class).clone();
        voiceRoomMsgEntityDaoConfig.initIdentityScope(type);

        gameListEntityDao = new GameListEntityDao(gameListEntityDaoConfig, this);
        userInfoEntityDao = new UserInfoEntityDao(userInfoEntityDaoConfig , this);
        voiceRoomMsgEntityDao = new VoiceRoomMsgEntityDao(voiceRoomMsgEntityDaoConfig, this);

        // Registration lets the session's generic entity methods find the DAO from an object's
        // class.
        registerDao(GameListEntity.class, gameListEntityDao);
        registerDao(UserInfoEntity.class, userInfoEntityDao);
        registerDao(VoiceRoomMsgEntity.class, voiceRoomMsgEntityDao);
    }

    /**
     * Drops only cached entity objects, so later loads read rows again; stored rows are untouched.
     */
    public void clear() {
        gameListEntityDaoConfig.clearIdentityScope();
        userInfoEntityDaoConfig.clearIdentityScope();
        voiceRoomMsgEntityDaoConfig.clearIdentityScope();
    }

    public GameListEntityDao getGameListEntityDao() {
        return gameListEntityDao;
    }

    public UserInfoEntityDao getUserInfoEntityDao() {
        return userInfoEntityDao;
    }

    public VoiceRoomMsgEntityDao getVoiceRoomMsgEntityDao() {
        return voiceRoomMsgEntityDao;
    }
}
