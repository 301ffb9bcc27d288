package localserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pronunciation scoring and recordings (the local server's part). Speech scoring can't be had
 * here, so this is a plain stand-in that still works from what it gets: it splits the sentence
 * into words (runs of one script) and scores each word from its share of the recording, by how
 * much the signal moves there (0 for silence). The recording is kept and served under /voa/.
 */
final class EvalApi {
    /** A scoring: whose, of a word (idIndex 1) or a sentence, its score (0 to 5), on which day. */
    static final class Eval {
        int uid;
        boolean word;
        double score;
        String day;
    }

    static final List<Eval> evals = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Stored files by their path under /voa/. */
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final AtomicInteger nextFile = new AtomicInteger();

    static void register(LocalServer s) {
        s.route("/test/eval/upload", r -> {
            byte[] audio = r.files.get("file");
            String sentence = URLDecoder.decode(r.param("sentence"), "UTF-8");
            if (audio == null || audio.length == 0 || sentence.isEmpty()) return s.json(LocalServer.obj("result", 0));
            String url = store("records/" + r.param("userId") + "_", ".mp4", audio);
            List<String> words = split(sentence);
            List<Object> scored = new ArrayList<>();
            double total = 0;
            for (int i = 0; i < words.size(); i++) {
                double score = score(audio, i, words.size());
                total += score;
                scored.add(LocalServer.obj("index", i, "content", words.get(i), "score", score));
            }
            double mean = Math.round(total / words.size() * 10) / 10.0;
            Eval e = new Eval();
            e.uid = r.intParam("userId", 0);
            e.word = "1".equals(r.param("IdIndex"));
            e.score = mean;
            e.day = StatApi.today();
            evals.add(e);
            return s.json(LocalServer.obj("result", 1, "data", LocalServer.obj("sentence", sentence, "URL", url,
                    "word_count", words.size(), "total_score", String.valueOf(mean), "words", scored)));
        });
        s.route("/voa/", r -> file(r.path.substring("/voa/".length())));
    }

    /** A stored file, by its path. */
    static LocalServer.Reply file(String path) {
        byte[] file = files.get(path);
        return file == null ? LocalServer.Reply.status(404)
                : LocalServer.Reply.bytes(path.endsWith(".pdf") ? "application/pdf" : "audio/mp4", file);
    }

    static String store(String prefix, String suffix, byte[] data) {
        String path = prefix + nextFile.incrementAndGet() + suffix;
        files.put(path, data);
        return path;
    }

    /** Runs of one script (kanji, hiragana, katakana, others), without spaces and punctuation. */
    static List<String> split(String sentence) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        int kind = -1;
        for (char c : sentence.toCharArray()) {
            int k = Character.isLetterOrDigit(c) ? Character.UnicodeBlock.of(c).hashCode() : -1;
            if (k != kind && word.length() > 0) {
                words.add(word.toString());
                word.setLength(0);
            }
            kind = k;
            if (k != -1) word.append(c);
        }
        if (word.length() > 0) words.add(word.toString());
        if (words.isEmpty()) words.add(sentence);
        return words;
    }

    /** 0 to 5, from the mean change between neighbouring bytes in the word's share of the audio. */
    static double score(byte[] audio, int word, int words) {
        int from = audio.length * word / words;
        int to = Math.max(from + 2, audio.length * (word + 1) / words);
        long change = 0;
        for (int i = from + 1; i < Math.min(to, audio.length); i++) change += Math.abs(audio[i] - audio[i - 1]);
        double activity = Math.min(1.0, change / (double) Math.max(1, to - from - 1) / 64.0);
        return Math.round(activity * 50) / 10.0;
    }
}
