/* Stand-in shop server: notices and feedback (part of stubs/server, see ShopServer). */
package com.misatia.mpsj.server;

import com.google.gson.JsonObject;

public class NoticeRoutes implements ShopServer.Routes {
    @Override
    public void register(final ShopServer s) {
        s.on("shop/notice_lists", c -> c.page(s.list("notices")));
        s.on("shop/notice_detail", c -> {
            JsonObject n = s.find("notices", "id", c.get("id"));
            if (n == null) {
                throw new ShopServer.Refused("公告不存在");
            }
            return n;
        });
        s.on("user/feedback", c -> {
            JsonObject f = new JsonObject();
            f.addProperty("user", c.uid());
            f.addProperty("content", c.get("content"));
            s.list("feedback").add(f);
            return null;
        });
    }
}
