/*
 * Stand-in for the chat server (XMPP with the SDK's own IQ namespaces), for tests and runs on this
 * machine: a plain-socket XMPP server on 127.0.0.1 (no TLS) with SASL PLAIN, resource binding and
 * session. It routes message stanzas between connected users (holding them for offline users),
 * stamps them with the server time, acknowledges messages and receipts to their sender, copies
 * sent messages to the sender's other carbon-enabled sessions, and answers the IQs the SDK sends
 * from state it keeps: roster and vCards, last activity, block lists, carbons, archive/busy/mute
 * settings, favourites, web login, groups and participants, and broadcasts; a call's state
 * (jabber:iq:media_call_activities) goes to the call's users as a mediacall message.
 */
package com.norroria.stubs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChatServerStub implements AutoCloseable {

    /** What the server keeps for a user. */
    static final class User {
        final String name;
        final String password;
        final Map<String, String> vcard = new ConcurrentHashMap<>();
        final Set<String> blocked = ConcurrentHashMap.newKeySet();
        final Map<String, String> settings = new ConcurrentHashMap<>();
        final Map<String, String> archived = new ConcurrentHashMap<>();
        final Set<String> favourites = ConcurrentHashMap.newKeySet();
        final List<String> offline = new CopyOnWriteArrayList<>();
        volatile long lastSeen = System.currentTimeMillis();

        User(String name, String password) {
            this.name = name;
            this.password = password;
        }
    }

    /** A group: its name and participants (jid to affiliation). */
    static final class Group {
        String name = "";
        String image = "";
        final long createdAt = System.currentTimeMillis();
        final Map<String, String> members = new ConcurrentHashMap<>();
    }

    /** A group's participants (bare jid to affiliation: o = admin, m = member), for tests to check. */
    public Map<String, String> groupMembers(String groupId) {
        Group group = groups.get(groupId);
        return group == null ? null : group.members;
    }

    /** A group's name and image, for tests to check. */
    public String[] groupProfile(String groupId) {
        Group group = groups.get(groupId);
        return group == null ? null : new String[] {group.name, group.image};
    }

    /** A broadcast list's name and members (bare jids), for tests to check. */
    public String broadcastName(String jid) {
        Group broadcast = broadcasts.get(jid);
        return broadcast == null ? null : broadcast.name;
    }

    public Set<String> broadcastMembers(String jid) {
        Group broadcast = broadcasts.get(jid);
        return broadcast == null ? null : broadcast.members.keySet();
    }

    /** The message ids a user starred (jabber:iq:user_fav), for tests to check. */
    public Set<String> favouritesOf(String user) {
        User owner = users.get(user);
        return owner == null ? null : owner.favourites;
    }

    private final String domain;
    private final ServerSocket serverSocket;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, Group> groups = new ConcurrentHashMap<>();
    private final Map<String, Group> broadcasts = new ConcurrentHashMap<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();

    public ChatServerStub(String domain) throws IOException {
        this.domain = domain;
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "chat-server-stub");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void addUser(String name, String password) {
        users.put(name, new User(name, password));
    }

    /** Closes every client connection, as a server restart or network loss would. */
    public void dropConnections() {
        for (Session session : sessions) session.close();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        dropConnections();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Session session = new Session(serverSocket.accept());
                sessions.add(session);
                Thread thread = new Thread(session::run, "chat-server-stub-session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static String bare(String jid) {
        if (jid == null) return "";
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    private static String local(String jid) {
        String bare = bare(jid);
        int at = bare.indexOf('@');
        return at < 0 ? bare : bare.substring(0, at);
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }

    private List<Session> sessionsOf(String bareJid) {
        List<Session> result = new ArrayList<>();
        for (Session s : sessions) if (s.user != null && s.bound && bare(s.jid).equals(bareJid)) result.add(s);
        return result;
    }

    /** Sends to every session of the user, or keeps the stanza until the user binds a session. */
    private void deliver(String toBare, String stanza) {
        List<Session> targets = sessionsOf(toBare);
        if (targets.isEmpty()) {
            User user = users.get(local(toBare));
            if (user != null) user.offline.add(stanza);
            return;
        }
        for (Session s : targets) s.send(stanza);
    }

    private String timestamp() {
        return "<timestamp xmlns='urn:xmpp:messagetime' time='" + System.currentTimeMillis() * 1000 + "'/>";
    }

    /** One client connection. */
    final class Session {
        private final Socket socket;
        private OutputStream out;
        volatile User user;
        volatile String jid;
        volatile boolean bound;
        volatile boolean carbons;

        Session(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(String xml) {
            try {
                out.write(xml.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException | NullPointerException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void run() {
            try {
                out = socket.getOutputStream();
                Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
                String element;
                while ((element = nextElement(in)) != null) {
                    if (element.startsWith("<stream:stream")) openStream();
                    else if (element.startsWith("</stream:stream")) break;
                    else handle(parse(element));
                }
            } catch (Exception ignored) {
            } finally {
                sessions.remove(this);
                if (user != null && sessionsOf(bare(jid)).isEmpty()) user.lastSeen = System.currentTimeMillis();
                close();
            }
        }

        private void openStream() {
            String header = "<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' id='"
                    + UUID.randomUUID() + "' from='" + domain + "' version='1.0' xml:lang='en'>";
            if (user == null) {
                send(header + "<stream:features><mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms></stream:features>");
            } else {
                send(header + "<stream:features><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>"
                        + "<session xmlns='urn:ietf:params:xml:ns:xmpp-session'><optional/></session></stream:features>");
            }
        }

        private void handle(Element e) {
            switch (e.getTagName()) {
                case "auth": auth(e); break;
                case "iq": iq(e); break;
                case "message": message(e); break;
                default: break;
            }
        }

        private void auth(Element e) {
            String[] parts = new String(Base64.getDecoder().decode(e.getTextContent().trim()), StandardCharsets.UTF_8).split("\u0000", -1);
            User candidate = parts.length == 3 ? users.get(parts[1]) : null;
            if (candidate != null && candidate.password.equals(parts[2])) {
                user = candidate;
                send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
            } else {
                send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
            }
        }

        private void message(Element e) {
            if (user == null) return;
            String to = bare(e.getAttribute("to"));
            String id = e.getAttribute("id");
            Group broadcast = broadcasts.get(to);
            if (broadcast != null && child(e, "body", null) != null) {
                broadcastMessage(e, broadcast, to);
                return;
            }
            Element receipt = child(e, null, "urn:xmpp:receipts");
            User target = users.get(local(to));
            boolean blocked = target != null && (target.blocked.contains(bare(jid)) || user.blocked.contains(to));
            String stamped = stampedFrom(e, jid);
            if (!blocked) deliver(to, stamped);
            if (receipt != null && "recall".equals(receipt.getTagName())) {
                // recall (delete for everyone): acknowledged to its sender with the recalled messages' ids,
                // which the SDK's recall filter matches
                ack(id, receipt.getAttribute("id"), to, "recall");
            } else if (receipt != null && ("delivered".equals(receipt.getTagName()) || "seen".equals(receipt.getTagName()))) {
                ack(id, receipt.getAttribute("id"), to, receipt.getTagName());
            } else if (child(e, "body", null) != null) {
                ack(id, id, to, "acknowledge");
                for (Session s : sessionsOf(bare(jid))) {
                    if (s != this && s.carbons) {
                        s.send("<message from='" + bare(jid) + "' to='" + s.jid + "' type='chat'><sent xmlns='urn:xmpp:carbons:2'>"
                                + "<forwarded xmlns='urn:xmpp:forward:0'>" + stamped + "</forwarded></sent></message>");
                    }
                }
            }
        }

        private void ack(String stanzaId, String messageId, String to, String type) {
            send("<message from='" + domain + "' to='" + esc(jid) + "' id='" + esc(stanzaId) + "' type='chat'><acknowledge xmlns='urn:xmpp:receipts' id='"
                    + esc(messageId) + "' sent_to='" + esc(to) + "' type='" + type + "'/>" + timestamp() + "</message>");
        }

        private void iq(Element e) {
            String id = esc(e.getAttribute("id"));
            String type = e.getAttribute("type");
            Element q = firstChild(e);
            if (!"get".equals(type) && !"set".equals(type)) return;
            String ns = q == null ? "" : q.getAttribute("xmlns");
            if ("urn:ietf:params:xml:ns:xmpp-bind".equals(ns)) {
                Element resource = child(q, "resource", null);
                jid = user.name + "@" + domain + "/" + (resource == null ? UUID.randomUUID() : resource.getTextContent());
                bound = true;
                send("<iq type='result' id='" + id + "'><bind xmlns='" + ns + "'><jid>" + esc(jid) + "</jid></bind></iq>");
                for (String held : user.offline) send(held);
                user.offline.clear();
                return;
            }
            String head = "<iq type='result' id='" + id + "' to='" + esc(jid) + "' from='" + esc(e.getAttribute("to").isEmpty() ? domain : e.getAttribute("to")) + "'>";
            String body = answer(e, q, ns);
            send(body == null
                    ? "<iq type='error' id='" + id + "' to='" + esc(jid) + "'><error type='cancel'><feature-not-implemented xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>"
                    : head + body + "</iq>");
        }

        /** The child of the result IQ, or null when the server doesn't know the request. */
        private String answer(Element iq, Element q, String ns) {
            String status = q.getAttribute("status");
            String to = bare(iq.getAttribute("to"));
            switch (ns) {
                case "urn:ietf:params:xml:ns:xmpp-session":
                case "urn:xmpp:carbons:2":
                    carbons |= "enable".equals(q.getTagName());
                    return "";
                case "jabber:iq:roster": {
                    StringBuilder items = new StringBuilder("<query xmlns='jabber:iq:roster'>");
                    for (User u : users.values()) {
                        if (u != user) items.append("<item jid='").append(u.name).append('@').append(domain)
                                .append("' name='").append(esc(u.vcard.get("nickName"))).append("' subscription='both'/>");
                    }
                    return items.append("</query>").toString();
                }
                case "vcard-temp": {
                    if ("set".equals(iq.getAttribute("type"))) {
                        for (Element field : children(q)) user.vcard.put(field.getTagName(), field.getTextContent());
                        return "";
                    }
                    User owner = to.isEmpty() ? user : users.get(local(to));
                    if (owner == null) return null;
                    StringBuilder card = new StringBuilder("<vCard xmlns='vcard-temp'>");
                    for (Map.Entry<String, String> f : owner.vcard.entrySet()) {
                        card.append('<').append(f.getKey()).append('>').append(esc(f.getValue())).append("</").append(f.getKey()).append('>');
                    }
                    return card.append("</vCard>").toString();
                }
                case "jabber:iq:last": {
                    User other = users.get(local(to));
                    if (other == null) return null;
                    long seconds = sessionsOf(to).isEmpty() ? (System.currentTimeMillis() - other.lastSeen) / 1000 : 0;
                    return "<query xmlns='jabber:iq:last' seconds='" + seconds + "'/>";
                }
                case "urn:xmpp:blocking":
                    return blocking(q);
                case "jabber:iq:user_activities":
                    return userActivities(q, status);
                case "jabber:iq:user_fav":
                    if ("set_favourite_message".equals(status)) user.favourites.add(q.getAttribute("message_id"));
                    else if ("update_favourite_message".equals(status)) user.favourites.remove(q.getAttribute("message_id"));
                    else if ("clearall_favourite_message".equals(status)) user.favourites.clear();
                    return "<query xmlns='" + ns + "' type='" + esc(status) + "'/>";
                case "jabber:iq:mixgroupchat":
                    return groupChat(q, status, to);
                case "jabber:iq:mod_broadcast":
                    return broadcast(q, status, to);
                case "jabber:iq:media_call_activities":
                    return mediaCall(q);
                case "urn:xmpp:mix:pam:0":
                case "urn:xmpp:mix:core:0":
                    return "";
                default:
                    return null;
            }
        }

        /* Calls (jabber:iq:media_call_activities): the call's state goes to each user and invitee
         * of the call but the sender, as a chat message with a mediacall element (GroupCallProvider). */
        private String mediaCall(Element q) {
            StringBuilder call = new StringBuilder("<mediacall xmlns='urn:xmpp:call'");
            for (String a : new String[]{"room_id", "group_id", "call_type", "call_mode", "call_time", "call_status", "caller_name", "meta_data", "call_link"}) {
                call.append(' ').append(a).append("='").append(esc(q.getAttribute(a))).append('\'');
            }
            // the server's session of the call: open while it is being made, closed once ended
            call.append(" session_status='").append("ENDED".equals(q.getAttribute("call_status")) ? "closed" : "opened").append("'>");
            List<String> to = new ArrayList<>();
            for (String list : new String[]{"users", "invite"}) {
                Element e = child(q, list, null);
                if (e == null) continue;
                call.append('<').append(list).append('>');
                for (Element u : children(e, "user")) {
                    call.append("<user>").append(esc(u.getTextContent())).append("</user>");
                    to.add(bare(u.getTextContent()));
                }
                call.append("</").append(list).append('>');
            }
            call.append("</mediacall>");
            for (String target : new java.util.LinkedHashSet<>(to)) {
                if (target.equals(bare(jid))) continue;
                deliver(target, "<message from='" + esc(jid) + "' to='" + esc(target) + "' id='" + UUID.randomUUID() + "' type='chat'>"
                        + call + timestamp() + "</message>");
            }
            return "";
        }

        private String blocking(Element q) {
            Element item = child(q, "item", null);
            String target = bare(item != null ? item.getAttribute("jid") : q.getAttribute("jid"));
            switch (q.getTagName()) {
                case "block":
                case "unblock":
                    if ("block".equals(q.getTagName())) user.blocked.add(target);
                    else user.blocked.remove(target);
                    for (Session s : sessionsOf(bare(jid))) {
                        if (s != this) s.send("<iq type='set' id='" + UUID.randomUUID() + "' to='" + esc(s.jid) + "'><" + q.getTagName()
                                + " xmlns='urn:xmpp:blocking'><item jid='" + esc(target) + "'/></" + q.getTagName() + "></iq>");
                    }
                    return "";
                case "blocklist": {
                    StringBuilder list = new StringBuilder("<blocklist xmlns='urn:xmpp:blocking'>");
                    for (String b : user.blocked) list.append("<item jid='").append(esc(b)).append("'/>");
                    return list.append("</blocklist>").toString();
                }
                default:
                    return null;
            }
        }

        private String userActivities(Element q, String status) {
            String open = "<query xmlns='jabber:iq:user_activities' type='" + esc(status) + "'>";
            switch (status) {
                case "user_settings":
                    if (!q.getAttribute("archive").isEmpty()) user.settings.put("archive", q.getAttribute("archive"));
                    return open + "<archive>" + esc(user.settings.getOrDefault("archive", "0")) + "</archive></query>";
                case "update_archive_chat":
                    if ("1".equals(q.getAttribute("archive_status"))) user.archived.put(q.getAttribute("to_user"), "chat");
                    else user.archived.remove(q.getAttribute("to_user"));
                    return open + "</query>";
                case "all_archived_chats": {
                    StringBuilder list = new StringBuilder(open);
                    for (Map.Entry<String, String> a : user.archived.entrySet()) {
                        list.append("<user chat_type='").append(a.getValue()).append("'>").append(esc(a.getKey())).append("</user>");
                    }
                    return list.append("</query>").toString();
                }
                case "update_user_busy":
                    user.settings.put("busy_status", q.getAttribute("busy_status"));
                    user.settings.put("busy_message", q.getAttribute("busy_message"));
                    return open + "</query>";
                case "get_busy_status":
                    return open + "<busy busy_status='" + esc(user.settings.getOrDefault("busy_status", "0")) + "' busy_message='"
                            + esc(user.settings.get("busy_message")) + "'/></query>";
                case "block_user": {
                    StringBuilder list = new StringBuilder(open);
                    for (User u : users.values()) {
                        if (u.blocked.contains(bare(jid))) list.append("<item jid='").append(u.name).append('@').append(domain).append("'/>");
                    }
                    return list.append("</query>").toString();
                }
                case "set_web_password":
                    user.settings.put("web_password", q.getAttribute("password"));
                    return open + "</query>";
                case "user_logout":
                    user.settings.remove("web_socket_" + q.getAttribute("socket_id"));
                    return open + "</query>";
                case "get_server_time":
                    return open + "<time>" + System.currentTimeMillis() * 1000 + "</time></query>";
                default:
                    // acknowledge, unread counts, clear/delete, last seen mode, register notices: recorded as done
                    user.settings.put(status, q.getAttribute("mode"));
                    return open + "</query>";
            }
        }

        /* Groups (jabber:iq:mixgroupchat): the answers carry the request's status in a type attribute
         * and participants as <participant><jid/><affiliation/></participant>, as GroupChatProvider reads them. */
        private String groupChat(Element q, String status, String to) {
            String open = "<query xmlns='jabber:iq:mixgroupchat' type='" + esc(status) + "'>";
            String me = bare(jid);
            if ("create_group".equals(status)) {
                Group group = new Group();
                Element nick = child(q, "nick", null);
                group.name = nick == null ? "" : nick.getTextContent();
                Element image = q.getElementsByTagName("image").getLength() == 0 ? null : (Element) q.getElementsByTagName("image").item(0);
                group.image = image == null ? "" : image.getTextContent();
                group.members.put(me, "o");
                for (Element p : participantsOf(q)) group.members.put(bare(p.getTextContent()), "m");
                groups.put(q.getAttribute("group_id"), group);
                return open + "</query>";
            }
            if ("get_group_id".equals(status)) {
                StringBuilder list = new StringBuilder(open);
                for (Map.Entry<String, Group> g : groups.entrySet()) {
                    String affiliation = g.getValue().members.get(me);
                    if (affiliation != null) list.append(groupDetails(g.getKey(), g.getValue(), affiliation));
                }
                return list.append("</query>").toString();
            }
            Group group = groups.get(local("get_group_vcard".equals(status) ? q.getAttribute("group_id") : to));
            if ("user_delete_group".equals(status)) {
                // a user who has left removes the group from their list; it is gone once nobody is left in it
                if (group == null || group.members.containsKey(me)) return null;
                if (group.members.isEmpty()) groups.remove(local(to));
                return open + "</query>";
            }
            if (group == null || !group.members.containsKey(me)) return null;
            boolean admin = "o".equals(group.members.get(me));
            switch (status) {
                case "get_group_vcard":
                    return open + groupDetails(local(to), group, group.members.get(me)) + "</query>";
                case "get_participants": {
                    StringBuilder list = new StringBuilder(open);
                    for (Map.Entry<String, String> m : group.members.entrySet()) {
                        User u = users.get(local(m.getKey()));
                        list.append("<participant><jid>").append(esc(m.getKey())).append("</jid><affiliation>").append(m.getValue())
                                .append("</affiliation><itemid>").append(esc(m.getKey())).append("</itemid><vCard xmlns='vcard-temp'><nickName>")
                                .append(esc(u == null ? "" : u.vcard.getOrDefault("nickName", u.name))).append("</nickName></vCard></participant>");
                    }
                    return list.append("<vCard xmlns='vcard-temp'><nickName>").append(esc(group.name)).append("</nickName><image>")
                            .append(esc(group.image)).append("</image></vCard><created_at>").append(group.createdAt)
                            .append("</created_at><groupinfo/></query>").toString();
                }
                case "set_group_info": {
                    if (!admin) return null;
                    for (Element f : children(q)) {
                        for (Element v : children(f)) {
                            for (Element field : children(v)) {
                                if ("nickName".equals(field.getTagName())) group.name = field.getTextContent();
                                if ("image".equals(field.getTagName())) group.image = field.getTextContent();
                            }
                        }
                    }
                    return open + "</query>";
                }
                case "add_participants":
                    if (!admin) return null;
                    for (Element p : participantsOf(q)) group.members.put(bare(p.getTextContent()), "m");
                    return open + "</query>";
                case "admin_remove_participant":
                case "admin_remove_admin":
                case "make_admin":
                case "remove_admin": {
                    String target = bare(child(q, "participant", null).getTextContent());
                    if (!admin || !group.members.containsKey(target)) return null;
                    if (status.startsWith("admin_remove")) group.members.remove(target);
                    else group.members.put(target, "make_admin".equals(status) ? "o" : "m");
                    return "<query xmlns='jabber:iq:mixgroupchat' type='" + esc(status) + "' removeduser='" + esc(target) + "'></query>";
                }
                case "user_exit_group":
                case "admin_exit_group": {
                    group.members.remove(me);
                    if (admin && !group.members.isEmpty() && !group.members.containsValue("o")) {
                        group.members.put(group.members.keySet().iterator().next(), "o");
                    }
                    return "<query xmlns='jabber:iq:mixgroupchat' type='" + esc(status) + "' removeduser='" + esc(me) + "'></query>";
                }
                default:
                    return null;
            }
        }

        /** The participant elements of a request, directly under the query or in its participants element. */
        private List<Element> participantsOf(Element q) {
            List<Element> result = new ArrayList<>(children(q, "participant"));
            for (Element list : children(q, "participants")) result.addAll(children(list, "participant"));
            return result;
        }

        private String groupDetails(String id, Group group, String affiliation) {
            return "<groupdetails groupid='" + esc(id) + "' affiliation='" + affiliation + "' createddate='" + group.createdAt
                    + "' item_id='" + esc(bare(jid)) + "'><vCard xmlns='vcard-temp'><nickName>" + esc(group.name) + "</nickName><image>"
                    + esc(group.image) + "</image></vCard></groupdetails>";
        }

        private String broadcast(Element q, String status, String to) {
            String open = "<query xmlns='jabber:iq:mod_broadcast' status='" + esc(status) + "'>";
            Element data = firstChild(q);
            String changed = data == null ? null : broadcastChange(to, data);
            if (changed != null) return changed;
            String id = data == null ? "" : data.getAttribute("broadcast_id");
            if ("get_my_broadcast".equals(status)) {
                StringBuilder list = new StringBuilder(open);
                for (Map.Entry<String, Group> b : broadcasts.entrySet()) {
                    list.append("<broadcast><broadcastid>").append(esc(b.getKey())).append("</broadcastid><broadcastname>")
                            .append(esc(b.getValue().name)).append("</broadcastname><participants>");
                    for (String m : b.getValue().members.keySet()) list.append("<participant>").append(esc(m)).append("</participant>");
                    list.append("</participants></broadcast>");
                }
                return list.append("</query>").toString();
            }
            if ("delete_broadcast".equals(status)) broadcasts.clear();
            return open + "</query>";
        }

        /* Broadcast lists: the SDK sends the action in the <broadcast> child to the list's jid.
         * create_broadcast makes the list or adds its <users> to it (keeping the name when none is sent),
         * remove_broadcast_users takes users out, broadcast_name_update renames; other actions return null. */
        private String broadcastChange(String list, Element data) {
            String action = data.getAttribute("status");
            boolean create = "create_broadcast".equals(action);
            if (!create && !"remove_broadcast_users".equals(action) && !"broadcast_name_update".equals(action)) return null;
            Group broadcast = create ? broadcasts.computeIfAbsent(list, k -> new Group()) : broadcasts.get(list);
            if (broadcast == null) return null;
            if (!data.getAttribute("name").isEmpty()) broadcast.name = data.getAttribute("name");
            Element users = child(data, "users", null);
            for (Element u : users == null ? new ArrayList<Element>() : children(users, "broadcast_user")) {
                if (create) broadcast.members.put(bare(u.getTextContent().trim()), "m");
                else broadcast.members.remove(bare(u.getTextContent().trim()));
            }
            return "<query xmlns='jabber:iq:mod_broadcast' status='" + esc(action) + "'/>";
        }

        /* A message sent to a broadcast list goes to each member (but those who blocked the sender) as a
         * chat from the sender, and is acknowledged to the sender. */
        private void broadcastMessage(Element e, Group broadcast, String list) {
            for (String member : broadcast.members.keySet()) {
                User target = users.get(local(member));
                if (target != null && target.blocked.contains(bare(jid))) continue;
                e.setAttribute("to", member);
                deliver(member, stampedFrom(e, jid));
            }
            String id = e.getAttribute("id");
            ack(id, id, list, "acknowledge");
        }

        /** The message's XML with its from attribute set to the sender's full jid and the server's timestamp. */
        private String stampedFrom(Element e, String from) {
            e.setAttribute("from", from);
            return serialize(e).replaceFirst("</message>$", timestamp() + "</message>");
        }
    }

    /** Reads the next top-level element (or stream open/close tag) from the stream. */
    static String nextElement(Reader in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int depth = 0;
        int c;
        while ((c = in.read()) != -1) {
            if (sb.length() == 0 && c != '<') continue;
            sb.append((char) c);
            if (c != '>') {
                if (c == '<') {
                    // read the whole tag, honouring quoted attribute values
                    char quote = 0;
                    while ((c = in.read()) != -1) {
                        sb.append((char) c);
                        if (quote != 0) {
                            if (c == quote) quote = 0;
                        } else if (c == '\'' || c == '"') {
                            quote = (char) c;
                        } else if (c == '>') {
                            break;
                        }
                    }
                    String tag = sb.substring(sb.lastIndexOf("<"));
                    if (tag.startsWith("<?")) {
                        sb.setLength(sb.length() - tag.length());
                        continue;
                    }
                    if (tag.startsWith("<stream:stream") || tag.startsWith("</stream:stream")) return tag;
                    if (tag.startsWith("</")) depth--;
                    else if (!tag.endsWith("/>")) depth++;
                    if (depth == 0) return sb.toString();
                }
            }
        }
        return null;
    }

    static Element parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    static String serialize(Node node) {
        if (node.getNodeType() == Node.TEXT_NODE) return esc(node.getNodeValue());
        if (node.getNodeType() != Node.ELEMENT_NODE) return "";
        Element e = (Element) node;
        StringBuilder sb = new StringBuilder("<").append(e.getTagName());
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            Node a = e.getAttributes().item(i);
            sb.append(' ').append(a.getNodeName()).append("='").append(esc(a.getNodeValue())).append('\'');
        }
        sb.append('>');
        NodeList kids = e.getChildNodes();
        for (int i = 0; i < kids.getLength(); i++) sb.append(serialize(kids.item(i)));
        return sb.append("</").append(e.getTagName()).append('>').toString();
    }

    static List<Element> children(Element e) {
        List<Element> result = new ArrayList<>();
        NodeList kids = e.getChildNodes();
        for (int i = 0; i < kids.getLength(); i++) if (kids.item(i) instanceof Element) result.add((Element) kids.item(i));
        return result;
    }

    static List<Element> children(Element e, String name) {
        List<Element> result = new ArrayList<>();
        for (Element k : children(e)) if (k.getTagName().equals(name)) result.add(k);
        return result;
    }

    static Element firstChild(Element e) {
        List<Element> kids = children(e);
        return kids.isEmpty() ? null : kids.get(0);
    }

    /** The first child with the given name and/or xmlns. */
    static Element child(Element e, String name, String ns) {
        for (Element k : children(e)) {
            if ((name == null || k.getTagName().equals(name)) && (ns == null || ns.equals(k.getAttribute("xmlns")))) return k;
        }
        return null;
    }
}
