/*
 * Stand-in for the engine's admin server and server manager, host programs that are not rebuilt
 * here. It answers the tool's ExtRequests on two loopback ports from a small tab-separated data
 * file (standin.txt on the classpath by default), keeps all state in memory and prints one line
 * a request. Plain on purpose: no ranking, filters, order or group-by.
 *
 *   java m2.space.StandInServer [admin port 5555] [manager port 5005] [data file]
 */
package m2.space;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import aiur.forge.util.FileUtil;
import aiur.stargate.msg.Message;
import aiur.stargate.msg.Transmitable;
import aiur.stargate.msg.external.ExtRequest;
import aiur.stargate.msg.external.ExtResponse;
import aiur.stargate.msg.type.ArrayT;
import aiur.stargate.msg.type.BooleanT;
import aiur.stargate.msg.type.DataT;
import aiur.stargate.msg.type.IntegerT;
import aiur.stargate.msg.type.LongT;
import aiur.stargate.msg.type.MapT;
import aiur.stargate.msg.type.StringT;
import m2.context.common.ContextException;
import m2.context.msg.ext.body.collection.ReqGetSingleCollection;
import m2.context.msg.ext.body.collection.ReqRemoveCollection;
import m2.context.msg.ext.body.collection.ResGetAllCollections;
import m2.context.msg.ext.body.collection.ResGetSingleCollection;
import m2.context.msg.ext.body.common.ErrorMessage;
import m2.context.msg.ext.body.index.AddDocT;
import m2.context.msg.ext.body.index.DelDocT;
import m2.context.msg.ext.body.index.KeyListReqT;
import m2.context.msg.ext.body.index.KeyListResT;
import m2.context.msg.morph.MorphRequestT;
import m2.context.msg.morph.MorphResultT;
import m2.context.msg.protocol.query.Query;
import m2.context.msg.protocol.query.QuerySet;
import m2.context.msg.protocol.query.SelectSet;
import m2.context.msg.protocol.query.WhereSet;
import m2.context.msg.protocol.result.Result;
import m2.context.msg.protocol.result.ResultSet;
import m2.context.msg.status.IndexingStatus;
import m2.context.msg.status.SystemStatus;
import m2.context.setting.collection.CollectionSetting;
import m2.context.setting.collection.IndexField;
import m2.context.setting.collection.IndexSetting;
import m2.context.setting.collection.SchemaSetting;
import m2.context.setting.manager.SingleCollectionSettingManager;

public class StandInServer {

    private static final String MSG = "m2.space.msg.";
    private static final List JOBS = Arrays.asList(new String[] {
        "ExtMessageUpdateUserCnDic", "ExtMessageJapaneseUpdateUserCnDic", "ExtMessageRecommendApply" });

    private final ServerSocket admin;
    private final ServerSocket manager;
    /** Object[] {Integer group, Integer id, ip, name, Boolean running} */
    private final ArrayList servers = new ArrayList();
    /** id to CollectionSetting */
    private final LinkedHashMap collections = new LinkedHashMap();
    /** collection id to its documents, each the values in schema order */
    private final HashMap documents = new HashMap();
    /** collection id to {last task, state} */
    private final HashMap indexing = new HashMap();
    /** {collection, system|user, key, words} */
    private final ArrayList recommends = new ArrayList();
    private final ArrayList jobs = new ArrayList();
    private int tasks = 0;
    private final Set connections = Collections.synchronizedSet(new HashSet());
    private final long started = System.currentTimeMillis();

    /** Port 0 takes a free port; a null data file reads standin.txt from the classpath. */
    public StandInServer(int adminPort, int managerPort, String dataFile) throws IOException {
        load(dataFile == null ? new BufferedReader(new InputStreamReader(
            StandInServer.class.getResourceAsStream("/standin.txt"), StandardCharsets.UTF_8))
            : FileUtil.getBufferedReader(dataFile));
        admin = new ServerSocket(adminPort, 50, InetAddress.getLoopbackAddress());
        manager = new ServerSocket(managerPort, 50, InetAddress.getLoopbackAddress());
        listen(admin, false);
        listen(manager, true);
    }

    public int getAdminPort() {
        return admin.getLocalPort();
    }

    public int getManagerPort() {
        return manager.getLocalPort();
    }

    public void close() throws IOException {
        admin.close();
        manager.close();
        closeConnections(null);
    }

    private void load(BufferedReader in) throws IOException {
        try {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t");
                if (f[0].equals("server")) {
                    servers.add(new Object[] { Integer.valueOf(f[1]), Integer.valueOf(f[2]), f[3], f[4],
                        Boolean.FALSE });
                } else if (f[0].equals("collection")) {
                    addCollection(new CollectionSetting(f[1], f[2], f[3], false, false));
                } else if (f[0].equals("schema")) {
                    collection(f[1]).getSchemaSetting().add(
                        new SchemaSetting(f[2], f.length > 3 && f[3].equals("id")));
                } else if (f[0].equals("index")) {
                    SingleCollectionSettingManager.readFromObject(collection(f[1])).addIndexSetting(
                        f[2], "", "", "", 0, f[3].split(","), false, false, false, 0f);
                } else if (f[0].equals("doc")) {
                    docs(f[1]).add(Arrays.copyOfRange(f, 2, f.length));
                } else if (f[0].equals("recommend")) {
                    recommends.add(Arrays.copyOfRange(f, 1, f.length));
                } else {
                    throw new IOException("Unknown line : " + line);
                }
            }
        } catch (ContextException e) {
            throw new IOException(e.getMessage());
        } finally {
            in.close();
        }
    }

    private void listen(final ServerSocket socket, final boolean isManager) {
        Thread acceptor = new Thread() {
            public void run() {
                while (true) {
                    final Socket client;
                    try {
                        client = socket.accept();
                    } catch (IOException e) {
                        return;
                    }
                    connections.add(client);
                    Thread worker = new Thread() {
                        public void run() {
                            serve(client, isManager);
                        }
                    };
                    worker.setDaemon(true);
                    worker.start();
                }
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** One answer for each request, until the client closes the connection. */
    private void serve(Socket socket, boolean isManager) {
        try {
            socket.setTcpNoDelay(true);
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.flush();
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            while (true) {
                ExtRequest request = (ExtRequest) in.readObject();
                ExtResponse response = answer(request, isManager, socket);
                System.out.println((isManager ? "[manager] " : "[admin] ") + request.getName()
                    + " -> " + response.getErrorCode());
                out.writeObject(response);
                out.flush();
                out.reset();
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            connections.remove(socket);
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    synchronized ExtResponse answer(ExtRequest request, boolean isManager, Socket from) {
        String name = request.getName().startsWith(MSG) ? request.getName().substring(MSG.length()) : "";
        Transmitable body = request.getBody();
        if (name.startsWith("management.system.ExtMessageSt") != isManager) {
            return error(-100, "Unknown message : " + request.getName());
        }
        switch (name) {
        case "management.index.ExtMessageIndexKeyList":
            return keyList((KeyListReqT) body);
        case "ExtMessageIndexKeyDocList":
            return search(new Query[] { (Query) body });
        case "ExtMessageSearchRequest":
            QuerySet querySet = (QuerySet) body;
            Query[] queries = new Query[querySet.size()];
            for (int i = 0; i < queries.length; i++) {
                queries[i] = querySet.getQuery(i);
            }
            return search(queries);
        case "management.ExtMessageSearchTrial":
            String trial = ((ReqGetSingleCollection) body).getId();
            return collections.containsKey(trial) ? new ExtResponse(docs(trial).size(), null)
                : unknown(trial, -100);
        case "management.morph.ExtMessageMorphAnalyzer":
            return new ExtResponse(0, new MorphResultT(((MorphRequestT) body).getSentence().trim().split("\\s+")));
        case "management.recommend.ExtMessageRecommend":
            return recommend((DataT) body);
        case "management.job.ExtMessageRegisterJob":
            String job = ((ExtRequest) ((DataT) body).get("request")).getName();
            if (!JOBS.contains(job.substring(job.lastIndexOf('.') + 1))) {
                return error(-100, "Not a job : " + job);
            }
            jobs.add(body);
            return new ExtResponse(jobs.size(), null);
        case "management.status.ExtMessageGetSystemStatus":
            Object[] server = server((Message) body);
            if (server == null) {
                return error(-100, "Unknown server.");
            }
            Runtime rt = Runtime.getRuntime();
            return new ExtResponse(0, new SystemStatus(((Integer) server[0]).intValue(),
                ((Integer) server[1]).intValue(), (String) server[2], (String) server[3],
                ((Boolean) server[4]).booleanValue(), rt.totalMemory() - rt.freeMemory(),
                rt.totalMemory(), rt.maxMemory()));
        case "management.status.ExtMessageGetIndexingStatus":
            String id = ((StringT) body).value;
            if (!collections.containsKey(id)) {
                return unknown(id, -100);
            }
            String[] state = indexState(id);
            return new ExtResponse(0, new IndexingStatus(id, state[0], state[1], docs(id).size()));
        case "management.status.ExtMessageSetCancelIndexingStatus":
            id = ((StringT) body).value;
            if (!collections.containsKey(id)) {
                return unknown(id, -100);
            }
            indexState(id)[1] = "cancelled";
            return new ExtResponse(0, null);
        case "management.system.ExtMessageGetServerList":
            Transmitable[] list = new Transmitable[servers.size()];
            for (int i = 0; i < list.length; i++) {
                Object[] s = (Object[]) servers.get(i);
                DataT entry = new DataT(5);
                entry.put("group", new IntegerT(((Integer) s[0]).intValue()));
                entry.put("id", new IntegerT(((Integer) s[1]).intValue()));
                entry.put("ip", new StringT((String) s[2]));
                entry.put("name", new StringT((String) s[3]));
                entry.put("running", new BooleanT(((Boolean) s[4]).booleanValue()));
                list[i] = entry;
            }
            DataT serverList = new DataT(1);
            serverList.put("serverlist", new ArrayT(list));
            return new ExtResponse(0, serverList);
        case "management.system.ExtMessageMonitorServer":
            return monitor();
        case "management.system.ExtMessageDisconnectExtNetwork":
            if (((LongT) body).value < 0) {
                return error(-100, "A timeout cannot be negative.");
            }
            closeConnections(from);
            return new ExtResponse(1, null);
        case "management.setting.ExtMessageAllCollection":
            return new ExtResponse(0, new ResGetAllCollections((CollectionSetting[])
                collections.values().toArray(new CollectionSetting[0])));
        case "management.setting.ExtMessageGetCollection":
            return new ExtResponse(0, new ResGetSingleCollection(
                (CollectionSetting) collections.get(((ReqGetSingleCollection) body).getId())));
        case "management.setting.ExtMessageAddCollection":
        case "management.setting.ExtMessageModifyCollection":
            CollectionSetting setting = ((SingleCollectionSettingManager) body).getCollectionSetting();
            if (collections.containsKey(setting.getId()) != name.endsWith("ModifyCollection")) {
                return error(-100, "Collection " + setting.getId()
                    + (name.endsWith("ModifyCollection") ? " does not exist." : " exists already."));
            }
            addCollection(setting);
            return new ExtResponse(0, null);
        case "management.setting.ExtMessageRemoveCollection":
            id = ((ReqRemoveCollection) body).getId();
            if (collections.remove(id) == null) {
                return unknown(id, -100);
            }
            documents.remove(id);
            indexing.remove(id);
            return new ExtResponse(0, null);
        case "management.index.ExtMessageIndexBuildAll":
        case "management.index.ExtMessageIndexRebuild":
        case "management.index.ExtMessageIndexBuildAdd":
        case "management.index.ExtMessageIndexBuildUpdate":
            return task(name, ((StringT) body).value, null);
        case "management.index.ExtMessageDocumentAdd":
            return task(name, ((AddDocT) body).getCollection(), ((AddDocT) body).getIds());
        case "management.index.ExtMessageDocumentDel":
            return task(name, ((DelDocT) body).getCollection(), ((DelDocT) body).getIds());
        case "management.system.ExtMessageStartServer":
        case "management.system.ExtMessageStopServer":
            server = server((Message) body);
            if (server == null) {
                return error(-100, "Unknown server.");
            }
            server[4] = Boolean.valueOf(name.endsWith("StartServer"));
            return new ExtResponse(0, null);
        default:
            return error(-100, "Unknown message : " + request.getName());
        }
    }

    private ExtResponse keyList(KeyListReqT req) {
        CollectionSetting setting = (CollectionSetting) collections.get(req.getCollection());
        IndexSetting index = setting == null ? null : index(setting, req.getIndex());
        if (index == null) {
            return error(-100, "Unknown collection or index : " + req.getCollection() + "/" + req.getIndex());
        }
        TreeSet terms = new TreeSet();
        List docs = docs(setting.getId());
        for (int d = 0; d < docs.size(); d++) {
            StringTokenizer words = new StringTokenizer(text(setting, (String[]) docs.get(d), index.getId()));
            while (words.hasMoreTokens()) {
                String word = words.nextToken();
                if (word.contains(req.getKeyword())) {
                    terms.add(word);
                }
            }
        }
        List sorted = new ArrayList(terms);
        int from = Math.min(Math.max(req.getStart(), 0), sorted.size());
        int to = Math.min(sorted.size(), from + Math.max(req.getLength(), 0));
        return new ExtResponse(0, new KeyListResT((String[]) sorted.subList(from, to).toArray(new String[0])));
    }

    /** Where clauses joined by OR; rows from the result start to its end, in stored order. */
    private ExtResponse search(Query[] queries) {
        Result[] results = new Result[queries.length];
        for (int q = 0; q < queries.length; q++) {
            Query query = queries[q];
            CollectionSetting setting = (CollectionSetting) collections.get(query.getFrom());
            if (setting == null) {
                return unknown(query.getFrom(), -100);
            }
            WhereSet[] where = query.getWhere() == null ? new WhereSet[0] : query.getWhere();
            SelectSet[] select = query.getSelectFields() == null ? new SelectSet[0] : query.getSelectFields();
            ArrayList matches = new ArrayList();
            List docs = docs(setting.getId());
            for (int d = 0; d < docs.size(); d++) {
                String[] doc = (String[]) docs.get(d);
                for (int w = 0; w < where.length; w++) {
                    if (where[w].getField() != null
                        && text(setting, doc, where[w].getField()).contains(where[w].getKeyword())) {
                        matches.add(doc);
                        break;
                    }
                }
            }
            int from = Math.max(query.getResultStart(), 0);
            int to = Math.min(query.getResultEnd(), matches.size() - 1);
            String[][] rows = new String[Math.max(to - from + 1, 0)][];
            for (int r = 0; r < rows.length; r++) {
                rows[r] = new String[select.length];
                for (int s = 0; s < select.length; s++) {
                    String value = value(setting, (String[]) matches.get(from + r), select[s].getField());
                    int length = select[s].getLength();
                    rows[r][s] = length > 0 && value.length() > length ? value.substring(0, length) : value;
                }
            }
            results[q] = new Result(matches.size(), rows);
        }
        return new ExtResponse(0, new ResultSet(results));
    }

    /** The words of the recommend lines that match the key and collection. */
    private ExtResponse recommend(DataT req) {
        String key = ((StringT) req.get("key")).value;
        String collection = ((StringT) req.get("collectionID")).value;
        boolean isSystem = ((BooleanT) req.get("isSystem")).value;
        StringBuffer words = new StringBuffer();
        for (int i = 0; i < recommends.size(); i++) {
            String[] line = (String[]) recommends.get(i);
            if ((collection.length() == 0 || collection.equals(line[0])) && key.equals(line[2])
                && (line[1].equals("system") || !isSystem)) {
                words.append(words.length() == 0 ? "" : ",").append(line[3]);
            }
        }
        DataT answer = new DataT(1);
        answer.put("recommend", new StringT(words.toString()));
        return new ExtResponse(0, answer);
    }

    private ExtResponse monitor() {
        Runtime rt = Runtime.getRuntime();
        HashMap map = new HashMap();
        map.put(new StringT("used"), new StringT(String.valueOf(rt.totalMemory() - rt.freeMemory())));
        map.put(new StringT("total"), new StringT(String.valueOf(rt.totalMemory())));
        map.put(new StringT("max"), new StringT(String.valueOf(rt.maxMemory())));
        map.put(new StringT("threads"), new StringT(String.valueOf(Thread.activeCount())));
        map.put(new StringT("connections"), new StringT(String.valueOf(connections.size())));
        map.put(new StringT("uptime"), new StringT(String.valueOf(System.currentTimeMillis() - started)));
        return new ExtResponse(0, new MapT(map));
    }

    /** Registers an index task: its number, or -1 for an unknown collection or no ids. */
    private ExtResponse task(String name, String id, String[] ids) {
        if (!collections.containsKey(id) || (ids != null && ids.length == 0)) {
            return error(-1, "Cannot register " + name + " on " + id + ".");
        }
        String[] state = indexState(id);
        state[0] = name.substring(name.lastIndexOf('.') + 1) + (ids == null ? "" : " " + Arrays.asList(ids));
        state[1] = "registered";
        return new ExtResponse(++tasks, null);
    }

    private void addCollection(CollectionSetting setting) {
        collections.put(setting.getId(), setting);
    }

    private CollectionSetting collection(String id) throws IOException {
        CollectionSetting setting = (CollectionSetting) collections.get(id);
        if (setting == null) {
            throw new IOException("No collection line for " + id + ".");
        }
        return setting;
    }

    private List docs(String id) {
        ArrayList docs = (ArrayList) documents.get(id);
        if (docs == null) {
            docs = new ArrayList();
            documents.put(id, docs);
        }
        return docs;
    }

    private String[] indexState(String id) {
        String[] state = (String[]) indexing.get(id);
        if (state == null) {
            state = new String[] { "", "none" };
            indexing.put(id, state);
        }
        return state;
    }

    private Object[] server(Message req) {
        int group = ((IntegerT) req.get(0)).value;
        int id = ((IntegerT) req.get(1)).value;
        for (int i = 0; i < servers.size(); i++) {
            Object[] server = (Object[]) servers.get(i);
            if (((Integer) server[0]).intValue() == group && ((Integer) server[1]).intValue() == id) {
                return server;
            }
        }
        return null;
    }

    private static IndexSetting index(CollectionSetting setting, String id) {
        List indexes = setting.getIndexSetting();
        for (int i = 0; i < indexes.size(); i++) {
            if (((IndexSetting) indexes.get(i)).getId().equals(id)) {
                return (IndexSetting) indexes.get(i);
            }
        }
        return null;
    }

    /** The text of an index (its fields' values), or else of the schema field of that name. */
    private static String text(CollectionSetting setting, String[] doc, String name) {
        IndexSetting index = index(setting, name);
        if (index == null) {
            return value(setting, doc, name);
        }
        StringBuffer text = new StringBuffer();
        List fields = index.getIndexField();
        for (int i = 0; i < fields.size(); i++) {
            text.append(value(setting, doc, ((IndexField) fields.get(i)).getId())).append(' ');
        }
        return text.toString();
    }

    private static String value(CollectionSetting setting, String[] doc, String field) {
        List schema = setting.getSchemaSetting();
        for (int i = 0; i < schema.size() && i < doc.length; i++) {
            if (((SchemaSetting) schema.get(i)).getId().equals(field)) {
                return doc[i];
            }
        }
        return "";
    }

    private void closeConnections(Socket keep) {
        synchronized (connections) {
            Iterator iter = connections.iterator();
            while (iter.hasNext()) {
                Socket socket = (Socket) iter.next();
                if (socket != keep) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    private static ExtResponse unknown(String collection, int code) {
        return error(code, "Unknown collection : " + collection);
    }

    private static ExtResponse error(int code, String message) {
        return new ExtResponse(code, new ErrorMessage(message));
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 5555,
            args.length > 1 ? Integer.parseInt(args[1]) : 5005, args.length > 2 ? args[2] : null);
        System.out.println("StandInServer : admin port " + server.getAdminPort() + ", manager port "
            + server.getManagerPort());
        Thread.currentThread().join();
    }
}
