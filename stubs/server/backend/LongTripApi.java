/*
 * Part of the backend stand-in (see Backend): the long-trip (intercity) server of
 * passager/longtrip/http/LongTripUrl, paths /api/v2/city/list and /api/v2/longdriver..., and its
 * invitation endpoints /api/v2/driver/invitation (personal/RecommendRecordActivity); replies
 * {Flag,Code,Msg,Value}. Users, tokens and balances are V2Api's ("Authorization: Basic <token>").
 *
 * Lines run from a start city to an area of another city; the fare per person grows with the
 * distance. Order status (LongTripConstant): 10 to pay, 50 paid and waiting for a driver, 20 driver
 * assigned, 30 on the way, 40 done, 90 cancelled (a paid order's fare goes back to the balance). The
 * list's Status 0 means all, 4 and 9 mean 40 and 90. WeChat and Alipay answer their checkout
 * parameters and the order stays unpaid. Each user has an invitation code; binding someone's code
 * makes him the referrer, who earns 5 % of the long-trip fares his invitees pay.
 *
 * Controls (Java): accept / start / finish(orderId): a driver takes a paid order (20), sets off (30),
 * arrives (40).
 */
package backend;

import java.util.*;

/**
 * Seeds and serves the long-trip routes. register must run before any control, because it sets f
 * and fills cities. Each CITIES line makes one City: its first entry is the city itself, with ID
 * list position + 1, and the later entries become Areas with ID city × 100 + position, so 上海市 is 1
 * and 徐汇区 is 102. Handlers look orders up in the static map and move OrderStatus forward. The
 * controls step through the {from, to} pairs of STEPS under the same backend lock the routes use.
 */
public class LongTripApi {
    static class Area { int ID; String AreaName; transient double lat, lng; transient City city; }

    static class City { int ID; String Name; List<Area> Areas = new ArrayList<>(); transient double lat, lng; }

    /** The fields of LongTripOrderBean.ValueBean that the app reads. */
    static class Order {
        int ID, PeopleNumber, OrderStatus;
        String StartTime, StartCityName, StartPlace, EndCityName, EndAreaName, UserName, PhoneNumber, EndPlace, PayTime;
        double Price;
        transient Backend.User user;
    }

    /** city,lat,lng;area,lat,lng;... (the places of stubs/places) */
    static final String[] CITIES = {
            "上海市,31.2317,121.4753;黄浦区,31.2317,121.4753;徐汇区,31.1827,121.4376;浦东新区,31.2059,121.5578",
            "杭州市,30.2730,120.1637;上城区,30.2432,120.1827;西湖区,30.2942,120.0856;滨江区,30.2231,120.2256",
            "南京市,32.0418,118.7840;秦淮区,32.0418,118.7840;鼓楼区,32.0663,118.7782;建邺区,32.0087,118.7328"};
    static final int[][] STEPS = {{50, 20}, {20, 30}, {30, 40}};
    static final List<City> cities = new ArrayList<>();
    static final Map<Integer, Order> orders = new LinkedHashMap<>();
    static Family f;

    static void register(Backend b) {
        f = new Family(b, "/api/v2/", "Flag", "Code", "Msg", "Value");
        for (String line : CITIES) {
            City c = new City();
            String[] parts = line.split(";");
            for (int i = 0; i < parts.length; i++) {
                String[] p = parts[i].split(",");
                Area a = new Area();
                a.ID = (cities.size() + 1) * 100 + i; a.AreaName = p[0]; a.city = c;
                a.lat = Double.parseDouble(p[1]); a.lng = Double.parseDouble(p[2]);
                if (i == 0) { c.ID = cities.size() + 1; c.Name = p[0]; c.lat = a.lat; c.lng = a.lng; } else c.Areas.add(a);
            }
            cities.add(c);
        }

        f.on("GET", "city/list", r -> f.ok(V2Api.map("CityList", cities)));
        f.on("GET", "longdriver/lineprice/(\\d+)/(\\d+)", r -> {
            City c = city(Integer.parseInt(r.group(1)));
            Area a = area(Integer.parseInt(r.group(2)));
            if (c == null || a == null) return f.fail("暂未开通该线路");
            if (a.city == c) return f.fail("起点和终点不能相同");
            return f.ok(V2Api.map("ID", c.ID * 1000 + a.ID, "CreatedTime", V2Api.time(System.currentTimeMillis()), "Price", price(c, a),
                    "StartCityID", c.ID, "StartCityName", c.Name, "EndCityID", a.city.ID, "EndCityName", a.city.Name,
                    "EndAreaID", a.ID, "EndAreaName", a.AreaName));
        });
        f.on("POST", "longdriver/reservation", r -> {
            Backend.User u = user(r);
            City c = city(r.intParam("StartCityID", 0));
            Area a = area(r.intParam("EndAreaID", 0));
            if (c == null || a == null || a.city == c) return f.fail("暂未开通该线路");
            if (r.intParam("PeopleNumber", 0) < 1) return f.fail("请选择乘车人数");
            Order o = new Order();
            o.ID = b.nextId(); o.user = u; o.OrderStatus = 10;
            o.StartCityName = c.Name; o.EndCityName = a.city.Name;
            o.EndAreaName = a.AreaName; o.PeopleNumber = r.intParam("PeopleNumber", 0);
            o.Price = V2Api.round(price(c, a) * o.PeopleNumber);
            o.StartPlace = r.param("StartPlace", ""); o.EndPlace = r.param("EndPlace", ""); o.StartTime = r.param("StartTime", "");
            o.UserName = r.param("UserName", ""); o.PhoneNumber = r.param("PhoneNumber", "");
            orders.put(o.ID, o);
            return f.ok(V2Api.map("Id", o.ID));
        });
        f.on("POST", "longdriver/(\\d+)/pay", r -> {
            Order o = order(r);
            if (o.OrderStatus != 10) return f.fail("该订单无需支付");
            int method = r.intParam("PayMethod", 0);
            if (method != 0) return f.ok(Family.checkout(method, o.user, o.ID, "长途专线", o.Price));
            if (o.user.balance < o.Price) return f.fail("余额不足");
            o.user.balance = V2Api.round(o.user.balance - o.Price);
            o.PayTime = V2Api.time(System.currentTimeMillis());
            o.OrderStatus = 50;
            return f.ok(null);
        });
        f.on("GET", "longdriver", r -> {
            Backend.User u = user(r);
            int s = r.intParam("Status", 0), page = Math.max(1, r.intParam("Page", 1)), per = Math.max(1, r.intParam("PageSize", 10));
            List<Order> l = new ArrayList<>();
            for (Order o : orders.values()) if (o.user == u && (s == 0 || o.OrderStatus == (s < 10 ? s * 10 : s))) l.add(0, o);
            return f.ok(page(l, page, per));
        });
        f.on("POST", "longdriver/(\\d+)/cancel", r -> {
            Order o = order(r);
            if (o.OrderStatus != 10 && o.OrderStatus != 50) return f.fail("订单已无法取消");
            if (o.OrderStatus == 50) o.user.balance = V2Api.round(o.user.balance + o.Price);
            o.OrderStatus = 90;
            return f.ok(null);
        });

        // ---- invitations
        f.on("GET", "driver/invitation", r -> {
            Backend.User u = user(r), ref = (Backend.User) u.data.get("referrer");
            int count = 0, rewards = 0;
            double money = 0;
            for (Backend.User x : b.users.values()) if (x.data.get("referrer") == u) count++;
            for (Order o : orders.values())
                if (o.PayTime != null && o.OrderStatus != 90 && o.user.data.get("referrer") == u) { rewards++; money += o.Price * 0.05; }
            return f.ok(V2Api.map("MyInvitationCode", code(u), "Count", count, "RewardsCount", rewards, "RewardsMoney", V2Api.round(money),
                    "Tel", ref == null ? "" : ref.tel, "RealName", ref == null ? "" : ref.info.getOrDefault("RealName", ref.info.get("NickName"))));
        });
        f.on("POST", "driver/invitation", r -> {
            Backend.User u = user(r), ref = null;
            for (Backend.User x : b.users.values()) if (code(x).equalsIgnoreCase(r.param("InvitationCode", "").trim())) ref = x;
            if (u.data.get("referrer") != null) return f.fail("已绑定推荐人");
            if (ref == null) return f.fail("邀请码不存在");
            if (ref == u) return f.fail("不能绑定自己的邀请码");
            u.data.put("referrer", ref);
            u.data.put("referredAt", V2Api.time(System.currentTimeMillis()));
            return f.ok(null);
        });
        f.on("GET", "driver/invitation/list", r -> {
            Backend.User u = user(r);
            List<Object> l = new ArrayList<>();
            for (Backend.User x : b.users.values())
                if (x.data.get("referrer") == u) l.add(0, V2Api.map("RealName", x.info.getOrDefault("RealName", x.info.get("NickName")),
                        "Tel", x.tel, "CreatedTime", x.data.get("referredAt")));
            return f.ok(page(l, Math.max(1, r.intParam("page", 1)), Math.max(1, r.intParam("pageSize", 10))));
        });
    }

    // ---- controls
    public static void accept(int id) { step(id, 0); }

    public static void start(int id) { step(id, 1); }

    public static void finish(int id) { step(id, 2); }

    static void step(int id, int i) {
        synchronized (f.b) {
            Order o = orders.get(id);
            if (o == null || o.OrderStatus != STEPS[i][0]) throw new IllegalStateException("long-trip order " + id + " is not in status " + STEPS[i][0]);
            o.OrderStatus = STEPS[i][1];
        }
    }

    // ---- helpers
    static <T> List<T> page(List<T> l, int page, int per) {
        return new ArrayList<>(l.subList(Math.min(l.size(), (page - 1) * per), Math.min(l.size(), page * per)));
    }

    static Backend.User user(Req r) { return V2Api.init(f.b.auth(r)); }

    static Order order(Req r) {
        Order o = orders.get(Integer.parseInt(r.group(1)));
        if (o == null || o.user != user(r)) throw f.refuse("订单不存在");
        return o;
    }

    static City city(int id) { for (City c : cities) if (c.ID == id) return c; return null; }

    static Area area(int id) { for (City c : cities) for (Area a : c.Areas) if (a.ID == id) return a; return null; }

    /** Fare per person: 30 yuan plus 0.48 yuan a kilometre (road = 1.2 x straight line). */
    static double price(City c, Area a) { return Math.round(30 + 0.48 * V2Api.dist(c.lat, c.lng, a.lat, a.lng) / 1000); }

    static String code(Backend.User u) { return "YQ" + u.id; }
}
