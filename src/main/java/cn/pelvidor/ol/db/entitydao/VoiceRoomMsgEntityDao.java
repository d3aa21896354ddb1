/*
 * Maps VoiceRoomMsgEntity objects to rows of a SQLite table through greenDAO's AbstractDao, keyed
 * by a nullable Long id. Properties gives each of the 13 columns an ordinal that is used in three
 * places: as the cursor offset in readKey and readEntity, as the statement index minus one in
 * bindValues (SQLite parameters start at 1), and as the column order in createTable. An insert
 * goes through bindValues and then updateKeyAfterInsert, which writes the generated row id back; a
 * load goes from a cursor through readEntity. Adding or reordering a column means changing all of
 * these places together.
 */
package cn.pelvidor.ol.db.entitydao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.pelvidor.ol.entities.VoiceRoomMsgEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
* DAO for table "voice_room_msg".
*/
public class VoiceRoomMsgEntityDao extends AbstractDao<VoiceRoomMsgEntity, Long> {

    /**
     * Table name used by greenDAO; createTable and dropTable repeat it as a literal in their SQL,
     * so a rename has to change all three.
     */
    public static final String TABLENAME = "voice_room_msg";

    /**
     * Properties of entity VoiceRoomMsgEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal and must equal the cursor offset used in
         * readEntity. Only Id is marked as primary key, and it maps to "_id" rather than an
         * upper-case column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ItemType = new Property(1, int.class, "itemType", false, "ITEM_TYPE");
        public final static Property IsSelf = new Property(2, boolean.class, "isSelf", false, "IS_SELF");
        public final static Property FromId = new Property(3, String.class, "fromId", false, "FROM_ID");
        public final static Property FromAvatar = new Property(4, String.class, "fromAvatar", false, "FROM_AVATAR");
        public final static Property ToId = new Property(5, String.class, "toId", false, "TO_ID");
        public final static Property ToAvatar = new Property(6, String.class, "toAvatar", false, "TO_AVATAR");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        public final static Property AnimationUrl = new Property(8, String.class, "animationUrl", false, "ANIMATION_URL");
        public final static Property PropImg = new Property(9, String.class, "propImg", false, "PROP_IMG");
        public final static Property Name = new Property(10, String.class, "name", false, "NAME");
        public final static Property Number = new Property(11, int.class, "number", false, "NUMBER");
        public final static Property Content = new Property(12, String.class, "content", false, "CONTENT");
    }


    public VoiceRoomMsgEntityDao(DaoConfig config) {
        super(config);
    }
    
    public VoiceRoomMsgEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so running
        // it against an existing table does nothing instead of failing. Primitive fields
        // (itemType, isSelf, type, number) get NOT NULL columns, while the String fields allow
        // NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"voice_room_msg\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ITEM_TYPE\" INTEGER NOT NULL ," + // 1: itemType
                "\"IS_SELF\" INTEGER NOT NULL ," + // 2: isSelf
                "\"FROM_ID\" TEXT," + // 3: fromId
                "\"FROM_AVATAR\" TEXT," + // 4: fromAvatar
                "\"TO_ID\" TEXT," + // 5: toId
                "\"TO_AVATAR\" TEXT," + // 6: toAvatar
                "\"TYPE\" INTEGER NOT NULL ," + // 7: type
                "\"ANIMATION_URL\" TEXT," + // 8: animationUrl
                "\"PROP_IMG\" TEXT," + // 9: propImg
                "\"NAME\" TEXT," + // 10: name
                "\"NUMBER\" INTEGER NOT NULL ," + // 11: number
                "\"CONTENT\" TEXT);"); // 12: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"voice_room_msg\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity into a reused insert or update statement, at index Properties ordinal plus
     * one, so Content (ordinal 12) goes to index 13. This overload takes greenDAO's
     * DatabaseStatement and the next takes Android's SQLiteStatement; both bind the same values.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VoiceRoomMsgEntity entity) {
        // Clearing first is required because the statement is reused. A null field is skipped
        // rather than bound, and without the clear it would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the INTEGER PRIMARY KEY AUTOINCREMENT column receives NULL
        // and SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getItemType());
        // Booleans are stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(3, entity.getIsSelf() ? 1L: 0L);
 
        String fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindString(4, fromId);
        }
 
        String fromAvatar = entity.getFromAvatar();
        if (fromAvatar != null) {
            stmt.bindString(5, fromAvatar);
        }
 
        String toId = entity.getToId();
        if (toId != null) {
            stmt.bindString(6, toId);
        }
 
        String toAvatar = entity.getToAvatar();
        if (toAvatar != null) {
            stmt.bindString(7, toAvatar);
        }
        stmt.bindLong(8, entity.getType());
 
        String animationUrl = entity.getAnimationUrl();
        if (animationUrl != null) {
            stmt.bindString(9, animationUrl);
        }
 
        String propImg = entity.getPropImg();
        if (propImg != null) {
            stmt.bindString(10, propImg);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }
        stmt.bindLong(12, entity.getNumber());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }
    }

    /**
     * Binds exactly what the DatabaseStatement overload binds, so a column change has to be made
     * in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VoiceRoomMsgEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getItemType());
        stmt.bindLong(3, entity.getIsSelf() ? 1L: 0L);
 
        String fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindString(4, fromId);
        }
 
        String fromAvatar = entity.getFromAvatar();
        if (fromAvatar != null) {
            stmt.bindString(5, fromAvatar);
        }
 
        String toId = entity.getToId();
        if (toId != null) {
            stmt.bindString(6, toId);
        }
 
        String toAvatar = entity.getToAvatar();
        if (toAvatar != null) {
            stmt.bindString(7, toAvatar);
        }
        stmt.bindLong(8, entity.getType());
 
        String animationUrl = entity.getAnimationUrl();
        if (animationUrl != null) {
            stmt.bindString(9, animationUrl);
        }
 
        String propImg = entity.getPropImg();
        if (propImg != null) {
            stmt.bindString(10, propImg);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }
        stmt.bindLong(12, entity.getNumber());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL there gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VoiceRoomMsgEntity readEntity(Cursor cursor, int offset) {
        // Offsets are relative, so the entity can be read from a cursor whose columns start later,
        // as in a join: with offset 5, fromId comes from column 8. Primitive columns are read
        // without an isNull check because they are NOT NULL, while every String column maps SQL
        // NULL back to null.
        VoiceRoomMsgEntity entity = new VoiceRoomMsgEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // itemType
            cursor.getShort(offset + 2) != 0, // isSelf
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fromId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fromAvatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // toId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // toAvatar
            cursor.getInt(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // animationUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // propImg
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // name
            cursor.getInt(offset + 11), // number
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // content
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VoiceRoomMsgEntity entity, int offset) {
        // Refills an existing instance using the same column layout as the constructor-based
        // readEntity, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemType(cursor.getInt(offset + 1));
        entity.setIsSelf(cursor.getShort(offset + 2) != 0);
        entity.setFromId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFromAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setToId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setToAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setAnimationUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPropImg(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNumber(cursor.getInt(offset + 11));
        entity.setContent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VoiceRoomMsgEntity entity, long rowId) {
        // Receives the row id SQLite generated on insert and stores it in the entity, so later
        // updates and deletes of that instance find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VoiceRoomMsgEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(VoiceRoomMsgEntity entity) {
        // Needs a non-null entity. Returns true once an id exists, whether the caller set it or
        // updateKeyAfterInsert wrote it back.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write generated keys back into entities and refresh
        // existing instances in place.
        return true;
    }
    
}
