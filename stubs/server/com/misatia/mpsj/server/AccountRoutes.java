/* Stand-in shop server: sign-in by SMS code (part of stubs/server, see ShopServer). */
package com.misatia.mpsj.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AccountRoutes implements ShopServer.Routes {
    /** The last code sent to each phone: what the SMS would carry. */
    public static final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    @Override
    public void register(final ShopServer s) {
        s.on("open/sendCode", c -> {
            if (!c.get("phone").matches("\\d{11}")) {
                throw new ShopServer.Refused("手机号格式不正确");
            }
            codes.put(c.get("phone"), String.format("%04d", random.nextInt(10000)));
            return null;
        });
        s.on("open/login", c -> {
            String phone = c.get("phone");
            check(phone, c.get("code"));
            codes.remove(phone);
            if (!s.phones.containsKey(phone)) { // a new phone: signs up with an invite code (UserRoutes)
                JsonObject wait = new JsonObject(), a = ShopServer.fail("请填写邀请码");
                wait.addProperty("phone", phone);
                s.list("new_phones").add(wait);
                a.addProperty("status", 2);
                return a;
            }
            return loginData(s, s.login(phone));
        });
    }

    /** Refuses a code that is not the one last sent to the phone. */
    static void check(String phone, String code) {
        if (!code.equals(codes.get(phone))) {
            throw new ShopServer.Refused("验证码错误");
        }
    }

    /** The login answer: the token and the user's profile. */
    static JsonObject loginData(ShopServer s, String token) {
        JsonObject d = s.users.get(token).deepCopy();
        d.addProperty("access_token", token);
        return d;
    }
}
