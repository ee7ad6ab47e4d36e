import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The local top five, best first, and the last name/email/country entry, kept in a record store so
 * both survive a restart.
 */
public final class ScoreTable {
    String[] names = { "---", "---", "---", "---", "---" };
    int[] scores = { 0, 0, 0, 0, 0 };
    /**
     * "name::email::country::", or null while nothing has been saved.
     */
    String entry;

    public ScoreTable() {
        try {
            RecordStore store = RecordStore.openRecordStore("scores", true);
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                for (int slot = 0; slot < scores.length; slot++) {
                    names[slot] = in.readUTF();
                    scores[slot] = in.readInt();
                }
                entry = in.readUTF();
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Record 1 holds the five name and score pairs, then the entry.
     */
    final void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int slot = 0; slot < scores.length; slot++) {
                out.writeUTF(names[slot]);
                out.writeInt(scores[slot]);
            }
            out.writeUTF(entry);
            byte[] record = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("scores", true);
            if (store.getNumRecords() == 0) {
                store.addRecord(record, 0, record.length);
            } else {
                store.setRecord(1, record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
