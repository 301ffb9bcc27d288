package localserver;

import java.nio.charset.StandardCharsets;

/**
 * The app's own pages and checks (the local server's part): the update check, and the user
 * agreement and privacy policy pages.
 */
final class AppApi {
    /** The newest app version the server knows of, as the build's version code. */
    static int latestVersionCode = 39;
    static String latestVersionName = "3.9.0819";

    static void register(LocalServer s) {
        s.route("/v2/domain", r -> {
            if (r.intParam("version", 0) < latestVersionCode) {
                return s.json(LocalServer.obj("result", 201, "updateflg", 1, "version", latestVersionName,
                        "url", s.base + "/apk/" + r.param("type") + ".apk"));
            }
            return s.json(LocalServer.obj("result", 200, "updateflg", 0, "version", latestVersionName));
        });
        s.route("/m/protocol.jsp", r -> {
            String title = ("privacy".equals(r.param("type")) ? "隐私政策" : "用户协议") + " - " + r.param("appname");
            String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1></body></html>";
            return LocalServer.Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }
}
