package localserver;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Readings (the local server's part): merging scored recordings into one, publishing a merged
 * reading with its score (5 points, and a reward of 1 fen a point above 80), the points for
 * sharing a reading (5, once a day per reading and kind of platform), and the speaking ranking of
 * a lesson, by the total score of each user's published readings.
 */
final class WorkApi {
    static final class Work {
        int id;
        int uid;
        String name;
        String voaid;
        String topic;
        int score;
        String content;
    }

    static final List<Work> works = new CopyOnWriteArrayList<>();
    private static final Set<String> credited = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger nextWork = new AtomicInteger(100);

    static void register(LocalServer s) {
        s.route("/v2/mergeAudios", r -> {
            ByteArrayOutputStream merged = new ByteArrayOutputStream();
            int parts = 0;
            for (String path : r.param("audios").split(",")) {
                if (path.isEmpty()) continue;
                byte[] file = EvalApi.files.get(path);
                if (file == null) return s.json(LocalServer.obj("result", 0));
                merged.write(file, 0, file.length);
                parts++;
            }
            if (parts < 2) return s.json(LocalServer.obj("result", 0));
            return s.json(LocalServer.obj("result", 1, "URL", EvalApi.store("merge/" + r.param("topic") + "_", ".mp4", merged.toByteArray())));
        });
        s.route("/v2/publish", r -> {
            AccountApi.User u = AccountApi.byId.get(r.intParam("userid", -1));
            if (u == null || !EvalApi.files.containsKey(r.param("content"))) {
                return s.json(LocalServer.obj("ResultCode", "0", "Message", "error", "AddScore", "0", "ShuoshuoId", "0", "reward", "0"));
            }
            Work w = new Work();
            w.id = nextWork.incrementAndGet();
            w.uid = u.uid;
            w.name = u.username;
            w.voaid = String.valueOf(r.intParam("voaid", 0));
            w.topic = r.param("topic");
            w.score = r.intParam("score", 0);
            w.content = r.param("content");
            works.add(w);
            synchronized (u) {
                u.points += 5;
            }
            return s.json(LocalServer.obj("ResultCode", "501", "Message", "Ok", "AddScore", "5", "ShuoshuoId",
                    String.valueOf(w.id), "reward", String.valueOf(Math.max(0, w.score - 80))));
        });
        s.route("/v2/addCredit", r -> {
            AccountApi.User u = AccountApi.byId.get(r.intParam("uid", -1));
            if (u == null) return s.json(LocalServer.obj("result", 0, "addcredit", 0, "totalcredit", 0));
            String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
            boolean first = credited.add(u.uid + "/" + r.param("idindex") + "/" + r.param("srid") + "/" + day);
            synchronized (u) {
                if (first) u.points += 5;
                return s.json(LocalServer.obj("result", 200, "addcredit", first ? 5 : 0, "totalcredit", u.points));
            }
        });
        s.route("/v2/speakRank", r -> {
            Map<Integer, Map<String, Object>> byUser = new LinkedHashMap<>();
            for (Work w : works) {
                if (!w.topic.equals(r.param("topic")) || !w.voaid.equals(String.valueOf(r.intParam("topicid", 0)))) continue;
                Map<String, Object> e = byUser.computeIfAbsent(w.uid, k -> LocalServer.obj("uid", w.uid, "name", w.name,
                        "imgSrc", s.base + "/uc_server/images/noavatar_middle.jpg", "count", 0, "score", 0, "ranking", 0));
                e.put("count", (int) e.get("count") + 1);
                e.put("score", (int) e.get("score") + w.score);
            }
            List<Map<String, Object>> ranked = new ArrayList<>(byUser.values());
            ranked.sort(Comparator.comparing(e -> -(int) e.get("score")));
            for (int i = 0; i < ranked.size(); i++) ranked.get(i).put("ranking", i + 1);
            int start = Math.max(0, r.intParam("start", 0));
            int total = Math.max(1, r.intParam("total", 20));
            Map<String, Object> mine = byUser.getOrDefault(r.intParam("uid", -1), LocalServer.obj("uid", r.intParam("uid", -1),
                    "name", "", "imgSrc", "", "count", 0, "score", 0, "ranking", 0));
            return s.json(LocalServer.obj("result", 1, "data", ranked.subList(Math.min(start, ranked.size()),
                    Math.min(start + total, ranked.size())), "mine", mine));
        });
    }
}
