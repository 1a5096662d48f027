/*
 * Persists GroupUser objects in GROUP_USER and loads them either alone or joined with their Roster
 * row. Writes go through bindValues, plain reads through readEntity, and the SQLite-assigned _id
 * is copied back into the entity after insert. queryDeep adds the caller's WHERE text to a cached
 * SELECT that LEFT JOINs ROSTER on JID. loadCurrentDeep then turns each joined row into a
 * GroupUser with its Roster attached. The DaoSession saved by the two-argument constructor is used
 * by attachEntity and by the deep queries.
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.model.GroupUser;
import com.norroria.flydatabase.model.Roster;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;
import com.norroria.shadow.greendao.internal.SqlUtils;
import com.norroria.shadow.greendao.query.Query;
import com.norroria.shadow.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class GroupUserDao extends AbstractDao<GroupUser, Long> {

    public static final String TABLENAME = "GROUP_USER";

    /**
     * Properties of entity GroupUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Jid = new Property(1, String.class, "jid", false, "JID");
        public final static Property UserJid = new Property(2, String.class, "userJid", false, "USER_JID");
        public final static Property ItemId = new Property(3, String.class, "itemId", false, "ITEM_ID");
        public final static Property IsAdmin = new Property(4, Boolean.class, "isAdmin", false, "IS_ADMIN");
        public final static Property Affiliation = new Property(5, String.class, "affiliation", false, "AFFILIATION");

        private Properties() {}
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null.
     */
    private DaoSession daoSession;


    public GroupUserDao(DaoConfig config) {
        super(config);
    }
    
    public GroupUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // '_id' INTEGER PRIMARY KEY is SQLite's row id, so an insert with the id unbound gets a
        // new one; JID, USER_JID and ITEM_ID must be non-null.
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_USER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'JID' TEXT NOT NULL ," + // 1: jid
                "'USER_JID' TEXT NOT NULL ," + // 2: userJid
                "'ITEM_ID' TEXT NOT NULL ," + // 3: itemId
                "'IS_ADMIN' INTEGER DEFAULT(0)," + // 4: isAdmin
                "'AFFILIATION' TEXT" + // 5: affiliation
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_USER'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupUser entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound so SQLite assigns the key, which updateKeyAfterInsert then
        // stores on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getJid());
        stmt.bindString(3, entity.getUserJid());
        stmt.bindString(4, entity.getItemId());

        Boolean isAdmin = entity.getIsAdmin();
        // True is stored as 1 and false as 0; readEntity maps any nonzero value to true and NULL
        // to null.
        stmt.bindLong(5, isAdmin ? 1L : 0L);

        String affiliation = entity.getAffiliation();
        if (affiliation != null) {
            stmt.bindString(6, affiliation);
        }

    }

    @Override
    protected void attachEntity(GroupUser entity) {
        super.attachEntity(entity);
        // Hands the saved session to the entity after the base attach step.
        entity.setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupUser readEntity(Cursor cursor, int offset) {
        GroupUser entity = new GroupUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // jid
            cursor.getString(offset + 2), // userJid
            cursor.getString(offset + 3), // itemId
            cursor.isNull(offset + 4)?null:cursor.getShort(offset + 4) != 0, // isAdmin
            cursor.getString(offset + 5) // affiliation
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJid(cursor.getString(offset + 1));
        entity.setUserJid(cursor.getString(offset + 2));
        entity.setItemId(cursor.getString(offset + 3));
        entity.setIsAdmin(cursor.isNull(offset + 4)?null:cursor.getShort(offset + 4) != 0);

        entity.setAffiliation(cursor.getString(offset + 5));
    }
    
    @Override
    protected Long updateKeyAfterInsert(GroupUser entity, long rowId) {
        // SQLite's new row id becomes both the entity's id and the returned key; the first insert
        // into an empty table yields 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupUser entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    private Query<GroupUser> rosterGroupUserListQuery;

    /** Internal query to resolve the "rosterGroupUserList" to-many relationship of Roster. */
    public List<GroupUser> _queryRoster_GroupUserList(String jid) {
        // The query is built once, under this DAO's lock, with a null placeholder for JID. Later
        // calls take the calling thread's instance before setting the real JID.
        synchronized (this) {
            if (rosterGroupUserListQuery == null) {
                QueryBuilder<GroupUser> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Jid.eq(null));
                rosterGroupUserListQuery = queryBuilder.build();
            }
        }
        Query<GroupUser> query = rosterGroupUserListQuery.forCurrentThread();
        query.setParameter(0, jid);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Lists all GROUP_USER columns under alias T, then all ROSTER columns under T0. The
            // LEFT JOIN keeps group users without a matching roster row, and the trailing space
            // lets a WHERE clause follow directly.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getRosterDao().getAllColumns());
            builder.append(" FROM GROUP_USER T");
            builder.append(" LEFT JOIN ROSTER T0 ON T.'JID'=T0.'JID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected GroupUser loadCurrentDeep(Cursor cursor, boolean lock) {
        GroupUser entity = loadCurrent(cursor, 0, lock);
        // Roster columns start right after the GroupUser columns, so with six GroupUser columns
        // the Roster is read from cursor position 6 on.
        int offset = getAllColumns().length;

        Roster user = loadCurrentOther(daoSession.getRosterDao(), cursor, offset);
         // A Roster is attached only when loadCurrentOther produced one; otherwise the user field
         // is left as it was.
         if(user != null) {
            entity.setUser(user);
        }
        
        return entity;    
    }

    public void loadCursor(Cursor mCursor, List<GroupUser> mList, int count){
        if (mCursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and sized for count entities.
            // The finally block unlocks it even if a row fails to load, and an empty cursor skips
            // the lock.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do{
                    mList.add(loadCurrentDeep(mCursor, false));

                }
                while (mCursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
    }
    public List<GroupUser> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<GroupUser> list = new ArrayList<GroupUser>(count);
        loadCursor(cursor,list,count);
        return list;
    }
    
    protected List<GroupUser> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // The cursor is closed whether loading succeeds or throws, so queryDeep callers never
            // have to close it.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<GroupUser> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim, so it must begin with WHERE or be empty. Columns should be
        // qualified as T. or T0. because both tables have JID, and selectionArg fills the ?
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
