/*
 * Tests packet traffic both end to end and in pieces. One test logs in over a socket to the local
 * game port of standin.Start and checks the reply and the sent byte count. Another checks that
 * PacketCipher reverses its own output and depends on its seed. A third feeds hand-built packets
 * to MessageDispatcher and reads the resulting GameState. The emulator is started once for the
 * class and must reach the login screen before any test touches NetworkState.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PacketTest {
    @BeforeAll
    static void start() throws Exception {
        Emulator.start();
        Emulator.waitForScreen(LoginScreen.class);
    }

    @Test
    void anEncryptedRequestRoundTripsThroughTheStandIn() throws Exception {
        // A Vector is used because the handler fills it on the client's thread while the test
        // thread polls its size.
        final Vector received = new Vector();
        // Points the client at the loopback game port of standin.Start before connecting.
        NetworkState.server = new ServerEntry("127.0.0.1", standin.Start.GAME_PORT, "local");
        NetworkState.connect();
        // connect returns before a session exists, so the test polls hasSession until it does.
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return NetworkState.hasSession();
            }
        });
        SocketClient client = NetworkState.session;
        // Routes the reply into received, reading a boolean, an int and a UTF string in that
        // order. An IOException is stored in place of the fields, so the wait below still ends.
        client.handler = new PacketHandler() {
            public void handlePacket(PacketReader packet) {
                try {
                    received.addElement(new Object[] {new Integer(packet.type), new Boolean(packet.data().readBoolean()),
                            new Integer(packet.data().readInt()), packet.data().readUTF()});
                } catch (java.io.IOException e) {
                    received.addElement(e);
                }
            }
        };
        // The account must exist on the server for the login reply to carry a true flag.
        standin.Start.game.register("linh", "m\u1eadt kh\u1ea9u");
        PacketReader login = new PacketReader(NetworkState.LOGIN);
        login.encrypted = true;
        login.output().writeUTF("linh");
        login.output().writeUTF("m\u1eadt kh\u1ea9u");
        // Measured before send, so the count below is compared against the serialized packet as
        // built.
        int payload = login.toBytes().length;
        client.send(login);
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return received.size() == 1;
            }
        });
        Object[] answer = (Object[]) received.elementAt(0);
        // Expects reply type 0x41 with a true flag and the name echoed back; the int field is not
        // checked.
        assertEquals(new Integer(0x41), answer[0]);
        assertEquals(Boolean.TRUE, answer[1]);
        assertEquals("linh", answer[3]);
        // The send adds one byte and four bytes on top of toBytes(), so a 20-byte packet would
        // count as 25.
        assertEquals(payload + 1 + 4, client.bytesSent);
        client.disconnect();
        assertFalse(client.connected);
    }

    @Test
    void theCipherIsItsOwnInverseAndChangesTheBytes() {
        // The two seeds differ by one, and the last assertion requires that this alone changes the
        // ciphertext.
        PacketCipher cipher = new PacketCipher(1234567890123L);
        byte[] plain = {1, 2, 3, 4, 5, 6, 7, 8};
        byte[] sealed = cipher.encrypt(plain);
        assertFalse(java.util.Arrays.equals(plain, sealed));
        assertArrayEquals(plain, cipher.decrypt(sealed));
        assertFalse(java.util.Arrays.equals(sealed, new PacketCipher(1234567890124L).encrypt(plain)));
    }

    /**
     * For example, type 0x08 with three field bytes gives the four-byte array {0x08, f0, f1, f2}.
     */
    private static PacketReader packet(int type, byte[] fields) {
        byte[] bytes = new byte[fields.length + 1];
        bytes[0] = (byte) type;
        System.arraycopy(fields, 0, bytes, 1, fields.length);
        return new PacketReader(bytes);
    }

    @Test
    void gamePacketsReachTheGameState() throws Exception {
        // The fields are written in the order the dispatcher reads them for type 0x08. Only the
        // trailing three bytes (after a byte 3) and the name "lan" are asserted.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);
        out.writeByte(2);
        out.writeByte(1);
        out.writeInt(7);
        out.writeUTF("lan");
        out.writeInt(500);
        out.writeByte(3);
        out.write(new byte[] {9, 4, 30});
        MessageDispatcher dispatcher = new MessageDispatcher();
        dispatcher.handlePacket(packet(0x08, bytes.toByteArray()));
        assertArrayEquals(new byte[] {9, 4, 30}, (byte[]) GameState.hand);
        assertEquals("lan", GameState.names.elementAt(0));

        // reset empties the buffer while out stays attached to it, so each packet starts from
        // nothing.
        bytes.reset();
        out.writeByte(1);
        out.writeByte(2);
        out.writeInt(8);
        out.writeUTF("minh");
        dispatcher.handlePacket(packet(0x0C, bytes.toByteArray()));
        // After 0x0C the player list holds two entries, with 8 second; 0x0E naming 7 then brings
        // it back to one.
        assertEquals(new Integer(8), GameState.players.elementAt(1));

        bytes.reset();
        out.writeByte(1);
        out.writeByte(2);
        out.writeInt(7);
        dispatcher.handlePacket(packet(0x0E, bytes.toByteArray()));
        assertEquals(1, GameState.players.size());

        bytes.reset();
        out.writeByte(0);
        out.writeShort(1);
        out.writeUTF("1. lan 500");
        // With the listener cleared, the result packet is checked only through GameState.result.
        GameState.listener = null;
        // The char '4' is type 0x34. Its fields are a byte 0, a short line count of 1, and that
        // one UTF line.
        dispatcher.handlePacket(packet('4', bytes.toByteArray()));
        assertNotNull(GameState.result);
        assertEquals("1. lan 500", GameState.result.elementAt(0));
    }
}
