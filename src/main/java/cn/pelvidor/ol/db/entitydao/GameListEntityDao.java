package cn.pelvidor.ol.db.entitydao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.pelvidor.ol.entities.GameListEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "game_list".
*/
public class GameListEntityDao extends AbstractDao<GameListEntity, Long> {

    public static final String TABLENAME = "game_list";

    /**
     * Properties of entity GameListEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Gid = new Property(1, int.class, "gid", false, "GID");
        public final static Property Kid = new Property(2, String.class, "kid", false, "KID");
        public final static Property BackImg = new Property(3, String.class, "backImg", false, "BACK_IMG");
        public final static Property Column_01 = new Property(4, String.class, "column_01", false, "COLUMN_01");
        public final static Property Column_02 = new Property(5, String.class, "column_02", false, "COLUMN_02");
        public final static Property Column_03 = new Property(6, String.class, "column_03", false, "COLUMN_03");
        public final static Property KeySecret = new Property(7, String.class, "keySecret", false, "KEY_SECRET");
        public final static Property LogoImg = new Property(8, String.class, "logoImg", false, "LOGO_IMG");
        public final static Property Name = new Property(9, String.class, "name", false, "NAME");
        public final static Property Remark = new Property(10, String.class, "remark", false, "REMARK");
        public final static Property ScreenFlag = new Property(11, boolean.class, "screenFlag", false, "SCREEN_FLAG");
        public final static Property Url = new Property(12, String.class, "url", false, "URL");
        public final static Property Version = new Property(13, String.class, "version", false, "VERSION");
        public final static Property GamePath = new Property(14, String.class, "gamePath", false, "GAME_PATH");
        public final static Property OldVersion = new Property(15, String.class, "oldVersion", false, "OLD_VERSION");
        public final static Property IsUpdateGame = new Property(16, boolean.class, "isUpdateGame", false, "IS_UPDATE_GAME");
        public final static Property ShareNoviceImg = new Property(17, String.class, "shareNoviceImg", false, "SHARE_NOVICE_IMG");
        public final static Property ShareKillerImg = new Property(18, String.class, "shareKillerImg", false, "SHARE_KILLER_IMG");
    }


    public GameListEntityDao(DaoConfig config) {
        super(config);
    }
    
    public GameListEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"game_list\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GID\" INTEGER NOT NULL ," + // 1: gid
                "\"KID\" TEXT," + // 2: kid
                "\"BACK_IMG\" TEXT," + // 3: backImg
                "\"COLUMN_01\" TEXT," + // 4: column_01
                "\"COLUMN_02\" TEXT," + // 5: column_02
                "\"COLUMN_03\" TEXT," + // 6: column_03
                "\"KEY_SECRET\" TEXT," + // 7: keySecret
                "\"LOGO_IMG\" TEXT," + // 8: logoImg
                "\"NAME\" TEXT," + // 9: name
                "\"REMARK\" TEXT," + // 10: remark
                "\"SCREEN_FLAG\" INTEGER NOT NULL ," + // 11: screenFlag
                "\"URL\" TEXT," + // 12: url
                "\"VERSION\" TEXT," + // 13: version
                "\"GAME_PATH\" TEXT," + // 14: gamePath
                "\"OLD_VERSION\" TEXT," + // 15: oldVersion
                "\"IS_UPDATE_GAME\" INTEGER NOT NULL ," + // 16: isUpdateGame
                "\"SHARE_NOVICE_IMG\" TEXT," + // 17: shareNoviceImg
                "\"SHARE_KILLER_IMG\" TEXT);"); // 18: shareKillerImg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"game_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameListEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGid());
 
        String kid = entity.getKid();
        if (kid != null) {
            stmt.bindString(3, kid);
        }
 
        String backImg = entity.getBackImg();
        if (backImg != null) {
            stmt.bindString(4, backImg);
        }
 
        String column_01 = entity.getColumn_01();
        if (column_01 != null) {
            stmt.bindString(5, column_01);
        }
 
        String column_02 = entity.getColumn_02();
        if (column_02 != null) {
            stmt.bindString(6, column_02);
        }
 
        String column_03 = entity.getColumn_03();
        if (column_03 != null) {
            stmt.bindString(7, column_03);
        }
 
        String keySecret = entity.getKeySecret();
        if (keySecret != null) {
            stmt.bindString(8, keySecret);
        }
 
        String logoImg = entity.getLogoImg();
        if (logoImg != null) {
            stmt.bindString(9, logoImg);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(11, remark);
        }
        stmt.bindLong(12, entity.getScreenFlag() ? 1L: 0L);
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(13, url);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(14, version);
        }
 
        String gamePath = entity.getGamePath();
        if (gamePath != null) {
            stmt.bindString(15, gamePath);
        }
 
        String oldVersion = entity.getOldVersion();
        if (oldVersion != null) {
            stmt.bindString(16, oldVersion);
        }
        stmt.bindLong(17, entity.getIsUpdateGame() ? 1L: 0L);
 
        String shareNoviceImg = entity.getShareNoviceImg();
        if (shareNoviceImg != null) {
            stmt.bindString(18, shareNoviceImg);
        }
 
        String shareKillerImg = entity.getShareKillerImg();
        if (shareKillerImg != null) {
            stmt.bindString(19, shareKillerImg);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameListEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGid());
 
        String kid = entity.getKid();
        if (kid != null) {
            stmt.bindString(3, kid);
        }
 
        String backImg = entity.getBackImg();
        if (backImg != null) {
            stmt.bindString(4, backImg);
        }
 
        String column_01 = entity.getColumn_01();
        if (column_01 != null) {
            stmt.bindString(5, column_01);
        }
 
        String column_02 = entity.getColumn_02();
        if (column_02 != null) {
            stmt.bindString(6, column_02);
        }
 
        String column_03 = entity.getColumn_03();
        if (column_03 != null) {
            stmt.bindString(7, column_03);
        }
 
        String keySecret = entity.getKeySecret();
        if (keySecret != null) {
            stmt.bindString(8, keySecret);
        }
 
        String logoImg = entity.getLogoImg();
        if (logoImg != null) {
            stmt.bindString(9, logoImg);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(11, remark);
        }
        stmt.bindLong(12, entity.getScreenFlag() ? 1L: 0L);
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(13, url);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(14, version);
        }
 
        String gamePath = entity.getGamePath();
        if (gamePath != null) {
            stmt.bindString(15, gamePath);
        }
 
        String oldVersion = entity.getOldVersion();
        if (oldVersion != null) {
            stmt.bindString(16, oldVersion);
        }
        stmt.bindLong(17, entity.getIsUpdateGame() ? 1L: 0L);
 
        String shareNoviceImg = entity.getShareNoviceImg();
        if (shareNoviceImg != null) {
            stmt.bindString(18, shareNoviceImg);
        }
 
        String shareKillerImg = entity.getShareKillerImg();
        if (shareKillerImg != null) {
            stmt.bindString(19, shareKillerImg);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GameListEntity readEntity(Cursor cursor, int offset) {
        GameListEntity entity = new GameListEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // gid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // kid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // backImg
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // column_01
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // column_02
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // column_03
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // keySecret
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // logoImg
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // remark
            cursor.getShort(offset + 11) != 0, // screenFlag
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // url
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // version
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // gamePath
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // oldVersion
            cursor.getShort(offset + 16) != 0, // isUpdateGame
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // shareNoviceImg
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // shareKillerImg
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GameListEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGid(cursor.getInt(offset + 1));
        entity.setKid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBackImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColumn_01(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setColumn_02(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setColumn_03(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setKeySecret(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLogoImg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRemark(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setScreenFlag(cursor.getShort(offset + 11) != 0);
        entity.setUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVersion(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGamePath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOldVersion(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsUpdateGame(cursor.getShort(offset + 16) != 0);
        entity.setShareNoviceImg(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setShareKillerImg(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GameListEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GameListEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameListEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
