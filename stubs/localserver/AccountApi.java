package localserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Accounts (the local server's part): registration by e-mail, phone or quick registration,
 * sign-in by name and MD5 password, the phone check, the user info and cancelling an account.
 * Sign-in is a plain stand-in: it keeps the accounts registered through it.
 */
final class AccountApi {
    static final class User {
        int uid;
        String username;
        String password;
        String email = "";
        String mobile = "";
        String vipStatus = "0";
        String expireTime = "0";
        int money;
        int amount;
        /** Points (积分), earned by studying and spent on downloads and exports. */
        int points;
    }

    static final Map<String, User> byName = new ConcurrentHashMap<>();
    static final Map<Integer, User> byId = new ConcurrentHashMap<>();
    private static final AtomicInteger nextUid = new AtomicInteger(1000);

    static void register(LocalServer s) {
        s.route("/v2/api.zaldenix", r -> {
            switch (r.param("protocol")) {
                case "11001":
                    return s.json(login(r.param("username"), r.param("password")));
                case "11002":
                    return s.json(registerUser(r.param("username"), r.param("password"), r.param("email"), r.param("mobile")));
                case "11005":
                    return s.json(cancel(r.param("username"), r.param("password")));
                case "10009":
                    return s.json(quickRegister(r.param("nickName"), r.param("password"), r.param("account")));
                case "20001":
                    User u = byId.get(r.intParam("id", -1));
                    return s.json(u == null ? LocalServer.obj("result", "206") : userInfo(u));
                default:
                    return s.json(LocalServer.obj("result", "0", "message", "unknown protocol"));
            }
        });
        s.route("/v2/checkPhone", r -> s.json(LocalServer.obj("result", phoneFree(r.param("phone")) ? "1" : "0")));
    }

    static synchronized Map<String, Object> login(String name, String password) {
        User u = byName.get(name);
        if (u == null) return LocalServer.obj("result", "102");
        if (!u.password.equalsIgnoreCase(password)) return LocalServer.obj("result", "103");
        Map<String, Object> m = userInfo(u);
        m.put("result", "101");
        return m;
    }

    static Map<String, Object> userInfo(User u) {
        return LocalServer.obj("result", "200", "uid", u.uid, "username", u.username, "email", u.email,
                "mobile", u.mobile, "vipStatus", u.vipStatus, "expireTime", u.expireTime,
                "money", u.money, "amount", String.valueOf(u.amount), "iyubi", String.valueOf(u.amount), "imgSrc", "",
                "middle_url", "");
    }

    static boolean phoneFree(String phone) {
        for (User u : byId.values()) if (u.mobile.equals(phone)) return false;
        return true;
    }

    static synchronized Map<String, Object> registerUser(String name, String password, String email, String mobile) {
        if (name.isEmpty() || password.isEmpty()) return LocalServer.obj("result", "110", "message", "用户名和密码不能为空");
        if (byName.containsKey(name)) return LocalServer.obj("result", "112", "message", "用户名已存在");
        if (!mobile.isEmpty() && !phoneFree(mobile)) return LocalServer.obj("result", "115", "message", "手机号已注册");
        for (User u : byId.values()) {
            if (!email.isEmpty() && u.email.equalsIgnoreCase(email)) return LocalServer.obj("result", "113", "message", "邮箱已被使用");
        }
        User u = add(name, password);
        u.email = email;
        u.mobile = mobile;
        return LocalServer.obj("result", "111", "uid", String.valueOf(u.uid), "username", name, "message", "注册成功");
    }

    static synchronized Map<String, Object> quickRegister(String nickName, String password, String phone) {
        if (!phoneFree(phone)) return LocalServer.obj("result", "115", "message", "此号码已注册");
        Map<String, Object> m = registerUser(nickName, password, "", phone);
        if ("111".equals(m.get("result"))) m.put("uid", Integer.parseInt((String) m.get("uid")));
        return m;
    }

    private static User add(String name, String password) {
        User u = new User();
        u.uid = nextUid.incrementAndGet();
        u.username = name;
        u.password = password;
        byName.put(name, u);
        byId.put(u.uid, u);
        return u;
    }

    static synchronized Map<String, Object> cancel(String name, String password) {
        User u = byName.get(name);
        if (u == null || !u.password.equalsIgnoreCase(password)) return LocalServer.obj("result", "103");
        byName.remove(name);
        byId.remove(u.uid);
        return LocalServer.obj("result", "101");
    }
}
