package localserver;

import com.zaldenix.module.toolbox.MD5;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Study statistics and the day's rankings (the local server's part), computed from what the
 * server stored that day: scorings (speaking, and words with idIndex 1), and listening records.
 */
final class StatApi {
    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Per user of the day: [0] scorings, [1] score sum (0-100 each), [2] words, [3] words read well. */
    private static Map<Integer, int[]> speaking(String day) {
        Map<Integer, int[]> byUser = new LinkedHashMap<>();
        for (EvalApi.Eval e : EvalApi.evals) {
            if (!e.day.equals(day) || e.uid == 0) continue;
            int[] s = byUser.computeIfAbsent(e.uid, k -> new int[4]);
            s[0]++;
            s[1] += (int) Math.round(e.score * 20);
            if (e.word) {
                s[2]++;
                if (e.score >= 3) s[3]++;
            }
        }
        return byUser;
    }

    /** Per user of the day: [0] seconds heard, [1] sentences heard, [2] lessons. */
    private static Map<Integer, int[]> listening(String day) {
        Map<Integer, int[]> byUser = new LinkedHashMap<>();
        Map<Integer, Set<String>> lessons = new LinkedHashMap<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (StudyApi.Record rec : StudyApi.records) {
            if (!rec.begin.startsWith(day)) continue;
            int[] s = byUser.computeIfAbsent(rec.uid, k -> new int[3]);
            try {
                s[0] += (int) Math.max(0, (f.parse(rec.end).getTime() - f.parse(rec.begin).getTime()) / 1000);
            } catch (java.text.ParseException ignored) {
                // a record without times counts no time
            }
            s[1] += rec.sentences;
            lessons.computeIfAbsent(rec.uid, k -> new HashSet<>()).add(rec.lessonId);
            s[2] = lessons.get(rec.uid).size();
        }
        return byUser;
    }

    /** The users by a value, largest first; the rank of uid (1 on), or one past the last. */
    private static List<Integer> order(Map<Integer, int[]> byUser, int at) {
        List<Integer> users = new ArrayList<>(byUser.keySet());
        users.sort(Comparator.comparing(u -> -byUser.get(u)[at]));
        return users;
    }

    private static int rank(List<Integer> users, int uid) {
        int i = users.indexOf(uid);
        return i < 0 ? users.size() + 1 : i + 1;
    }

    private static String name(int uid) {
        AccountApi.User u = AccountApi.byId.get(uid);
        return u == null ? "" : u.username;
    }

    static void register(LocalServer s) {
        String noAvatar = s.base + "/uc_server/images/noavatar_middle.jpg";
        s.route("/v2/tongji/speak", r -> {
            Map<Integer, int[]> byUser = speaking(r.param("date"));
            int uid = r.intParam("userId", 0);
            int[] mine = byUser.getOrDefault(uid, new int[4]);
            return s.json(LocalServer.obj("result", "200", "total", String.valueOf(mine[0]),
                    "avg", mine[0] == 0 ? 0 : mine[1] / mine[0], "rankNum", rank(order(byUser, 0), uid)));
        });
        s.route("/v2/tongji/listen", r -> {
            int uid = r.intParam("uid", 0);
            if (!MD5.getMD5ofStr(uid + "D01" + today()).equals(r.param("sign"))) return LocalServer.Reply.status(403);
            Map<Integer, int[]> byUser = listening(r.param("date"));
            int[] mine = byUser.getOrDefault(uid, new int[3]);
            return s.json(LocalServer.obj("totalTime", mine[0], "totalWord", mine[1], "myranking", rank(order(byUser, 0), uid)));
        });
        s.route("/v2/tongji/word", r -> {
            Map<Integer, int[]> byUser = speaking(r.param("date"));
            int uid = r.intParam("userId", 0);
            int[] mine = byUser.getOrDefault(uid, new int[4]);
            return s.json(LocalServer.obj("result", "200", "total", mine[2], "rankNum", rank(order(byUser, 2), uid),
                    "precision", (mine[2] == 0 ? 0 : mine[3] * 100 / mine[2]) + "%"));
        });
        s.route("/v2/rankList", r -> {
            String type = r.param("type");
            Map<Integer, int[]> byUser = "listen".equals(type) ? listening(r.param("date")) : speaking(r.param("date"));
            List<Integer> users = order(byUser, "word".equals(type) ? 2 : 0);
            List<Object> data = new ArrayList<>();
            Object mine = null;
            for (int i = 0; i <= users.size(); i++) {
                int uid = i < users.size() ? users.get(i) : r.intParam("uid", 0);
                if (i == users.size() && mine != null) break;
                int[] v = byUser.getOrDefault(uid, new int[4]);
                int ranking = i < users.size() ? i + 1 : 0;
                Map<String, Object> e = "listen".equals(type)
                        ? LocalServer.obj("uid", uid, "name", name(uid), "imgUrl", noAvatar, "essay", v[2], "words", v[1], "time", v[0], "ranking", ranking)
                        : "word".equals(type)
                        ? LocalServer.obj("uid", uid, "name", name(uid), "imgUrl", noAvatar, "testCount", v[2], "rightCount", v[3], "ranking", ranking)
                        : LocalServer.obj("uid", uid, "name", name(uid), "imgSrc", noAvatar, "count", v[0], "score", v[1], "ranking", ranking);
                if (i < users.size()) data.add(e);
                if (uid == r.intParam("uid", 0)) mine = e;
            }
            return s.json(LocalServer.obj("result", 1, "data", data, "mine", mine));
        });
    }
}
