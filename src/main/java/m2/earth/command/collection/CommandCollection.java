/*
 * Sends collection-setting commands to an admin server through an AdminServerClient and turns the
 * replies into results. Each method builds an ExtRequest named by a server-side message string,
 * with a body if one is needed, and calls invoke on the client. A null response means the server
 * could not be reached. Reads turn that into an EarthException, while writes return false. Writes
 * succeed only when the response error code is zero or more, and all three modifyCollection
 * overloads end in the one that takes a SingleCollectionSettingManager.
 */
package m2.earth.command.collection;

import aiur.stargate.msg.external.ExtRequest;
import aiur.stargate.msg.external.ExtResponse;

import m2.context.common.ContextException;
import m2.context.msg.ext.body.collection.ReqGetSingleCollection;
import m2.context.msg.ext.body.collection.ReqRemoveCollection;
import m2.context.msg.ext.body.collection.ResGetAllCollections;
import m2.context.msg.ext.body.collection.ResGetSingleCollection;
import m2.context.setting.collection.CollectionSetting;
import m2.context.setting.manager.SingleCollectionSettingManager;
import m2.earth.command.AdminServerClient;
import m2.earth.util.EarthException;

public class CommandCollection {

    private final String userid;
    private final AdminServerClient client;

    /**
     * Builds its own client from the address and port, so each instance made this way has a
     * separate client.
     */
    public CommandCollection(String ip, int port, String userid) {
        this.client = new AdminServerClient(ip, port);
        this.userid = userid;
    }

    /**
     * Uses a client supplied by the caller, which lets several command objects share one
     * connection setup.
     */
    public CommandCollection(AdminServerClient client, String userid) {
        this.client = client;
        this.userid = userid;
    }

    public CollectionSetting[] getAllCollections() throws EarthException {

        ExtRequest request;
        ExtResponse response;

        // The request has no body; the message string alone selects what the server returns.
        request = new ExtRequest("m2.space.msg.management.setting.ExtMessageAllCollection");
        response = client.invoke(request);
        // For reads, a missing response becomes an exception rather than a null result, so callers
        // never get null from this method.
        if (response == null)
            throw new EarthException("CommandCollection",
                "[ERROR] get all collection settings", "Cannot connect to Server.", null);

        // The cast assumes the server answers this message with ResGetAllCollections; any other
        // data type fails with a ClassCastException.
        ResGetAllCollections responseData = (ResGetAllCollections) response.getData();
        try {
            return responseData.getAllCollectionList();
        } catch (ContextException e) {
            // The ContextException raised while reading the list is kept as the cause.
            throw new EarthException("CommandCollection",
                "[ERROR] get all collection settings",
                "An Exception is occurred during getting all collection settings.",
                e);
        }
    }

    public CollectionSetting getCollection(String collectionID) throws EarthException {

        ReqGetSingleCollection requestData;
        ExtRequest request;
        ExtResponse response;

        // The body carries only the collection ID, which the server uses to pick one collection.
        requestData = new ReqGetSingleCollection(collectionID);
        request = new ExtRequest("m2.space.msg.management.setting.ExtMessageGetCollection", requestData);
        response = client.invoke(request);
        if (response == null)
            throw new EarthException("CommandCollection",
                "[ERROR] get collection setting", "Cannot connect to Server.", null);

        // The collection from the reply is returned as is, and no ContextException is handled on
        // this path.
        ResGetSingleCollection responseData = (ResGetSingleCollection) response.getData();
        return responseData.getCollection();
    }

    public boolean addCollection(
        String id, String description, String server, boolean useDBWatcher)
        throws EarthException {

        ExtRequest request;
        ExtResponse response;

        try {

            // A new manager is filled by frame with the four arguments and then sent whole as the
            // request body.
            SingleCollectionSettingManager collectionSetting = SingleCollectionSettingManager.create();
            collectionSetting.frame(id, description, server, useDBWatcher);
            request = new ExtRequest("m2.space.msg.management.setting.ExtMessageAddCollection", collectionSetting);
            response = client.invoke(request);

            // Unlike the reads, a missing response here is reported as false, not as an exception.
            if (response == null)
                return false;

            // A negative error code means the server refused; zero or positive counts as added.
            if (response.getErrorCode() < 0)
                return false;

            return true;

        } catch (ContextException e) {
            throw new EarthException("CommandCollection",
                "[ERROR] modify collection setting",
                "An Exception is occurred during modifying setting : " + id + ".",
                e);
        }
    }

    public boolean addCategoryCollection(
        String id, String description, String server, boolean useDBWatcher)
        throws EarthException {

        ExtRequest request;
        ExtResponse response;

        try {

            SingleCollectionSettingManager collectionSetting = SingleCollectionSettingManager.create();
            // Same flow and message as addCollection, but the manager is filled by categoryFrame
            // instead of frame.
            collectionSetting.categoryFrame(id, description, server, useDBWatcher);
            request = new ExtRequest("m2.space.msg.management.setting.ExtMessageAddCollection", collectionSetting);
            response = client.invoke(request);

            if (response == null)
                return false;

            if (response.getErrorCode() < 0)
                return false;

            return true;

        } catch (ContextException e) {
            throw new EarthException("CommandCollection",
                "[ERROR] modify collection setting",
                "An Exception is occurred during modifying setting : " + id + ".",
                e);
        }
    }

    public boolean modifyCollection(CollectionSetting original,
        String description, String server, boolean useDBWatcher)
        throws EarthException {

        try {

            // The caller's object is changed in place before sending, so it keeps the new
            // description, server and watcher flag even if the request then fails or returns false.
            original.setDescription(description);
            original.setServer(server);
            original.setUseDBWatcher(useDBWatcher);

            // The manager is rebuilt from the updated object so the server receives every field,
            // not only the three changed ones.
            SingleCollectionSettingManager collectionSettingMgr =
                SingleCollectionSettingManager.readFromObject(original);

            return modifyCollection(collectionSettingMgr);

        } catch (ContextException e) {
            throw new EarthException("CommandCollection",
                "[ERROR] modify collection setting",
                "An Exception is occurred during modifying setting : " + original.getId() + ".",
                e);
        }
    }

    public boolean modifyCollection(CollectionSetting collectionSetting)
        throws EarthException {

        try {
            // Converting the object may throw ContextException, which is wrapped with the
            // collection's ID in the message.
            return modifyCollection(
                SingleCollectionSettingManager.readFromObject(collectionSetting));

        } catch (ContextException e) {
            throw new EarthException("CommandCollection",
                "[ERROR] modify collection setting",
                "An Exception is occurred during modifying setting : " + collectionSetting.getId() + ".",
                e);
        }
    }

    public boolean modifyCollection(SingleCollectionSettingManager collectionSettingManager)
        throws EarthException {

        // The manager itself is the request body.
        ExtRequest request = new ExtRequest("m2.space.msg.management.setting.ExtMessageModifyCollection",
            collectionSettingManager);
        ExtResponse response = client.invoke(request);

        if (response == null)
            return false;

        // For example, an error code of 0 returns true and -1 returns false; a null response has
        // already returned false.
        if (response.getErrorCode() >= 0) {
            return true;
        }

        return false;
    }

    public boolean removeCollection(String id) throws EarthException {

        ReqRemoveCollection reqData;
        ExtRequest request;
        ExtResponse response;

        // Only the ID is sent, and the result follows the same rules as modifyCollection: null or
        // a negative code gives false.
        reqData = new ReqRemoveCollection(id);
        request = new ExtRequest("m2.space.msg.management.setting.ExtMessageRemoveCollection", reqData);
        response = client.invoke(request);

        if (response == null)
            return false;

        if (response.getErrorCode() >= 0) {
            return true;
        }

        return false;
    }

}
