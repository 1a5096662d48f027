/*
 * Maps Roster entities to rows of the ROSTER table, keyed by the text JID column, on top of the
 * AbstractDao base. The static methods create and drop the table. bindValues writes an entity into
 * a prepared statement, and the two readEntity methods rebuild one from a cursor row; both address
 * columns by the ordinals declared in Properties. The deep methods build a SELECT that joins each
 * roster row to its VCARD row by JID and fill the entity's vcard from the trailing columns. Those
 * methods and attachEntity use daoSession, which only the two-argument constructor sets.
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.model.Roster;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;
import com.norroria.shadow.greendao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

public class RosterDao extends AbstractDao<Roster, String> {

    public static final String TABLENAME = "ROSTER";
    /**
     * Session used to reach the VcardDao for deep loads and handed to attached entities; stays
     * null when the one-argument constructor is used.
     */
    private DaoSession daoSession;
    /**
     * Cached deep SELECT text, built on first use by getSelectDeep and reused for the life of this
     * DAO.
     */
    private String selectDeep;

    public RosterDao(DaoConfig config) {
        super(config);
    }

    public RosterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the prefix is empty, so the CREATE fails if ROSTER already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // JID is the primary key and the only NOT NULL column, so at most one row can exist per
        // JID; the DEFAULT values apply only to columns an INSERT leaves out.
        db.execSQL("CREATE TABLE " + constraint + "'ROSTER' (" + //
                "'ROSTER_TYPE' TEXT," + // 0: rosterType
                "'CUSTOM_TONE' TEXT," + // 1: customTone
                "'IS_MUTE' INTEGER DEFAULT(0)," + // 2: isMute
                "'IS_ACTIVE_TYPE' TEXT," + // 3: isActiveType
                "'JID' TEXT PRIMARY KEY NOT NULL ," + // 4: jid
                "'SUBSCRIPTION' TEXT," + // 5: subscription
                "'IS_BLOCK' INTEGER DEFAULT(0)," + // 6: isBlock
                "'IS_BLOCKED_ME' INTEGER DEFAULT(0)," + // 7: isBlockedMe
                "'IS_ADMIN_BLOCKED' INTEGER DEFAULT(0)," + // 8: isAdminBlocked
                "'COLOUR_CODE' INTEGER," + // 9: colourCode
                "'IS_SYNC_NEEDED' INTEGER DEFAULT(0)," + // 10: isSyncNeeded
                "'IS_PARTICIPANT_SYNC_NEEDED' INTEGER DEFAULT(1)," + // 11: isParticipantsSyncNeeded
                "'IS_MESSAGE_FETCHING_FROM_SERVER' INTEGER DEFAULT(0)," + // 12: isMessageFetchedFromServer
                "'TOTAL_MSG_RECORD' INTEGER," + // 13: messageTotalRecord
                "'MESSAGE_MODE' INTEGER DEFAULT(0)," + // 15: messageMode
                "'ACCESS_MODE' INTEGER DEFAULT(0)," + // 14: accessMode
                "'HISTORY' INTEGER DEFAULT(0)," + // 16: history
                "'DESCRIPTION' TEXT," + // 17: description
                "'CUSTOM_FEATURES' TEXT," + // 18: customFeatures
                "'CHANNEL_STATUS' INTEGER DEFAULT(1)," + // 19: channelStatus
                "'INVITE_URI' TEXT);"); // 20: inviteUri
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the DROP fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ROSTER'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement statement, Roster entity) {
        // Clearing first matters because the string and Integer helpers skip null values; without
        // it a slot would keep the previous entity's value instead of becoming NULL.
        statement.clearBindings();

        // Bind indexes are 1-based and equal the Properties ordinal plus one, e.g. jid has ordinal
        // 4 and binds at 5.
        bindString(statement, 1, entity.getRosterType());
        bindString(statement, 2, entity.getCustomTone());
        bindLong(statement, 3, entity.getIsMute());
        bindString(statement, 4, entity.getIsActiveType());
        bindString(statement, 5, entity.getJid());
        bindString(statement, 6, entity.getSubscription());
        bindLong(statement, 7, entity.getIsBlock());
        bindLong(statement, 8, entity.getBlockedMe());
        bindLong(statement, 9, entity.getIsAdminBlocked());
        bindLong(statement, 10, entity.getColourCode());
        bindLong(statement, 11, entity.isSyncNeeded());
        bindLong(statement, 12, entity.isParticipantsSyncNeeded());
        bindLong(statement, 13, entity.isMessageFetchedFromServer());
        bindLong(statement, 14, entity.getMessageTotalRecord());
        bindLong(statement, 15, entity.getAccessMode());
        bindLong(statement, 16, entity.getMessageMode());
        bindLong(statement, 17, entity.getHistory());
        bindString(statement, 18, entity.getDescription());
        bindString(statement, 19, entity.getCustomFeatures());
        bindLong(statement, 20, entity.getChannelStatus());
        bindString(statement, 21, entity.getInviteUri());
    }

    /**
     * A null string leaves the slot unbound, so it is stored as NULL after clearBindings.
     */
    private void bindString(SQLiteStatement statement, int index, String value) {
        if (value != null) {
            statement.bindString(index, value);
        }
    }

    /**
     * Stores true as 1 and false as 0, and also writes null as 0, so a null flag reads back later
     * as false rather than null.
     */
    private void bindLong(SQLiteStatement statement, int index, Boolean value) {
        if (value != null) {
            statement.bindLong(index, value ? 1L : 0);
        } else {
            statement.bindLong(index, 0);
        }
    }

    /**
     * A null Integer stays unbound and is stored as NULL, which the readEntity methods turn into
     * -1.
     */
    private void bindLong(SQLiteStatement statement, int index, Integer value) {
        if (value != null) {
            statement.bindLong(index, value);
        }
    }

    @Override
    protected void attachEntity(Roster entity) {
        super.attachEntity(entity);
        // Runs after the base attach so the entity gets this DAO's session; the session is null if
        // the one-argument constructor built the DAO.
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the jid column, ordinal 4 in Properties, so it sits at offset + 4 in the row.
        return cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Roster readEntity(Cursor cursor, int offset) {
        // Offsets follow Properties ordinals. Boolean columns that are NULL stay null here, and
        // NULL integer columns become -1, e.g. a missing colourCode yields -1.
        Roster entity = new Roster( //
                getString(cursor, offset + 0), // rosterType
                getString(cursor, offset + 1), // customTone
                getBoolean(cursor, offset + 2), // isMute
                getString(cursor, offset + 3), // isActiveType
                getString(cursor, offset + 4), // jid
                getString(cursor, offset + 5), // subscription
                getBoolean(cursor, offset + 6), // isBlock
                getBoolean(cursor, offset + 7), // isBlockedMe
                getBoolean(cursor, offset + 8), // isAdminBlocked
                getInt(cursor, offset + 9, -1), // colourCode
                getBoolean(cursor, offset + 10), // sync needed
                getBoolean(cursor, offset + 11), // participants sync needed
                getBoolean(cursor, offset + 12), // message fetched from server
                getInt(cursor, offset + 13, -1), // total message
                getInt(cursor, offset + 14, -1), // access mode
                getInt(cursor, offset + 15, -1), // message mode
                getInt(cursor, offset + 16, -1), // history
                getString(cursor, offset + 17), //description
                getString(cursor, offset + 18), //customFeatures
                getInt(cursor, offset + 19, -1), //channelStatus
                getString(cursor, offset + 20) //inviteUri
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Roster entity, int offset) {
        entity.setRosterType(getString(cursor, offset + 0));
        entity.setCustomTone(getString(cursor, offset + 1));
        entity.setIsMute(getBoolean(cursor, offset + 2));
        entity.setIsActiveType(getString(cursor, offset + 3));
        entity.setJid(getString(cursor, offset + 4));
        entity.setSubscription(getString(cursor, offset + 5));
        entity.setIsBlock(getBoolean(cursor, offset + 6));
        entity.setIsBlockedMe(getBoolean(cursor, offset + 7));
        entity.setIsAdminBlocked(getBoolean(cursor, offset + 8));
        entity.setColourCode(getInt(cursor, offset + 9, -1));
        // Unlike getBoolean, these two checks turn NULL into false instead of null.
        entity.setSyncNeeded(!cursor.isNull(offset + 10) && cursor.getShort(offset + 10) != 0);
        entity.setParticipantsSyncNeeded(!cursor.isNull(offset + 11) && cursor.getShort(offset + 11) != 0);
        entity.setMessageFetchedFromServer(getBoolean(cursor, offset + 12));
        entity.setMessageTotalRecord(getInt(cursor, offset + 13, -1));
        entity.setAccessMode(getInt(cursor, offset + 14, -1));
        entity.setMessageMode(getInt(cursor, offset + 15, -1));
        entity.setHistory(getInt(cursor, offset + 16, -1));
        entity.setDescription(getString(cursor, offset + 17)); //description
        entity.setCustomFeatures(getString(cursor, offset + 18)); //customFeatures
        entity.setChannelStatus(getInt(cursor, offset + 19, -1)); //channelStatus
        entity.setInviteUri(getString(cursor, offset + 20)); //inviteUri
    }

    private String getString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    private Boolean getBoolean(Cursor cursor, int index) {
        // Any nonzero stored value counts as true, e.g. 2 reads as true and 0 as false.
        return cursor.isNull(index) ? null : (cursor.getShort(index) == 0 ? false : true);
    }

    private int getInt(Cursor cursor, int index, int def) {
        // Returns def when the column is NULL; every caller passes -1.
        return cursor.isNull(index) ? def : cursor.getInt(index);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(Roster entity, long rowId) {
        // The rowId is ignored because the key is the text JID that the entity already carries
        // before insert.
        return entity.getJid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(Roster entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getJid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Roster columns come first under alias T and vcard columns follow under T0, which is
            // what lets loadCurrentDeep find the vcard part by counting roster columns.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getVcardDao().getAllColumns());
            builder.append(" FROM ROSTER T");
            // A LEFT JOIN keeps rosters that have no VCARD row; their vcard columns come back
            // NULL.
            builder.append(" LEFT JOIN VCARD T0 ON T.'JID'=T0.'JID'");
            // The trailing space lets callers append a WHERE or other clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected Roster loadCurrentDeep(Cursor cursor, boolean lock) {
        // The roster part is read from offset 0. The vcard columns start right after all roster
        // columns, so with the 21 Properties listed here the vcard part begins at index 21.
        Roster entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        entity.setVcard(loadCurrentOther(daoSession.getVcardDao(), cursor, offset));

        return entity;
    }

    public Roster loadDeep(String key) {
        assertSinglePk();
        // A null key returns null without querying.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test on the primary-key column with a placeholder, filled by keyArray
        // below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No row gives null, and more than one row throws. Because of the primary key on JID,
            // a single match is the expected case.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException(
                        "Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single load does not hold the identity-scope lock
            // itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed in every case, including the throw above.
            cursor.close();
        }
    }

    /**
     * Reads all available rows from the given cursor and returns a list of new Roster objects.
     */
    public List<Roster> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Roster> list = new ArrayList<Roster>(count);

        // An empty cursor returns the empty list and never touches the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole batch and pre-sized for count entries, so
                // each row is loaded with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even if a row fails to load.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    protected List<Roster> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // Closes the cursor whether or not loading succeeds.
            cursor.close();
        }
    }


    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<Roster> queryDeep(String where, String... selectionArg) {
        // The where text is appended as-is after the trailing space, so it must carry its own
        // WHERE keyword; values should go in selectionArg as placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    /**
     * Properties of entity Roster.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in reads and its bind index minus one; the boolean
         * marks the primary key.
         */
        public final static Property RosterType = new Property(0, String.class, "rosterType", false, "ROSTER_TYPE");
        public final static Property CustomTone = new Property(1, String.class, "customTone", false, "CUSTOM_TONE");
        public final static Property IsMute = new Property(2, Boolean.class, "isMute", false, "IS_MUTE");
        public final static Property IsActiveType = new Property(3, String.class, "isActiveType", false, "IS_ACTIVE_TYPE");
        /**
         * Jid is the only property flagged as primary key, matching the table's PRIMARY KEY.
         */
        public final static Property Jid = new Property(4, String.class, "jid", true, "JID");
        public final static Property Subscription = new Property(5, String.class, "subscription", false, "SUBSCRIPTION");
        public final static Property IsBlock = new Property(6, Boolean.class, "isBlock", false, "IS_BLOCK");
        public final static Property IsBlockedMe = new Property(7, Boolean.class, "isBlockedMe", false, "IS_BLOCKED_ME");
        public final static Property IsAdminBlocked = new Property(8, Boolean.class, "isAdminBlocked", false, "IS_ADMIN_BLOCKED");
        public final static Property ColourCode = new Property(9, Integer.class, "colourCode", false, "COLOUR_CODE");
        public final static Property isSynNeeded = new Property(10, Boolean.class, "isSyncNeeded", false, "IS_SYNC_NEEDED");
        public final static Property isParticipantsSyncNeeded = new Property(11, Boolean.class, "isParticipantsSyncNeeded", false, "IS_PARTICIPANT_SYNC_NEEDED");
        public final static Property isMessageFetchedFromServer = new Property(12, Boolean.class, "isMessageFetchedFromServer", false, "IS_MESSAGE_FETCHING_FROM_SERVER");
        public final static Property messageTotalRecord = new Property(13, Integer.class, "messageTotalRecord", false, "TOTAL_MSG_RECORD");
        public final static Property accessMode = new Property(14, Integer.class, "accessMode", false, "ACCESS_MODE");
        public final static Property messageMode = new Property(15, Integer.class, "messageMode", false, "MESSAGE_MODE");
        public final static Property history = new Property(16, Integer.class, "history", false, "HISTORY");
        public final static Property description = new Property(17, String.class, "description", false, "DESCRIPTION");
        public final static Property customFeatures = new Property(18, String.class, "customFeatures", false, "CUSTOM_FEATURES");
        public final static Property channelStatus = new Property(19, Integer.class, "channelStatus", false, "CHANNEL_STATUS");
        public final static Property inviteUri = new Property(20, String.class, "inviteUri", false, "INVITE_URI");

        private Properties() {}
    }

}
