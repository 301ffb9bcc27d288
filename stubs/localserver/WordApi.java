package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Words (the local server's part): the word lists per level with their version, each user's
 * collected words, and the PDF of a user's collection. The app's bundled word database is version
 * 13; level 0 is at version 14 here, with one word more.
 */
final class WordApi {
    /** id, level, gateway (page), word, reading, meaning, sound. */
    static final Object[][] WORDS = {
            {1, 0, 1, "曖昧", "あいまい", "模糊，含糊", "1.mp3"},
            {2, 0, 1, "斡旋", "あっせん", "斡旋，介绍", "2.mp3"},
            {3, 0, 2, "委ねる", "ゆだねる", "委托，听任", "3.mp3"},
            {4, 0, 2, "潔い", "いさぎよい", "干脆，果断", "4.mp3"},
            {5, 0, 3, "顕著", "けんちょ", "显著", "5.mp3"},
            {8, 0, 3, "逸脱", "いつだつ", "脱离，偏离", "8.mp3"},
            {6, 1, 1, "懸念", "けねん", "担心，忧虑", "6.mp3"},
            {7, 1, 1, "措置", "そち", "措施", "7.mp3"},
    };
    static final Map<Integer, Integer> VERSIONS = Map.of(0, 14, 1, 13);
    static final Map<Integer, Set<Integer>> collected = new ConcurrentHashMap<>();

    static void register(LocalServer s) {
        s.route("/v2/wordVersion", r -> s.json(LocalServer.obj("result", 1, "level", r.intParam("level", -1),
                "version", VERSIONS.getOrDefault(r.intParam("level", -1), 0))));
        s.route("/v2/words", r -> {
            List<Object> list = new ArrayList<>();
            for (Object[] w : WORDS) if (w[1].equals(r.intParam("level", -1))) list.add(word(w));
            return s.json(LocalServer.obj("result", 1, "version", VERSIONS.getOrDefault(r.intParam("level", -1), 0), "data", list));
        });
        s.route("/v2/updateCollectWord", r -> {
            if (AccountApi.byId.get(r.intParam("userId", -1)) == null) return s.json(LocalServer.obj("result", 0));
            Set<Integer> set = collected.computeIfAbsent(r.intParam("userId", -1), k -> ConcurrentHashMap.newKeySet());
            if ("del".equals(r.param("type"))) set.remove(r.intParam("wordId", -1));
            else set.add(r.intParam("wordId", -1));
            return s.json(LocalServer.obj("result", 1, "wordId", r.param("wordId"), "type", r.param("type")));
        });
        s.route("/v2/collectWords", r -> {
            if (AccountApi.byId.get(r.intParam("userId", -1)) == null) return s.json(LocalServer.obj("result", 0));
            return s.json(LocalServer.obj("result", 1, "data", collectedWords(r.intParam("userId", -1))));
        });
        s.route("/v2/wordPdf", r -> {
            List<String> lines = new ArrayList<>();
            for (Map<String, Object> w : collectedWords(r.intParam("userId", -1))) {
                lines.add(w.get("word") + "  " + w.get("pron") + "  " + w.get("def"));
            }
            String path = EvalApi.store("pdf/words_" + r.param("userId") + "_", ".pdf", Pdf.of("我的单词", lines));
            return s.json(LocalServer.obj("result", 1, "filePath", s.base + "/voa/" + path));
        });
    }

    static List<Map<String, Object>> collectedWords(int userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        Set<Integer> set = collected.getOrDefault(userId, Set.of());
        for (Object[] w : WORDS) if (set.contains(w[0])) list.add(word(w));
        return list;
    }

    private static Map<String, Object> word(Object[] w) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", w[0]);
        m.put("level", w[1]);
        m.put("gateway", w[2]);
        m.put("word", w[3]);
        m.put("pron", w[4]);
        m.put("def", w[5]);
        m.put("sound", w[6]);
        return m;
    }
}
