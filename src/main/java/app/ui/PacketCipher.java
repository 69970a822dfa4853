package app.ui;

/**
 * Symmetric stream cipher seeded with the handshake timestamp. Every packet is xored with the
 * same keystream, which restarts at the seed for each packet, so both directions and both peers
 * stay in step without sharing state: state = state * 6364136223846793005 + 1442695040888963407
 * (64-bit), key byte = top 8 bits of state.
 */
public final class PacketCipher {
    private final long seed;

    public PacketCipher(long seed) {
        this.seed = seed;
    }

    public final byte[] encrypt(byte[] data) {
        return apply(data);
    }

    public final byte[] decrypt(byte[] data) {
        return apply(data);
    }

    private byte[] apply(byte[] data) {
        byte[] out = new byte[data.length];
        long state = seed;
        for (int i = 0; i < data.length; i++) {
            state = state * 6364136223846793005L + 1442695040888963407L;
            out[i] = (byte) (data[i] ^ (int) (state >>> 56));
        }
        return out;
    }
}
