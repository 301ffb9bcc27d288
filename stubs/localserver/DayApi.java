package localserver;

/**
 * The word and sentence of the day (the local server's part): the day's pick from a small set,
 * chosen by the date asked for, with the day's audio named after it.
 */
final class DayApi {
    /** word, its meaning, sentence, its translation. */
    static final String[][] DAYS = {
            {"挑戦", "挑战", "新しいことに挑戦するのは楽しい。", "挑战新事物很有趣。"},
            {"努力", "努力", "毎日の努力が大切です。", "每天的努力很重要。"},
            {"景色", "景色", "山の上から見る景色は美しい。", "从山顶看到的景色很美。"},
    };

    static void register(LocalServer s) {
        s.route("/v2/daySentence", r -> {
            String date = r.param("date");
            if (!date.matches("\\d{8}")) return s.json(LocalServer.obj("result", "0"));
            String[] day = DAYS[(int) (Long.parseLong(date) % DAYS.length)];
            return s.json(LocalServer.obj("result", "1", "data", LocalServer.obj("time", date, "word", day[0],
                    "word_cn", day[1], "sentence", day[2], "sentence_cn", day[3], "sound", date + ".mp3")));
        });
    }
}
