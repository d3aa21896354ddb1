/*
 * Maps UserInfoEntity objects to rows of the SQLite table user_info through greenDAO's
 * AbstractDao. The Properties ordinals, the column order in createTable, the statement parameter
 * positions in bindValues and the cursor offsets in readEntity all follow the same sequence of 27
 * columns. Writing goes entity to getters to bound parameters; reading goes cursor columns to a
 * new entity or to setters on an existing one. The Long id is the key: a null id lets SQLite
 * generate one, and the generated row id is then written back into the entity.
 */
package cn.pelvidor.ol.db.entitydao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.pelvidor.ol.entities.UserInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "user_info".
*/
public class UserInfoEntityDao extends AbstractDao<UserInfoEntity, Long> {

    /**
     * The same table name is also written as a literal in createTable and dropTable, so all three
     * must change together.
     */
    public static final String TABLENAME = "user_info";

    /**
     * Properties of entity UserInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column "_id"; the true flag marks it as primary key. Its ordinal
         * matches cursor offset + 0 and statement parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        /**
         * The HIID column is declared UNIQUE in createTable, so inserting a second row with the
         * same non-null hiid fails with a constraint error, while SQLite still allows several NULL
         * values.
         */
        public final static Property Hiid = new Property(2, String.class, "hiid", false, "HIID");
        public final static Property HeadImg = new Property(3, String.class, "headImg", false, "HEAD_IMG");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        /**
         * Properties typed int or boolean are primitives that can never be null, which is why
         * their columns are INTEGER NOT NULL and they are bound without a null check.
         */
        public final static Property Age = new Property(5, int.class, "age", false, "AGE");
        public final static Property Sex = new Property(6, int.class, "sex", false, "SEX");
        public final static Property Phone = new Property(7, String.class, "phone", false, "PHONE");
        public final static Property Address = new Property(8, String.class, "address", false, "ADDRESS");
        /**
         * Booleans have no SQLite type; they are stored as INTEGER 1 or 0 and read back as true
         * for any nonzero value.
         */
        public final static Property BindPhoneFlag = new Property(9, boolean.class, "bindPhoneFlag", false, "BIND_PHONE_FLAG");
        public final static Property BirthDate = new Property(10, String.class, "birthDate", false, "BIRTH_DATE");
        public final static Property SilverBalance = new Property(11, int.class, "silverBalance", false, "SILVER_BALANCE");
        public final static Property GoldBalance = new Property(12, int.class, "goldBalance", false, "GOLD_BALANCE");
        public final static Property State = new Property(13, boolean.class, "state", false, "STATE");
        public final static Property CharmValue = new Property(14, int.class, "charmValue", false, "CHARM_VALUE");
        public final static Property Score = new Property(15, int.class, "score", false, "SCORE");
        public final static Property UserSig = new Property(16, String.class, "userSig", false, "USER_SIG");
        public final static Property NextLevel = new Property(17, String.class, "nextLevel", false, "NEXT_LEVEL");
        public final static Property RefreshToken = new Property(18, String.class, "refreshToken", false, "REFRESH_TOKEN");
        public final static Property Visits = new Property(19, int.class, "visits", false, "VISITS");
        public final static Property UpdateSexFlag = new Property(20, boolean.class, "updateSexFlag", false, "UPDATE_SEX_FLAG");
        public final static Property SexDesc = new Property(21, String.class, "sexDesc", false, "SEX_DESC");
        public final static Property Level = new Property(22, String.class, "level", false, "LEVEL");
        public final static Property IsShock = new Property(23, boolean.class, "isShock", false, "IS_SHOCK");
        public final static Property IsVoice = new Property(24, boolean.class, "isVoice", false, "IS_VOICE");
        public final static Property UniqueID = new Property(25, String.class, "uniqueID", false, "UNIQUE_ID");
        /**
         * The last ordinal, 26, gives 27 columns; a new property needs the next ordinal plus
         * matching changes in createTable, both bindValues overloads and both readEntity methods.
         */
        public final static Property Uv = new Property(26, String.class, "uv", false, "UV");
    }


    /**
     * Builds a DAO without a session, passing the configuration straight to AbstractDao.
     */
    public UserInfoEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds a DAO tied to a session, which AbstractDao receives along with the configuration.
     */
    public UserInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the prefix is "IF NOT EXISTS ", so calling this on a database that
        // already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because bindValues and readEntity
        // address columns by position, not name. AUTOINCREMENT on _id means SQLite assigns a new
        // id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"user_info\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TOKEN\" TEXT," + // 1: token
                "\"HIID\" TEXT UNIQUE ," + // 2: hiid
                "\"HEAD_IMG\" TEXT," + // 3: headImg
                "\"NICKNAME\" TEXT," + // 4: nickname
                "\"AGE\" INTEGER NOT NULL ," + // 5: age
                "\"SEX\" INTEGER NOT NULL ," + // 6: sex
                "\"PHONE\" TEXT," + // 7: phone
                "\"ADDRESS\" TEXT," + // 8: address
                "\"BIND_PHONE_FLAG\" INTEGER NOT NULL ," + // 9: bindPhoneFlag
                "\"BIRTH_DATE\" TEXT," + // 10: birthDate
                "\"SILVER_BALANCE\" INTEGER NOT NULL ," + // 11: silverBalance
                "\"GOLD_BALANCE\" INTEGER NOT NULL ," + // 12: goldBalance
                "\"STATE\" INTEGER NOT NULL ," + // 13: state
                "\"CHARM_VALUE\" INTEGER NOT NULL ," + // 14: charmValue
                "\"SCORE\" INTEGER NOT NULL ," + // 15: score
                "\"USER_SIG\" TEXT," + // 16: userSig
                "\"NEXT_LEVEL\" TEXT," + // 17: nextLevel
                "\"REFRESH_TOKEN\" TEXT," + // 18: refreshToken
                "\"VISITS\" INTEGER NOT NULL ," + // 19: visits
                "\"UPDATE_SEX_FLAG\" INTEGER NOT NULL ," + // 20: updateSexFlag
                "\"SEX_DESC\" TEXT," + // 21: sexDesc
                "\"LEVEL\" TEXT," + // 22: level
                "\"IS_SHOCK\" INTEGER NOT NULL ," + // 23: isShock
                "\"IS_VOICE\" INTEGER NOT NULL ," + // 24: isVoice
                "\"UNIQUE_ID\" TEXT," + // 25: uniqueID
                "\"UV\" TEXT);"); // 26: uv
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true yields DROP TABLE IF EXISTS "user_info", which does not fail
        // when the table is absent; false yields plain DROP TABLE, which does.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoEntity entity) {
        // Clearing first matters because the statement is reused: any nullable field skipped below
        // must end up NULL, not keep the value bound for the previous entity.
        stmt.clearBindings();
 
        // When id is null parameter 1 stays NULL, and SQLite then assigns the next row id to the
        // INTEGER PRIMARY KEY AUTOINCREMENT column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
 
        String hiid = entity.getHiid();
        if (hiid != null) {
            stmt.bindString(3, hiid);
        }
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(4, headImg);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
        // Age and sex are primitive ints, so they are always bound, and they are widened to long
        // for bindLong.
        stmt.bindLong(6, entity.getAge());
        stmt.bindLong(7, entity.getSex());
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(9, address);
        }
        // The flag is bound as 1 or 0; readEntity turns it back into a boolean with getShort(...)
        // != 0.
        stmt.bindLong(10, entity.getBindPhoneFlag() ? 1L: 0L);
 
        String birthDate = entity.getBirthDate();
        if (birthDate != null) {
            stmt.bindString(11, birthDate);
        }
        // Both balances are primitive ints widened to long, so any int value round-trips exactly
        // through getInt in readEntity.
        stmt.bindLong(12, entity.getSilverBalance());
        stmt.bindLong(13, entity.getGoldBalance());
        stmt.bindLong(14, entity.getState() ? 1L: 0L);
        stmt.bindLong(15, entity.getCharmValue());
        stmt.bindLong(16, entity.getScore());
 
        String userSig = entity.getUserSig();
        if (userSig != null) {
            stmt.bindString(17, userSig);
        }
 
        String nextLevel = entity.getNextLevel();
        if (nextLevel != null) {
            stmt.bindString(18, nextLevel);
        }
 
        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(19, refreshToken);
        }
        // Visits and updateSexFlag fill parameters 20 and 21, one more than their ordinals 19 and
        // 20, as every parameter here is ordinal plus one.
        stmt.bindLong(20, entity.getVisits());
        stmt.bindLong(21, entity.getUpdateSexFlag() ? 1L: 0L);
 
        String sexDesc = entity.getSexDesc();
        if (sexDesc != null) {
            stmt.bindString(22, sexDesc);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(23, level);
        }
        stmt.bindLong(24, entity.getIsShock() ? 1L: 0L);
        stmt.bindLong(25, entity.getIsVoice() ? 1L: 0L);
 
        String uniqueID = entity.getUniqueID();
        if (uniqueID != null) {
            stmt.bindString(26, uniqueID);
        }
 
        String uv = entity.getUv();
        if (uv != null) {
            // Position 27 is the last parameter, for ordinal 26, and matches the 27 columns of the
            // insert statement.
            stmt.bindString(27, uv);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoEntity entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; both
        // bodies must stay identical, or the two statement paths would store different column
        // values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
 
        String hiid = entity.getHiid();
        if (hiid != null) {
            stmt.bindString(3, hiid);
        }
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(4, headImg);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
        stmt.bindLong(6, entity.getAge());
        stmt.bindLong(7, entity.getSex());
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(9, address);
        }
        stmt.bindLong(10, entity.getBindPhoneFlag() ? 1L: 0L);
 
        String birthDate = entity.getBirthDate();
        if (birthDate != null) {
            stmt.bindString(11, birthDate);
        }
        stmt.bindLong(12, entity.getSilverBalance());
        stmt.bindLong(13, entity.getGoldBalance());
        stmt.bindLong(14, entity.getState() ? 1L: 0L);
        stmt.bindLong(15, entity.getCharmValue());
        stmt.bindLong(16, entity.getScore());
 
        String userSig = entity.getUserSig();
        if (userSig != null) {
            stmt.bindString(17, userSig);
        }
 
        String nextLevel = entity.getNextLevel();
        if (nextLevel != null) {
            stmt.bindString(18, nextLevel);
        }
 
        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(19, refreshToken);
        }
        stmt.bindLong(20, entity.getVisits());
        stmt.bindLong(21, entity.getUpdateSexFlag() ? 1L: 0L);
 
        String sexDesc = entity.getSexDesc();
        if (sexDesc != null) {
            stmt.bindString(22, sexDesc);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(23, level);
        }
        stmt.bindLong(24, entity.getIsShock() ? 1L: 0L);
        stmt.bindLong(25, entity.getIsVoice() ? 1L: 0L);
 
        String uniqueID = entity.getUniqueID();
        if (uniqueID != null) {
            stmt.bindString(26, uniqueID);
        }
 
        String uv = entity.getUv();
        if (uv != null) {
            stmt.bindString(27, uv);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, at offset + 0; for example with offset 0 a
        // NULL _id gives null and 7 gives 7L.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserInfoEntity readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in the row, such as after another
        // table's columns in a join. For example, with offset 5 the id is read from column 5, the
        // token from 6 and uv from 31. Nullable columns are checked with isNull first, so SQL NULL
        // becomes Java null rather than 0 or an empty value.
        UserInfoEntity entity = new UserInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // token
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hiid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // headImg
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickname
            cursor.getInt(offset + 5), // age
            cursor.getInt(offset + 6), // sex
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // phone
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // address
            cursor.getShort(offset + 9) != 0, // bindPhoneFlag
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // birthDate
            cursor.getInt(offset + 11), // silverBalance
            cursor.getInt(offset + 12), // goldBalance
            cursor.getShort(offset + 13) != 0, // state
            cursor.getInt(offset + 14), // charmValue
            cursor.getInt(offset + 15), // score
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // userSig
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // nextLevel
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // refreshToken
            cursor.getInt(offset + 19), // visits
            cursor.getShort(offset + 20) != 0, // updateSexFlag
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // sexDesc
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // level
            cursor.getShort(offset + 23) != 0, // isShock
            cursor.getShort(offset + 24) != 0, // isVoice
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // uniqueID
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // uv
        );
        // The new entity holds values copied out of the cursor row, so closing or moving the
        // cursor afterwards does not change it.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfoEntity entity, int offset) {
        // Overwrites every field of an existing entity, id included, reading from the same offsets
        // as the constructor form; fields left null in the row are set to null, not kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHiid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // getInt is used without an isNull check because the AGE and SEX columns are NOT NULL.
        entity.setAge(cursor.getInt(offset + 5));
        entity.setSex(cursor.getInt(offset + 6));
        entity.setPhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Any nonzero stored value reads as true, so 1 from bindValues gives true and 0 gives
        // false.
        entity.setBindPhoneFlag(cursor.getShort(offset + 9) != 0);
        entity.setBirthDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // The balance columns are read as int, matching the int values bindValues stores in them.
        entity.setSilverBalance(cursor.getInt(offset + 11));
        entity.setGoldBalance(cursor.getInt(offset + 12));
        entity.setState(cursor.getShort(offset + 13) != 0);
        entity.setCharmValue(cursor.getInt(offset + 14));
        entity.setScore(cursor.getInt(offset + 15));
        // userSig, nextLevel and refreshToken are nullable TEXT columns, so a NULL in the row is
        // set as a null field.
        entity.setUserSig(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setNextLevel(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRefreshToken(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVisits(cursor.getInt(offset + 19));
        entity.setUpdateSexFlag(cursor.getShort(offset + 20) != 0);
        entity.setSexDesc(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLevel(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // isShock and isVoice use the same getShort(...) != 0 conversion as the other boolean
        // columns.
        entity.setIsShock(cursor.getShort(offset + 23) != 0);
        entity.setIsVoice(cursor.getShort(offset + 24) != 0);
        entity.setUniqueID(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setUv(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserInfoEntity entity, long rowId) {
        // Stores the row id SQLite generated during insert into the entity, so for example a row
        // inserted with rowId 42 leaves the entity with id 42 and returns 42 as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserInfoEntity entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfoEntity entity) {
        // Unlike getKey, this reads the id without checking the entity, so a null entity throws
        // NullPointerException; a non-null entity with a null id reports false, meaning no key
        // yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true: the entity has setters, which updateKeyAfterInsert and the two-argument
        // readEntity depend on to change existing instances.
        return true;
    }
    
}
