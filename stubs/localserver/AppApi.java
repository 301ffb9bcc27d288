package localserver;

import com.zaldenix.module.toolbox.MD5;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The app's own pages and checks (the local server's part): the update check, the splash ad
 * entries (one for the app 274, none for others), the app check (result "1" when the app's sign,
 * MD5 of its id and the day, is right), and the user agreement and privacy policy pages.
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
        s.route("/v2/adEntry", r -> s.json("274".equals(r.param("type"))
                ? List.of(LocalServer.obj("result", "1", "type", r.param("type"), "adSource", r.intParam("adSource", 0)))
                : List.of()));
        s.route("/v2/appCheck", r -> {
            String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
            return s.json(LocalServer.obj("result", MD5.getMD5ofStr(r.param("token") + day).equals(r.param("sign")) ? "1" : "0"));
        });
        s.route("/m/protocol.jsp", r -> {
            String title = ("privacy".equals(r.param("type")) ? "隐私政策" : "用户协议") + " - " + r.param("appname");
            String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1></body></html>";
            return LocalServer.Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }
}
