package localserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Study records, points and favourites (the local server's part). A listening record earns points
 * (2 a sentence heard, 10 more for a lesson heard to its end) and a reward of 5 for a lesson heard
 * to its end; points are spent only when the user has enough. Favourites are kept per user.
 */
final class StudyApi {
    static final class Record {
        int uid;
        String lessonId;
        String begin;
        String end;
        int sentences;
        boolean finished;
    }

    static final class Favourite {
        String voaid;
        int categoryId;
        String topic;
        String collectDate;
    }

    static final List<Record> records = new CopyOnWriteArrayList<>();
    static final Map<Integer, List<Favourite>> favourites = new ConcurrentHashMap<>();

    static void register(LocalServer s) {
        s.route("/v2/studyRecord", r -> {
            AccountApi.User u = AccountApi.byId.get(r.intParam("uid", -1));
            if (u == null) return s.json(LocalServer.obj("result", "0", "reward", "0"));
            Record rec = new Record();
            rec.uid = u.uid;
            rec.lessonId = r.param("LessonId");
            rec.begin = r.param("BeginTime");
            rec.end = r.param("EndTime");
            rec.sentences = Math.max(0, r.intParam("TestNumber", 0));
            rec.finished = r.intParam("EndFlg", 0) == 1;
            records.add(rec);
            int points = rec.sentences * 2 + (rec.finished ? 10 : 0);
            synchronized (u) {
                u.points += points;
            }
            return s.json(LocalServer.obj("result", "1", "reward", rec.finished ? "5" : "0", "jiFen", String.valueOf(points)));
        });
        s.route("/v2/updateScore", r -> {
            AccountApi.User u = AccountApi.byId.get(r.intParam("userId", r.intParam("uid", -1)));
            int cost = r.intParam("step", 20);
            if (u == null) return s.json(LocalServer.obj("result", "206", "message", "用户不存在"));
            synchronized (u) {
                if (u.points < cost) return s.json(LocalServer.obj("result", "205", "message", "积分不足", "totalcredit", u.points));
                u.points -= cost;
                return s.json(LocalServer.obj("result", "200", "message", "扣除成功", "totalcredit", u.points));
            }
        });
        s.route("/v2/updateCollect", r -> {
            if (AccountApi.byId.get(r.intParam("userId", -1)) == null) return s.json(LocalServer.obj("result", "0"));
            List<Favourite> list = favourites.computeIfAbsent(r.intParam("userId", -1), k -> new CopyOnWriteArrayList<>());
            list.removeIf(f -> f.voaid.equals(r.param("voaId")) && f.topic.equals(r.param("topic")));
            if ("insert".equals(r.param("type"))) {
                Favourite f = new Favourite();
                f.voaid = r.param("voaId");
                f.categoryId = r.intParam("categoryId", 0);
                f.topic = r.param("topic");
                f.collectDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                list.add(0, f);
            }
            return s.json(LocalServer.obj("result", "200"));
        });
        s.route("/v2/collectList", r -> {
            List<Favourite> list = favourites.getOrDefault(r.intParam("userId", -1), List.of());
            int limit = r.intParam("limit", list.size());
            return s.json(LocalServer.obj("result", "200", "data", list.subList(0, Math.min(limit, list.size()))));
        });
        s.route("/v2/collectLessons", r -> {
            List<Object> page = new ArrayList<>();
            int size = Math.max(1, r.intParam("pageSize", 20));
            int from = (Math.max(1, r.intParam("page", 1)) - 1) * size;
            List<Favourite> list = favourites.getOrDefault(r.intParam("uid", -1), List.of());
            for (int i = from; i < Math.min(list.size(), from + size); i++) {
                page.add(LocalServer.obj("voaid", list.get(i).voaid, "type", list.get(i).topic));
            }
            return s.json(LocalServer.obj("result", 1, "data", page));
        });
    }
}
