/*
 * Builds one session that owns a DAO for each of twenty-five model types over the SQLite database
 * handed to the base session. For each DAO class, the constructor takes the prepared config from
 * the supplied map and clones it. It sets the clone's identity scope from the requested scope
 * type, builds the DAO from that clone and this session, and registers the DAO under its model
 * class. The configs stay held after construction so that clear() can empty every identity scope
 * at once. The getters return those same DAO instances for the whole life of the session.
 */
package com.norroria.flydatabase;

import android.database.sqlite.SQLiteDatabase;

import com.norroria.flydatabase.dao.AvailableFeaturesDao;
import com.norroria.flydatabase.dao.BackupDao;
import com.norroria.flydatabase.dao.BusyStatusDao;
import com.norroria.flydatabase.dao.CallLogsDao;
import com.norroria.flydatabase.dao.ChatTagDao;
import com.norroria.flydatabase.dao.ContactMessageDao;
import com.norroria.flydatabase.dao.EditMessageDao;
import com.norroria.flydatabase.dao.GroupUserDao;
import com.norroria.flydatabase.dao.LocationMessageDao;
import com.norroria.flydatabase.dao.MediaDetailDao;
import com.norroria.flydatabase.dao.MeetingMessageDao;
import com.norroria.flydatabase.dao.MessageDao;
import com.norroria.flydatabase.dao.MessageDetailDao;
import com.norroria.flydatabase.dao.MsgAttributesDao;
import com.norroria.flydatabase.dao.MsgStatusDao;
import com.norroria.flydatabase.dao.MuteStatusDao;
import com.norroria.flydatabase.dao.OfflineActionDao;
import com.norroria.flydatabase.dao.OfflineReceiptDao;
import com.norroria.flydatabase.dao.RecentDao;
import com.norroria.flydatabase.dao.ReplyParentMessageDao;
import com.norroria.flydatabase.dao.RosterDao;
import com.norroria.flydatabase.dao.StatusDao;
import com.norroria.flydatabase.dao.TempMessageDao;
import com.norroria.flydatabase.dao.VcardDao;
import com.norroria.flydatabase.dao.WebLoginDao;
import com.norroria.flydatabase.model.AvailableFeatures;
import com.norroria.flydatabase.model.Backup;
import com.norroria.flydatabase.model.BusyStatusModel;
import com.norroria.flydatabase.model.CallLogs;
import com.norroria.flydatabase.model.ContactMessage;
import com.norroria.flydatabase.model.EditMessage;
import com.norroria.flydatabase.model.GroupUser;
import com.norroria.flydatabase.model.LocationMessage;
import com.norroria.flydatabase.model.MediaDetail;
import com.norroria.flydatabase.model.MeetingMessage;
import com.norroria.flydatabase.model.Message;
import com.norroria.flydatabase.model.MessageAttributes;
import com.norroria.flydatabase.model.MessageDetail;
import com.norroria.flydatabase.model.MsgStatus;
import com.norroria.flydatabase.model.MuteStatusModel;
import com.norroria.flydatabase.model.OfflineAction;
import com.norroria.flydatabase.model.OfflineReceipt;
import com.norroria.flydatabase.model.Recent;
import com.norroria.flydatabase.model.ReplyParentMessage;
import com.norroria.flydatabase.model.Roster;
import com.norroria.flydatabase.model.Status;
import com.norroria.flydatabase.model.TagModel;
import com.norroria.flydatabase.model.TempMessage;
import com.norroria.flydatabase.model.Vcard;
import com.norroria.flydatabase.model.WebLogin;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.AbstractDaoSession;
import com.norroria.shadow.greendao.identityscope.IdentityScopeType;
import com.norroria.shadow.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Every field is final and set exactly once in the constructor. A session's DAOs and configs
 * therefore never change after it is built; a different scope type or config map needs a new
 * session.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session configs, one for each DAO class. Each config is paired with the matching DAO
     * field below and carries the identity scope that clear() empties.
     */
    private final DaoConfig vcardDaoConfig;
    private final DaoConfig rosterDaoConfig;
    private final DaoConfig groupUserDaoConfig;
    private final DaoConfig statusDaoConfig;
    private final DaoConfig messageDaoConfig;
    /**
     * Config for ReplyParentMessageDao. The parentmessage prefix is shared with the
     * parentmessageDao field, while the getter is named getReplyMessageDao.
     */
    private final DaoConfig parentmessageDaoConfig;
    private final DaoConfig messageDetailDaoConfig;
    private final DaoConfig locationMessageDaoConfig;
    private final DaoConfig contactMessageDaoConfig;
    private final DaoConfig mediaDetailDaoConfig;
    private final DaoConfig msgStatusDaoConfig;
    private final DaoConfig msgAttributesDaoConfig;
    private final DaoConfig recentDaoConfig;
    private final DaoConfig tempMessageDaoConfig;
    private final DaoConfig offlineReceiptDaoConfig;
    private final DaoConfig webLoginDaoConfig;
    private final DaoConfig callLogsDaoConfig;
    private final DaoConfig offlineActionDaoConfig;
    private final DaoConfig availableFeatureDaoConfig;
    private final DaoConfig meetingMessageDaoConfig;
    private final DaoConfig busyStatusDaoConfig;
    private final DaoConfig editMessageDaoConfig;
    private final DaoConfig muteStatusDaoConfig;
    private final DaoConfig backupDaoConfig;
    private final DaoConfig chatTagDaoConfig;
    /**
     * DAOs built from the configs above, each also given this session. These are the instances
     * registered in the constructor and returned by the getters.
     */
    private final VcardDao vcardDao;
    private final RosterDao rosterDao;
    private final GroupUserDao groupUserDao;
    private final StatusDao statusDao;
    private final MessageDao messageDao;
    private final ReplyParentMessageDao parentmessageDao;
    private final MessageDetailDao messageDetailDao;
    private final MediaDetailDao mediaDetailDao;
    private final ContactMessageDao contactMessageDao;
    private final LocationMessageDao locationMessageDao;
    private final MsgStatusDao msgStatusDao;
    private final MsgAttributesDao msgAttributesDao;
    private final RecentDao recentDao;
    private final TempMessageDao tempMessageDao;
    private final OfflineReceiptDao offlineReceiptDao;
    private final WebLoginDao webLoginDao;
    private final CallLogsDao callLogsDao;
    private final OfflineActionDao offlineActionDao;
    private final AvailableFeaturesDao availableFeaturesDao;
    private final MeetingMessageDao meetingMessageDao;
    private final BusyStatusDao busyStatusDao;
    private final EditMessageDao editMessageDao;
    private final MuteStatusDao muteStatusDao;
    private final BackupDao backupDao;
    private final ChatTagDao chatTagDao;

    /**
     * daoConfigMap must hold an entry for every one of the twenty-five DAO classes looked up
     * below. Map.get returns null for a missing class, and the clone() call on it then throws
     * NullPointerException, so no session is returned. The same type is applied to every config,
     * so all DAOs in one session get the same kind of identity scope.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Java requires the super call first, so db reaches the base session before any config or
        // DAO below is set up.
        super(db);
        // Only the clone returned here gets initIdentityScope, and the DAO built later holds that
        // clone rather than the map's entry. In the code shown, no config reads another, so their
        // order only matters relative to the DAO built from each.
        chatTagDaoConfig=daoConfigMap.get(ChatTagDao.class).clone();
        chatTagDaoConfig.initIdentityScope(type);
        backupDaoConfig = daoConfigMap.get(BackupDao.class).clone();
        backupDaoConfig.initIdentityScope(type);

        vcardDaoConfig = daoConfigMap.get(VcardDao.class).clone();
        vcardDaoConfig.initIdentityScope(type);

        rosterDaoConfig = daoConfigMap.get(RosterDao.class).clone();
        rosterDaoConfig.initIdentityScope(type);

        groupUserDaoConfig = daoConfigMap.get(GroupUserDao.class).clone();
        groupUserDaoConfig.initIdentityScope(type);

        statusDaoConfig = daoConfigMap.get(StatusDao.class).clone();
        statusDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        parentmessageDaoConfig = daoConfigMap.get(ReplyParentMessageDao.class).clone();
        parentmessageDaoConfig.initIdentityScope(type);

        messageDetailDaoConfig = daoConfigMap.get(MessageDetailDao.class).clone();
        messageDetailDaoConfig.initIdentityScope(type);

        locationMessageDaoConfig = daoConfigMap.get(LocationMessageDao.class).clone();
        locationMessageDaoConfig.initIdentityScope(type);

        contactMessageDaoConfig = daoConfigMap.get(ContactMessageDao.class).clone();
        contactMessageDaoConfig.initIdentityScope(type);

        mediaDetailDaoConfig = daoConfigMap.get(MediaDetailDao.class).clone();
        mediaDetailDaoConfig.initIdentityScope(type);

        msgStatusDaoConfig = daoConfigMap.get(MsgStatusDao.class).clone();
        msgStatusDaoConfig.initIdentityScope(type);

        msgAttributesDaoConfig = daoConfigMap.get(MsgAttributesDao.class).clone();
        msgAttributesDaoConfig.initIdentityScope(type);

        recentDaoConfig = daoConfigMap.get(RecentDao.class).clone();
        recentDaoConfig.initIdentityScope(type);
        tempMessageDaoConfig = daoConfigMap.get(TempMessageDao.class).clone();
        tempMessageDaoConfig.initIdentityScope(type);
        offlineReceiptDaoConfig = daoConfigMap.get(OfflineReceiptDao.class).clone();
        offlineReceiptDaoConfig.initIdentityScope(type);
        // OfflineReceiptDao is built right after its config instead of with the other DAOs. Moving
        // this line above the assignment of offlineReceiptDaoConfig would not compile, because a
        // blank final field cannot be read before it is assigned.
        offlineReceiptDao = new OfflineReceiptDao(offlineReceiptDaoConfig, this);
        webLoginDaoConfig = daoConfigMap.get(WebLoginDao.class).clone();
        webLoginDaoConfig.initIdentityScope(type);
        callLogsDaoConfig = daoConfigMap.get(CallLogsDao.class).clone();
        callLogsDaoConfig.initIdentityScope(type);
        offlineActionDaoConfig = daoConfigMap.get(OfflineActionDao.class).clone();
        offlineActionDaoConfig.initIdentityScope(type);
        availableFeatureDaoConfig = daoConfigMap.get(AvailableFeaturesDao.class).clone();
        availableFeatureDaoConfig.initIdentityScope(type);
        meetingMessageDaoConfig = daoConfigMap.get(MeetingMessageDao.class).clone();
        meetingMessageDaoConfig.initIdentityScope(type);
        busyStatusDaoConfig = daoConfigMap.get(BusyStatusDao.class).clone();
        busyStatusDaoConfig.initIdentityScope(type);
        editMessageDaoConfig = daoConfigMap.get(EditMessageDao.class).clone();
        editMessageDaoConfig.initIdentityScope(type);
        muteStatusDaoConfig = daoConfigMap.get(MuteStatusDao.class).clone();
        muteStatusDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is cloned and scoped. Each receives this session
        // while it is still being constructed, so any getter called from a DAO constructor would
        // still return null for DAOs created later in this sequence.
        vcardDao = new VcardDao(vcardDaoConfig, this);
        rosterDao = new RosterDao(rosterDaoConfig, this);
        groupUserDao = new GroupUserDao(groupUserDaoConfig, this);
        statusDao = new StatusDao(statusDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        parentmessageDao = new ReplyParentMessageDao(parentmessageDaoConfig, this);
        messageDetailDao = new MessageDetailDao(messageDetailDaoConfig, this);
        locationMessageDao = new LocationMessageDao(locationMessageDaoConfig, this);
        contactMessageDao = new ContactMessageDao(contactMessageDaoConfig, this);
        mediaDetailDao = new MediaDetailDao(mediaDetailDaoConfig, this);
        msgStatusDao = new MsgStatusDao(msgStatusDaoConfig, this);
        msgAttributesDao = new MsgAttributesDao(msgAttributesDaoConfig, this);
        recentDao = new RecentDao(recentDaoConfig, this);
        tempMessageDao = new TempMessageDao(tempMessageDaoConfig, this);
        webLoginDao = new WebLoginDao(webLoginDaoConfig, this);
        callLogsDao = new CallLogsDao(callLogsDaoConfig, this);
        offlineActionDao = new OfflineActionDao(offlineActionDaoConfig, this);
        backupDao = new BackupDao(backupDaoConfig, this);
        chatTagDao = new ChatTagDao(chatTagDaoConfig, this);
        availableFeaturesDao = new AvailableFeaturesDao(availableFeatureDaoConfig, this);
        meetingMessageDao = new MeetingMessageDao(meetingMessageDaoConfig,this);
        busyStatusDao = new BusyStatusDao(busyStatusDaoConfig,this);
        editMessageDao = new EditMessageDao(editMessageDaoConfig, this);
        muteStatusDao = new MuteStatusDao(muteStatusDaoConfig, this);

        // Registration is keyed by model class and runs only once all DAOs exist. Most model
        // classes share their DAO's name, but TagModel maps to chatTagDao, MessageAttributes to
        // msgAttributesDao, BusyStatusModel to busyStatusDao and MuteStatusModel to muteStatusDao.
        // Lookups by model class must use these exact classes.
        registerDao(Vcard.class, vcardDao);
        registerDao(Roster.class, rosterDao);
        registerDao(GroupUser.class, groupUserDao);
        registerDao(Status.class, statusDao);
        registerDao(Message.class, messageDao);
        registerDao(ReplyParentMessage.class, parentmessageDao);
        registerDao(MessageDetail.class, messageDetailDao);
        registerDao(LocationMessage.class, locationMessageDao);
        registerDao(ContactMessage.class, contactMessageDao);
        registerDao(MediaDetail.class, mediaDetailDao);
        registerDao(MsgStatus.class, msgStatusDao);
        registerDao(MessageAttributes.class, msgAttributesDao);
        registerDao(Recent.class, recentDao);
        registerDao(TempMessage.class, tempMessageDao);
        registerDao(OfflineReceipt.class, offlineReceiptDao);
        registerDao(WebLogin.class, webLoginDao);
        registerDao(CallLogs.class, callLogsDao);
        registerDao(OfflineAction.class, offlineActionDao);
        registerDao(Backup.class,backupDao);
        registerDao(TagModel.class,chatTagDao);
        registerDao(AvailableFeatures.class,availableFeaturesDao);
        registerDao(MeetingMessage.class,meetingMessageDao);
        registerDao(BusyStatusModel.class,busyStatusDao);
        registerDao(EditMessage.class,editMessageDao);
        registerDao(MuteStatusModel.class,muteStatusDao);
    }
    
    /**
     * Empties the identity scope of each of the twenty-five configs, dropping the entity objects
     * those scopes hold. The DAOs, the configs and the database are left as they are; only the
     * per-session cached objects go.
     */
    public void clear() {
        // This list must cover the same configs as the constructor. A config added there but left
        // out here would keep its cached entities across clear().
        vcardDaoConfig.getIdentityScope().clear();
        rosterDaoConfig.getIdentityScope().clear();
        groupUserDaoConfig.getIdentityScope().clear();
        statusDaoConfig.getIdentityScope().clear();
        messageDaoConfig.getIdentityScope().clear();
        parentmessageDaoConfig.getIdentityScope().clear();
        messageDetailDaoConfig.getIdentityScope().clear();
        locationMessageDaoConfig.getIdentityScope().clear();
        contactMessageDaoConfig.getIdentityScope().clear();
        mediaDetailDaoConfig.getIdentityScope().clear();
        msgStatusDaoConfig.getIdentityScope().clear();
        msgAttributesDaoConfig.getIdentityScope().clear();
        recentDaoConfig.getIdentityScope().clear();
        tempMessageDaoConfig.getIdentityScope().clear();
        offlineReceiptDaoConfig.getIdentityScope().clear();
        webLoginDaoConfig.getIdentityScope().clear();
        callLogsDaoConfig.getIdentityScope().clear();
        offlineActionDaoConfig.getIdentityScope().clear();
        backupDaoConfig.getIdentityScope().clear();
        chatTagDaoConfig.getIdentityScope().clear();
        availableFeatureDaoConfig.getIdentityScope().clear();
        meetingMessageDaoConfig.getIdentityScope().clear();
        busyStatusDaoConfig.getIdentityScope().clear();
        editMessageDaoConfig.getIdentityScope().clear();
        muteStatusDaoConfig.getIdentityScope().clear();
    }
    /**
     * Each getter returns the single instance built in the constructor, never a new DAO. Every
     * caller of this session therefore shares that DAO and its identity scope.
     */
    public VcardDao getVcardDao() {
        return vcardDao;
    }

    public RosterDao getRosterDao() {
        return rosterDao;
    }

    public GroupUserDao getGroupUserDao() {
        return groupUserDao;
    }

    public StatusDao getStatusDao() {
        return statusDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    /**
     * Returns the DAO registered for ReplyParentMessage; the getter name matches neither the class
     * nor the field.
     */
    public ReplyParentMessageDao getReplyMessageDao() {
        return parentmessageDao;
    }

    public MessageDetailDao getMessageDetailDao() {
        return messageDetailDao;
    }  public MediaDetailDao getMediaDetailDao() {
        return mediaDetailDao;
    }

    public ContactMessageDao getContactMessageDao() {
        return contactMessageDao;
    }

    public LocationMessageDao getLocationMessageDao() {
        return locationMessageDao;
    }

    public MsgStatusDao getMsgStatusDao() {
        return msgStatusDao;
    }

    /**
     * Returns the DAO registered under MessageAttributes rather than a class named MsgAttributes.
     */
    public MsgAttributesDao getMsgAttributesDao() {
        return msgAttributesDao;
    }

    public RecentDao getRecentDao() {
        return recentDao;
    }

    public TempMessageDao getTempMessageDao() {
        return tempMessageDao;
    }

    /**
     * Same instance that the constructor builds early, next to its config, rather than in the main
     * DAO block.
     */
    public OfflineReceiptDao getOfflineReceiptDao() {
        return offlineReceiptDao;
    }

    public WebLoginDao getWebLoginDao() {
        return webLoginDao;
    }
    public CallLogsDao getCallLogsDao() {
        return callLogsDao;
    }

    public OfflineActionDao getOfflineActionDao() {
        return offlineActionDao;
    }

    public BackupDao getBackupDao() {
        return backupDao;
    }

    /**
     * Returns the DAO registered under TagModel.
     */
    public ChatTagDao getChatTagDao() {
        return chatTagDao;
    }

    /**
     * Built from the config held in availableFeatureDaoConfig and registered under
     * AvailableFeatures.
     */
    public AvailableFeaturesDao getAvailableFeaturesDao() {
        return availableFeaturesDao;
    }

    public MeetingMessageDao getMeetingMessageDao(){
        return meetingMessageDao;
    }
    /**
     * Returns the DAO registered under BusyStatusModel.
     */
    public BusyStatusDao getBusyStatusDao(){
        return busyStatusDao;
    }

    public EditMessageDao getEditMessageDao() {
        return editMessageDao;
    }

    /**
     * Returns the DAO registered under MuteStatusModel; its config's scope is the last one emptied
     * in clear().
     */
    public MuteStatusDao getMuteStatusDao() {
        return muteStatusDao;
    }
}
