/*
 * A TCP client. openSocket opens the socket, sends a 9-byte opener (byte 10, then the current time
 * as 8 big-endian bytes), seeds the CipherKey with that same time and starts the reader and writer
 * threads. Outgoing data is written by writeFrame as a 4-byte length, a 1-byte encryption flag and
 * the payload. A null payload becomes a lone zero length. disconnect stops the reader, closes the
 * streams and connection, and resets the byte counters.
 */
package app.core;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class SocketClient {
    private SocketConnection connection;
    private DataInputStream input;
    private DataOutputStream output;
    public boolean connected;
    private CipherKey cipher;
    public Handler listener;
    private ReaderThread reader;
    private WriterThread writer;
    public int bytesRead;
    public int bytesSent;

    public final void connect(String hostname, int port) {
        new Thread(new ConnectRunner(this, hostname, port)).start();
    }

    public final void send(PacketReader reader) {
    	this.reader.enqueue(reader);
    }

    /**
     * Synchronized so that frames written from different threads cannot interleave on the output
     * stream.
     */
    private synchronized void writeFrame(PacketReader reader) throws IOException {
        byte[] data = reader.toBytes();
        if (data != null) {
            if (reader.encrypted) {
                data = cipher.encrypt(data);
            }
            // The length counts the flag byte. A 20-byte payload writes 21, and bytesSent grows by
            // 25: 4 length bytes, 1 flag byte and 20 data bytes.
            output.writeInt(data.length + 1);
            output.writeByte(reader.encrypted ? 1 : 0);
            output.write(data);
            bytesSent += data.length + 5;
        } else {
            // A null payload is sent as a frame of length 0 with no flag byte.
            output.writeInt(0);
            bytesSent += 4;
        }
        output.flush();
        // onSent runs only after the frame has been flushed.
        reader.onSent();
    }

    public final void pumpOutgoing() {
        writer.wake();
    }

    public final void disconnect() {
        try {
            // Marked disconnected first. Any exception while closing is swallowed, and the fields
            // and counters after the failing call are not reset.
            connected = false;
            if (reader != null) {
                reader.stop();
            }
            if (output != null) {
                output.close();
                output = null;
            }
            if (input != null) {
                input.close();
                input = null;
            }
            if (connection != null) {
                connection.close();
                connection = null;
            }
            reader = null;
            writer = null;
            bytesSent = 0;
            bytesRead = 0;
        }
        catch (Exception e) {}
    }

	static void openSocket(final SocketClient client, final String hostname, final int port) {
		try {
			client.connection = (SocketConnection) Connector
					.open("socket://" + hostname + ":" + port);
			client.output = client.connection.openDataOutputStream();
			client.input = client.connection.openDataInputStream();
			// The same timestamp is sent in the opener and used as the cipher seed.
			final long seed = System.currentTimeMillis();
			final byte[] data = { 10, (byte) (seed >>> 56),
					(byte) (seed >>> 48), (byte) (seed >>> 40),
					(byte) (seed >>> 32), (byte) (seed >>> 24),
					(byte) (seed >>> 16), (byte) (seed >>> 8), (byte) seed };
			client.output.write(data);
			client.output.flush();
			client.cipher = new CipherKey(seed);
			client.reader = new ReaderThread(client);
			client.writer = new WriterThread(client);
			// connected is set before the threads start, so they see it as true.
			client.connected = true;
			new Thread(client.reader).start();
			new Thread(client.writer).start();
		} catch (Throwable e) {
			// rethrow$ throws the original Throwable unchanged, checked or not, without wrapping
			// it.
			throw rethrow$(e);
		}
	}

	static void sendFrame(final SocketClient client, final PacketReader data)
			throws IOException {
		client.writeFrame(data);
	}

	/**
	 * Package-level accessors for other classes that need the private stream and cipher.
	 */
	static DataInputStream inputOf(final SocketClient client) {
		return client.input;
	}

	static CipherKey cipherOf(final SocketClient client) {
		return client.cipher;
	}

	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
