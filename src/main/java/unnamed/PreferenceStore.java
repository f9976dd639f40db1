/*
 * Keeps each value alone in record 1 of a record store named after it. save creates the store when
 * needed, and neither method reports failure beyond load's null.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

/**
 *     Keeps text values by name, one record store a name.
 *
 */
public final class PreferenceStore {

    /**
     * Returns the text stored under the name, or null when nothing is stored there.
     */
    public static String load(String name) {
        try {
            // false means a missing store is not created but throws. The catch turns that into
            // null, just as it does an empty store, whose getRecord(1) throws too.
            RecordStore store = RecordStore.openRecordStore(name, false);
            try {
                return new String(store.getRecord(1));
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores the text under the name, in the store's first record.
     */
    public static void save(String value, String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            byte[] data = value.getBytes();
            // A new store gives its first record ID 1, the ID load reads; later saves overwrite
            // that record.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
