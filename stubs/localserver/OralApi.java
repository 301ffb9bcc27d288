package localserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Oral-show video lessons (the local server's part): the lessons, their videos (a tone of a few
 * seconds for each, as the server can't make pictures), a lesson's PDF, and published dubbings,
 * scored and kept as works of the topic "jptalkshow" for the speaking ranking.
 */
final class OralApi {
    /** VoaId, Category, Title, Title_cn, DescCn, HotFlg. */
    static final String[][] LESSONS = {
            {"2001", "1", "はじめまして", "初次见面", "初次见面时的自我介绍。", "4"},
            {"2002", "1", "道を聞く", "问路", "在街上向路人问路。", "6"},
            {"2003", "2", "レストランで", "在餐厅", "在餐厅点菜和结账。", "8"},
    };

    static void register(LocalServer s) {
        s.route("/oral/lessons", r -> {
            List<Object> list = new ArrayList<>();
            for (String[] l : LESSONS) list.add(lesson(l));
            return s.json(list);
        });
        s.route("/video/", r -> LocalServer.Reply.bytes("audio/wav", MediaApi.tone(r.path, 3.0)));
        s.route("/oral/makePdf", r -> {
            String[] l = find(r.param("voaid"));
            if (l == null) return s.json(LocalServer.obj("exists", false, "path", ""));
            List<String> lines = new ArrayList<>();
            lines.add(l[2]);
            if ("0".equals(r.param("isenglish"))) {
                lines.add(l[3]);
                lines.add(l[4]);
            }
            String path = EvalApi.store("pdf/oral_" + l[0] + "_", ".pdf", Pdf.of(l[2], lines));
            return s.json(LocalServer.obj("exists", true, "path", "/" + path));
        });
        s.route("/zaldenix/", r -> EvalApi.file(r.path.substring("/zaldenix/".length())));
        s.route("/oral/publishDub", r -> {
            AccountApi.User u = AccountApi.byId.get(r.intParam("userId", -1));
            byte[] audio = r.files.get("file");
            if (u == null || audio == null || audio.length == 0 || find(r.param("voaId")) == null) {
                return s.json(LocalServer.obj("result", 0, "score", 0));
            }
            WorkApi.Work w = new WorkApi.Work();
            w.uid = u.uid;
            w.name = u.username;
            w.voaid = r.param("voaId");
            w.topic = r.param("topic");
            w.score = (int) Math.round(EvalApi.score(audio, 0, 1) * 20);
            w.content = EvalApi.store("dub/" + u.uid + "_", ".mp4", audio);
            WorkApi.works.add(w);
            return s.json(LocalServer.obj("result", 1, "score", w.score));
        });
    }

    private static String[] find(String voaId) {
        for (String[] l : LESSONS) if (l[0].equals(voaId)) return l;
        return null;
    }

    private static Map<String, Object> lesson(String[] l) {
        return LocalServer.obj("VoaId", l[0], "Category", l[1], "Title", l[2], "Title_cn", l[3], "DescCn", l[4],
                "HotFlg", l[5], "video", "/" + l[1] + "/" + l[0] + ".mp4");
    }
}
