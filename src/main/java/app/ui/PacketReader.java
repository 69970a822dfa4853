package app.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * One packet, incoming or outgoing, plus the persistent settings store.
 *
 * Wire format (both directions, big-endian, java.io.Data* encoding, strings as writeUTF):
 * - handshake, client to server once: byte 0x0A, long millis (also the cipher seed).
 * - frame: int length (= payload length + 1), byte encFlag (1 = payload encrypted with
 *   PacketCipher), payload; a length of 0 is an empty keep-alive frame.
 * - payload: byte type, then the fields of that type (see NetworkState and GameState for the
 *   list). Portal answers from the server use types 0x41 and up; game packets use the types
 *   MessageDispatcher switches on. Only the packets that carry a password are encrypted.
 *
 * Settings are "key" to "value" strings kept in the RMS record store "settings", one record
 * per key (writeUTF key, writeUTF value). Keys: lang, Hotline, nick, pass, question, link.
 */
public final class PacketReader {
    public byte type;
    public boolean encrypted;
    private byte[] payload;
    private DataInputStream input;
    private ByteArrayOutputStream buffer;
    private DataOutputStream output;

    private static Hashtable settings;
    private static Hashtable recordIds;

    /**
     * An outgoing packet of the given type; write its fields to output().
     */
    public PacketReader(int type) {
        this.type = (byte) type;
        buffer = new ByteArrayOutputStream();
        output = new DataOutputStream(buffer);
    }

    /**
     * A received packet: the type byte followed by its fields.
     */
    public PacketReader(byte[] payload) {
        this.type = payload[0];
        this.payload = payload;
    }

    /**
     * The fields of a received packet. Every call returns the same stream, so successive reads
     * continue where the last one stopped.
     */
    public final DataInputStream data() {
        if (input == null) {
            input = new DataInputStream(new ByteArrayInputStream(payload, 1, payload.length - 1));
        }
        return input;
    }

    public final DataOutputStream output() {
        return output;
    }

    public final byte[] toBytes() {
        if (buffer == null) {
            return payload;
        }
        byte[] body = buffer.toByteArray();
        byte[] bytes = new byte[body.length + 1];
        bytes[0] = type;
        System.arraycopy(body, 0, bytes, 1, body.length);
        return bytes;
    }

    public final void release() {
        payload = null;
        input = null;
        buffer = null;
        output = null;
    }

    private static void loadSettings() {
        settings = new Hashtable();
        recordIds = new Hashtable();
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("settings", true);
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
                String key = in.readUTF();
                settings.put(key, in.readUTF());
                recordIds.put(key, new Integer(id));
            }
        } catch (Exception e) {
        } finally {
            close(store);
        }
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the stored value, or null when the key was never written.
     */
    public static synchronized String readSetting(String key) {
        if (settings == null) {
            loadSettings();
        }
        return (String) settings.get(key);
    }

    /**
     * Stores the value; a null value removes the key.
     */
    public static synchronized void writeSetting(String key, String value) {
        if (settings == null) {
            loadSettings();
        }
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("settings", true);
            Integer id = (Integer) recordIds.get(key);
            if (value == null) {
                settings.remove(key);
                recordIds.remove(key);
                if (id != null) {
                    store.deleteRecord(id.intValue());
                }
                return;
            }
            settings.put(key, value);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(key);
            out.writeUTF(value);
            byte[] record = bytes.toByteArray();
            if (id != null) {
                store.setRecord(id.intValue(), record, 0, record.length);
            } else {
                recordIds.put(key, new Integer(store.addRecord(record, 0, record.length)));
            }
        } catch (IOException e) {
        } catch (Exception e) {
        } finally {
            close(store);
        }
    }

    /**
     * Mode 0 = logged out: the stored nick and password are forgotten, so the login screen is not
     * prefilled. Mode 1 = logged in: the nick and password just used are stored.
     */
    public static void setMode(int mode) {
        if (mode == 0) {
            writeSetting("nick", null);
            writeSetting("pass", null);
            Platform.login = null;
            LinkState.active = false;
        } else {
            if (LoginScreen.loginNick != null) {
                writeSetting("nick", LoginScreen.loginNick);
            }
            if (LoginScreen.loginPass != null) {
                writeSetting("pass", LoginScreen.loginPass);
            }
        }
    }
}
