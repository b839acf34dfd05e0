/* Stand-in shop server: balance and recharges, commissions and withdrawals (part of stubs/server, see ShopServer). */
package com.misatia.mpsj.server;

import static com.misatia.mpsj.server.ShopServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WalletRoutes implements ShopServer.Routes {
    /** Withdrawals need at least this much bonus; each pays this fee, in percent. */
    static final BigDecimal SETMONEY = new BigDecimal("100"), FEE = new BigDecimal("0.6");

    @Override
    public void register(final ShopServer s) {
        s.on("recharge/balance", c -> {
            JsonObject u = c.user(), d = new JsonObject();
            List<JsonObject> done = mine(s, "recharges", u, "createtime", c);
            d.addProperty("total", money(dec(u, "balance")));
            d.addProperty("count", "" + done.size());
            d.addProperty("money", money(sum(done, "payment", null)));
            d.addProperty("realmoney", money(sum(done, "realmoney", null)));
            d.addProperty("is_pwd", u.has("paypwd"));
            return d;
        });
        s.on("recharge/recharge_amount", c -> {
            c.user();
            return s.list("recharge_amounts");
        });
        s.on("recharge/recharge_rule", c -> {
            StringBuilder rule = new StringBuilder();
            for (JsonElement e : s.list("recharge_amounts")) {
                JsonObject a = e.getAsJsonObject();
                rule.append("实付").append(a.get("payment").getAsString()).append("元，到账").append(a.get("actual").getAsString()).append("元\n");
            }
            return rule.toString().trim();
        });
        s.on("recharge/payment", c -> {
            JsonObject u = c.user(), amount = s.find("recharge_amounts", "id", c.get("money_id"));
            if (amount == null) {
                throw new ShopServer.Refused("充值金额不存在");
            }
            String type = c.get("pay_type"), no = "R" + s.newId();
            if (!type.equals("wechat") && !type.equals("alipay")) {
                throw new ShopServer.Refused("支付方式不正确");
            }
            JsonObject order = amount.deepCopy();
            order.addProperty("no", no);
            order.addProperty("phone", u.get("phone").getAsString());
            s.list("recharge_orders").add(order);
            return payInfo(s, type.equals("alipay"), no, amount.get("payment").getAsString());
        });
        s.on("recharge/recharge_lists", c -> groups(mine(s, "recharges", c.user(), "createtime", c), "createtime"));
        s.on("user/set_pwd", c -> {
            if (!c.get("passwd").matches("[0-9a-fA-F]{32}")) {
                throw new ShopServer.Refused("支付密码格式不正确");
            }
            c.user().addProperty("paypwd", c.get("passwd"));
            return null;
        });
        s.on("user/share_url", c -> {
            JsonObject d = new JsonObject();
            d.addProperty("share_url", "http://127.0.0.1/share/" + c.uid());
            return d;
        });
        s.on("commission/get_award_price", c -> {
            JsonObject u = c.user(), d = new JsonObject();
            BigDecimal ok = okPrice(s, u);
            List<JsonObject> awards = mine(s, "awards", u, "createtime", c);
            d.addProperty("allprice", money(sum(awards, "commission", "3").add(sum(awards, "commission", "1"))));
            d.addProperty("ok_price", money(ok));
            d.addProperty("setmoney", money(SETMONEY));
            d.addProperty("shouxufei", FEE.toPlainString());
            d.addProperty("shouxufeiprice", money(fee(ok)));
            return d;
        });
        s.on("commission/get_list", c -> {
            List<JsonObject> month = mine(s, "awards", c.user(), "createtime", c), shown = new ArrayList<>();
            for (JsonObject a : month) {
                if (a.get("status").getAsString().equals(c.get("status"))) {
                    shown.add(a);
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", groups(c.page(shown), "createtime"));
            d.addProperty("ordercount3", "" + count(month, "3"));
            d.addProperty("ordermoney3", money(sum(month, "commission", "3")));
            d.addProperty("orderwaitcount", "" + count(month, "1"));
            d.addProperty("orderwaitmoney", money(sum(month, "commission", "1")));
            d.addProperty("orderfailcount", "" + count(month, "-1"));
            return d;
        });
        s.on("commission/get_pay_log", c -> {
            JsonObject d = new JsonObject();
            d.add("list", groups(c.page(mine(s, "withdrawals", c.user(), "dealtime", c)), "dealtime"));
            return d;
        });
        s.on("commission/pull_commission_pay_info", c -> {
            JsonObject u = c.user();
            String phone = u.get("phone").getAsString(), type = c.get("type");
            AccountRoutes.check(phone, c.get("code"));
            boolean card = type.equals("3");
            if (!card && !type.equals("2")) {
                throw new ShopServer.Refused("提现方式不正确");
            }
            if (c.get("name").isEmpty() || (card ? c.get("bank").isEmpty() || c.get("bankNo").isEmpty()
                    : c.get("account").isEmpty() || c.get("cardNo").isEmpty())) {
                throw new ShopServer.Refused("请填写完整的提现信息");
            }
            BigDecimal money;
            try {
                money = new BigDecimal(c.get("money"));
            } catch (NumberFormatException e) {
                throw new ShopServer.Refused("提现金额不正确");
            }
            if (money.compareTo(SETMONEY) < 0 || money.compareTo(okPrice(s, u)) > 0) {
                throw new ShopServer.Refused("可提现金额不足");
            }
            AccountRoutes.codes.remove(phone);
            JsonObject w = new JsonObject();
            w.addProperty("phone", phone);
            w.addProperty("type", type);
            w.addProperty("realmoney", money(money));
            w.addProperty("deductionmoney", money(fee(money)));
            w.addProperty("charge", FEE.toPlainString());
            w.addProperty("realname", c.get("name"));
            w.addProperty(card ? "bankname" : "alipay", c.get(card ? "bank" : "account"));
            w.addProperty(card ? "bankcard" : "cardno", c.get(card ? "bankNo" : "cardNo"));
            w.addProperty("statusstr", "审核中");
            w.addProperty("dealtime", now());
            s.list("withdrawals").add(w);
            return null;
        });
        s.on("/wallet/bank_info_get/access_token/type/bank", c -> {
            JsonObject o = s.ok(s.list("banks"));
            o.addProperty("status", 1);
            return o;
        });
    }

    /** What the app hands to Alipay (an order string) or to WeChat (a pay request) to pay order number no. */
    static Object payInfo(ShopServer s, boolean ali, String no, String amount) {
        // The sign added here is only the hex of Java's hashCode of the unsigned string. Alipay
        // checks an RSA signature made with the merchant's private key, so it would refuse this
        // order string, unlike one that the shop's server signs.
        if (ali) {
            String info = "app_id=2021000000000000&amp;method=alipay.trade.app.pay&amp;out_trade_no=" + no
                    + "&amp;total_amount=" + amount;
            return info + "&amp;sign=" + Integer.toHexString(info.hashCode());
        }
        // In this stub the prepayid is its own recharge order number rather than an id from
        // WeChat's unified order call. The sign is the hashCode of that number plus noncestr, not
        // WeChat Pay's signature over all the request fields with the merchant key, so WeChat
        // would refuse this pay request.
        JsonObject d = new JsonObject();
        d.addProperty("appid", "wx0000000000000000");
        d.addProperty("partnerid", "1900000000");
        d.addProperty("prepayid", no);
        d.addProperty("package", "Sign=WXPay");
        d.addProperty("noncestr", s.newId());
        d.addProperty("timestamp", "" + System.currentTimeMillis() / 1000);
        d.addProperty("sign", Integer.toHexString((no + d.get("noncestr")).hashCode()));
        return d;
    }

    /** What WeChat's or Alipay's notice of a paid recharge order does: the balance rises by the amount. */
    public static synchronized void paid(ShopServer s, String no) {
        JsonObject order = s.find("recharge_orders", "no", no);
        if (order == null || order.has("paid")) {
            throw new ShopServer.Refused("订单不存在或已支付");
        }
        order.addProperty("paid", true);
        JsonObject u = s.phones.get(order.get("phone").getAsString()), r = new JsonObject();
        u.addProperty("balance", money(dec(u, "balance").add(dec(order, "actual"))));
        r.addProperty("phone", order.get("phone").getAsString());
        r.addProperty("title", "账户充值");
        r.addProperty("type", "0");
        r.addProperty("payment", order.get("payment").getAsString());
        r.addProperty("realmoney", order.get("actual").getAsString());
        r.addProperty("surplus_money", u.get("balance").getAsString());
        r.addProperty("createtime", now());
        s.list("recharges").add(r);
    }

    /** Settled awards less what was withdrawn. */
    static BigDecimal okPrice(ShopServer s, JsonObject u) {
        return sum(mine(s, "awards", u, "createtime", null), "commission", "3")
                .subtract(sum(s.rows("withdrawals", "phone", text(u, "phone")), "realmoney", null));
    }

    /** The user's rows of a collection, in the asked year and month if any, newest first. */
    static List<JsonObject> mine(ShopServer s, String name, JsonObject u, String time, ShopServer.Call c) {
        int year = c == null ? 0 : c.getInt("year", 0), month = c == null ? 0 : c.getInt("month", 0);
        List<JsonObject> out = s.rows(name, "phone", text(u, "phone"));
        out.removeIf(o -> year != 0 && Integer.parseInt(text(o, time).substring(0, 4)) != year
                || month != 0 && Integer.parseInt(text(o, time).substring(5, 7)) != month);
        out.sort((a, b) -> b.get(time).getAsString().compareTo(a.get(time).getAsString()));
        return out;
    }

    /** Rows under one header a day. */
    static JsonArray groups(Iterable<? extends JsonElement> rows, String time) {
        return ShopServer.days(rows, r -> text(r, time).substring(0, 10), r -> r);
    }

    static BigDecimal sum(List<JsonObject> rows, String field, String status) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject row : rows) {
            if (status == null || row.get("status").getAsString().equals(status)) {
                total = total.add(dec(row, field));
            }
        }
        return total;
    }

    static int count(List<JsonObject> rows, String status) {
        int n = 0;
        for (JsonObject row : rows) {
            n += row.get("status").getAsString().equals(status) ? 1 : 0;
        }
        return n;
    }

    static BigDecimal fee(BigDecimal money) {
        return money.multiply(FEE).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
    }

    static BigDecimal dec(JsonObject o, String field) {
        return o.has(field) ? new BigDecimal(o.get(field).getAsString()) : BigDecimal.ZERO;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
