package localserver;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The app's audio (the local server's part): for each audio path it serves a short WAV tone
 * whose pitch follows the path, so that each file sounds different and has a length; a lesson's
 * lasts past its last sentence.
 */
final class MediaApi {
    static void register(LocalServer s) {
        s.route("/audio/", r -> LocalServer.Reply.bytes("audio/wav",
                tone(r.path, r.path.startsWith("/audio/lesson/") ? LocalServer.LESSON_AUDIO_MS / 1000.0 : 1.0)));
    }

    static byte[] tone(String name, double seconds) {
        int rate = 8000;
        int samples = (int) (rate * seconds);
        double freq = 220 + Math.abs(name.hashCode() % 440);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * freq * i / rate)));
        return b.array();
    }
}
