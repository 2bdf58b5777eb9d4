/*
 * Loads one collection's setting through CommandCollection at construction and wraps it in a
 * SingleCollectionSettingManager. Later it sends that same manager back with modifyCollection. The
 * constructor throws EarthException when the collection is unknown or its setting cannot be read,
 * so a built object always holds a manager. Callers edit the object from
 * getCollectionSettingManager, then call modifyCollectionSetting.
 */
package m2.earth.command.collection;

import m2.context.common.ContextException;
import m2.context.setting.collection.CollectionSetting;
import m2.context.setting.manager.SingleCollectionSettingManager;
import m2.earth.command.AdminServerClient;
import m2.earth.util.EarthException;

/**
 * Holds the setting of one collection, loaded from the admin server, for a subclass to edit and
 * send back whole.
 */
public class CommandSingleCollection {

    private final CommandCollection command;
    private final SingleCollectionSettingManager collectionSettingManager;

    public CommandSingleCollection(AdminServerClient client, String user, String collectionID)
        throws EarthException {

        command = new CommandCollection(client, user);
        CollectionSetting setting = command.getCollection(collectionID);
        // A null answer is reported as a missing collection rather than being passed on to
        // readFromObject.
        if (setting == null) {
            throw new EarthException("CommandSingleCollection",
                "[ERROR] get collection setting",
                "No collection : " + collectionID + ".", null);
        }
        try {
            collectionSettingManager = SingleCollectionSettingManager.readFromObject(setting);
        } catch (ContextException e) {
            throw new EarthException("CommandSingleCollection",
                "[ERROR] get collection setting",
                "An Exception is occurred during reading setting : " + collectionID + ".", e);
        }
    }

    public SingleCollectionSettingManager getCollectionSettingManager() {
        return collectionSettingManager;
    }

    /**
     * Sends the manager as it stands now, so every edit made on it before this call is included.
     */
    public boolean modifyCollectionSetting() throws EarthException {
        return command.modifyCollection(collectionSettingManager);
    }
}
