/*
 * Maps MeetingMessage objects to rows of a four-column SQLite table keyed by a text id, through
 * the AbstractDao hooks. createTable and dropTable manage the schema. bindValues writes an entity
 * into statement parameters 1 to 4. The two readEntity overloads and readKey read cursor columns
 * offset+0 to offset+3 in that same order, which is also the ordinal order in Properties. The key
 * is the caller-supplied id, not the SQLite row id.
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.model.MeetingMessage;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

public class MeetingMessageDao extends AbstractDao<MeetingMessage, String> {

  public static final String TABLENAME = "MEETING_MESSAGE";

  /**
   * Properties of entity MeetingMessage.<br/>
   * Can be used for QueryBuilder and for referencing column names.
   */
  public static class Properties {
    /**
     * Ordinal 0 marks the primary key. Each ordinal N is cursor column offset+N and statement
     * parameter N+1; for example, TITLE at 3 is read at offset+3 and bound at 4.
     */
    public final static Property MId = new Property(0, String.class, "mid", true, "MID");
    public final static Property SCHEDULEDDATETIME =
        new Property(1, Long.class, "scheduledDateTime", false, "SCHEDULEDDATETIME");
    public final static Property LINK = new Property(2, String.class, "link", false, "LINK");
    public final static Property TITLE = new Property(3, String.class, "title", false, "TITLE");

    private Properties() {}
  }


  /**
   * Only the two-argument constructor sets this. With the one-argument constructor it stays null,
   * and attachEntity passes that null on.
   */
  private DaoSession daoSession;


  public MeetingMessageDao(DaoConfig config) {
    super(config);
  }
  
  public MeetingMessageDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
    this.daoSession = daoSession;
  }

  /** Creates the underlying database table. */
  public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
    // When ifNotExists is true this inserts "IF NOT EXISTS ", so running it against an existing
    // table does nothing instead of raising an SQL error.
    String constraint = ifNotExists? "IF NOT EXISTS ": "";
    db.execSQL("CREATE TABLE " + constraint + TABLENAME + " (" + //
        "'MID' TEXT PRIMARY KEY NOT NULL," + // 0: mid
        "'SCHEDULEDDATETIME' INTEGER," + // 1: scheduledDateTime
        "'LINK' TEXT," + // 2: link
        "'TITLE' TEXT);"); // 3: title
  }

  /** Drops the underlying database table. */
  public static void dropTable(SQLiteDatabase db, boolean ifExists) {
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME;
    db.execSQL(sql);
  }

  @Override
  protected void bindValues(SQLiteStatement stmt, MeetingMessage entity) {
    // Clearing resets every parameter to NULL first. A field skipped below is then stored as NULL
    // instead of keeping a value bound for an earlier entity on the same statement.
    stmt.clearBindings();
 
    String mid = entity.getMeetMid();
    // A null id leaves parameter 1 NULL, which the NOT NULL primary key rejects on insert.
    if (mid != null) {
      stmt.bindString(1, mid);
    }
 
    // Unlike the text fields, this has no null check, so a scheduled time must be present when
    // binding.
    stmt.bindLong(2, entity.getMeetScheduledDateTime());
    if (entity.getMeetLink() != null) {
      stmt.bindString(3, String.valueOf(entity.getMeetLink()));
    }
    if (entity.getMeetTitle() != null) {
      stmt.bindString(4, String.valueOf(entity.getMeetTitle()));
    }
  }

  @Override
  protected MeetingMessage readEntity(Cursor cursor, int offset) {
      // MID is read without an isNull check because the NOT NULL key column always holds a value.
      // The other columns turn SQL NULL into null.
      MeetingMessage entity = new MeetingMessage( //
        cursor.getString(offset + 0), // mid
        cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // scheduledDateTime
        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // link
        cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // title
    );
    return entity;
  }
  
  
  @Override
  protected String readKey(Cursor cursor, int offset) {
    String entity = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);    
    return entity;
  }
   
  /** @inheritdoc */
  @Override
  protected void readEntity(Cursor cursor, MeetingMessage entity, int offset) {
    entity.setMeetMid(cursor.getString(offset + 0));
    entity.setMeetScheduledDateTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    entity.setMeetLink(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    entity.setMeetTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
  }
  
  /** @inheritdoc */
  @Override
  protected String updateKeyAfterInsert(MeetingMessage entity, long rowId) {
    // The key is the entity's own id, so the rowId SQLite assigns is not used.
    return entity.getMeetMid();
  }
  
  /** @inheritdoc */
  @Override
  protected String getKey(MeetingMessage entity) {
    if(entity != null) {
      return entity.getMeetMid();
    } else {
      return null;
    }
  }
  
  @Override
    protected void attachEntity(MeetingMessage entity)
    {
        super.attachEntity(entity);
        // This runs after the base attach so the entity receives the session stored in daoSession.
        entity.setDaoSession(daoSession);
    }

  @Override
  protected boolean isEntityUpdateable() {
    return true;
  }
    
}
