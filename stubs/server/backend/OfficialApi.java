/*
 * Part of the backend stand-in (see Backend): the company-car server of passager/official/http/
 * OfficialUrl, whose HOST is read from -Dofficial.host (tests and runs set
 * http://official.ridehail.example/Carweb/); all GET, paths /Carweb/... ("//" folds to "/"), replies
 * {code,message,guid,data}; the images it names are served at /Carweb/img/NAME.png (one colour each).
 *
 * Seeded: one company, 示例科技有限公司, with 10000 yuan; login account "company", password "123456"
 * (any other pair is refused); its accounts (departments), cars, drivers and preset routes.
 * Prices (order/getallmoney, order/add): charter (state 0) the car's fristprice and the driver's
 * hourlywage per hour; one-off (state 1) the car's fristprice plus secondprice a kilometre (straight
 * line) and the driver's hourlywage per started hour at 30 km/h. Order states: 0 charter to pay,
 * 2 waiting for the car, 3 in use, 4 done. order/Submit pays a charter from the company balance.
 * getallorder lists an account's orders in the state asked.
 *
 * Controls (Java): setBalance(yuan); pickUp(recordid) 2 -> 3; lastRecordId().
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.*;

/**
 * Serves the company-car routes from static seed tables. Each table is a list of ordered maps
 * built by row, which pairs the comma-separated keys with the values in order; one and of match
 * Integer ids by equals. Login adds a guid to sessions, and session() throws a refusal for an
 * unknown guid. order/add takes the price lines from price and sums their money, so a 3-hour
 * charter of car 301 (120) with driver 401 (60) costs 360 + 180 = 540. Submit moves a state-0
 * order to 2, and pickUp then needs that state 2.
 */
public class OfficialApi {
    /** The fields of OfficialOrderListBean.DataBean that the app reads. */
    static class Order {
        String recordid, startAddress, endAddress;
        long createdTime, starttime, endTime;
        int time, ordtype, state, price, userid;
        Map<String, Object> bustable, driver;
        List<Map<String, Object>> moneyone;
    }

    static final String COMPANY = "示例科技有限公司", ACCOUNT = "company", PASSWORD = "123456";
    static double money = 10000;
    static final Set<String> sessions = new HashSet<>();
    static final List<Map<String, Object>> accounts = new ArrayList<>(), cars = new ArrayList<>(), drivers = new ArrayList<>(),
            routes = new ArrayList<>();
    static final Map<String, Order> orders = new LinkedHashMap<>();
    static Family f;

    static void register(Backend b) {
        f = new Family(b, "/Carweb/", null, "code", "message", "data");
        String[] depts = {"行政部", "市场部", "技术部"};
        for (int i = 0; i < depts.length; i++)
            accounts.add(row("userId,companyid,username,superiorname,personalPhotos", 201 + i, 1, depts[i], COMPANY, "img/user-" + (201 + i) + ".png"));
        Object[][] cs = {{"别克GL8", "商务车", "沪A·G8001", "银色", 120.0, 5, "7座 自动挡 真皮座椅"},
                {"奥迪A6L", "轿车", "沪A·A6002", "黑色", 150.0, 6, "5座 自动挡 商务接待"}, {"丰田考斯特", "中巴", "沪A·K3003", "白色", 300.0, 10, "20座 空调 会务团体"}};
        for (int i = 0; i < cs.length; i++) {
            int id = 301 + i;
            Map<String, Object> car = row("busid,id,companyid,top,carName,bustype,platenumber,carColor,fristprice,secondprice,details", id, id, 1,
                    i == 0 ? 1 : 0, cs[i][0], cs[i][1], cs[i][2], cs[i][3], cs[i][4], cs[i][5], cs[i][6]);
            car.put("img", List.of("img/car-" + id + "-1.png", "img/car-" + id + "-2.png"));
            cars.add(car);
        }
        Object[][] ds = {{"王建华", 12, 5, 60, "上海市徐汇区漕溪北路"}, {"李明", 8, 4, 50, "上海市黄浦区瑞金二路"}, {"赵刚", 5, 4, 40, "上海市浦东新区龙阳路"}};
        for (int i = 0; i < ds.length; i++) {
            int id = 401 + i;
            drivers.add(row("accountId,id,companyid,top,drivername,driving,rating,hourlywage,address,tel,urgentMobile,personalPhotos,company",
                    id, id, 1, i == 0 ? 1 : 0, ds[i][0], ds[i][1], ds[i][2], ds[i][3], ds[i][4], 13962001000L + id, 13962002000L + id, "img/driver-" + id + ".png", COMPANY));
        }
        routes.add(row("id,startAddress,startLongitude,startLatidude,endAddress,endLongitude,endLatitude", 1, "人民广场", 121.4753, 31.2317, "机场", 121.3363, 31.1979));
        routes.add(row("id,startAddress,startLongitude,startLatidude,endAddress,endLongitude,endLatitude", 2, "火车站", 121.4556, 31.2497, "会展中心", 121.5578, 31.2059));

        f.on("GET", "user/login", r -> {
            if (!ACCOUNT.equals(r.param("unames")) || !PASSWORD.equals(r.param("pwds"))) return f.fail("账号或密码错误");
            String guid = UUID.randomUUID().toString();
            sessions.add(guid);
            Map<String, Object> m = f.ok(null);
            m.put("guid", guid);
            return m;
        });
        f.on("GET", "user/getalluser", r -> { session(r); return f.ok(accounts); });
        f.on("GET", "user/getsystem", r -> { session(r); return f.ok(V2Api.map("money", money, "company", COMPANY)); });
        f.on("GET", "car/getallcar", r -> { session(r); return f.ok(of(cars, "companyid", r.intParam("companyid", 0))); });
        f.on("GET", "driver/getalldriver", r -> { session(r); return f.ok(of(drivers, "companyid", r.intParam("companyid", 0))); });
        f.on("GET", "Route/getallroute", r -> f.ok(routes));
        f.on("GET", "order/getallmoney", r -> {
            Map<String, Object> car = one(cars, "busid", r.intParam("busid", 0));
            return car == null ? f.fail("车辆不存在") : f.ok(price(car, one(drivers, "accountId", r.intParam("accountid", 0)), r));
        });
        f.on("GET", "order/add", r -> {
            session(r);
            Map<String, Object> car = one(cars, "busid", r.intParam("busid", 0)), account = one(accounts, "userId", r.intParam("userid", 0));
            if (car == null || account == null) return f.fail("账户或车辆不存在");
            Order o = new Order();
            o.recordid = "GW" + b.nextId(); o.userid = r.intParam("userid", 0); o.ordtype = r.intParam("state", 0);
            o.state = o.ordtype == 0 ? 0 : 2; o.createdTime = System.currentTimeMillis();
            o.starttime = ms(r.param("starttime")); o.endTime = ms(r.param("endtime")); o.time = r.intParam("time", 0);
            o.startAddress = r.param("startaddress", ""); o.endAddress = r.param("endaddress", "");
            o.bustable = car; o.driver = one(drivers, "accountId", r.intParam("accountid", 0));
            o.moneyone = price(car, o.driver, r);
            for (Map<String, Object> m : o.moneyone) o.price += (Integer) m.get("money");
            orders.put(o.recordid, o);
            return f.ok(o);
        });
        f.on("GET", "order/Submit", r -> {
            Order o = orders.get(r.param("recordid", ""));
            if (o == null || o.state != 0) return f.fail("订单不存在或已支付");
            if (money < o.price) return f.fail("企业账户余额不足");
            money -= o.price;
            o.state = 2;
            return f.ok(null);
        });
        f.on("GET", "order/getallorder", r -> {
            session(r);
            List<Order> l = new ArrayList<>();
            for (Order o : orders.values()) if (o.userid == r.intParam("userid", 0) && o.state == r.intParam("state", 0)) l.add(0, o);
            return f.ok(l);
        });
        b.on("GET", "/Carweb/img/(.+)\\.png", r -> V2Api.png(r.group(1).hashCode()));
    }

    // ---- controls
    public static void setBalance(double yuan) { synchronized (f.b) { money = yuan; } }

    public static void pickUp(String recordid) { synchronized (f.b) { need(recordid, 2).state = 3; } }

    public static String lastRecordId() {
        synchronized (f.b) { String id = null; for (String k : orders.keySet()) id = k; return id; }
    }

    // ---- helpers
    static Order need(String recordid, int state) {
        Order o = orders.get(recordid);
        if (o == null || o.state != state) throw new IllegalStateException("company order " + recordid + " is not in state " + state);
        return o;
    }

    static void session(Req r) { if (!sessions.contains(r.param("guid", ""))) throw f.refuse("登录已失效，请重新登录"); }

    /** The price lines {money, value} of a charter (state 0, "time" hours) or a one-off (state 1, long1/lat1 to long2/lat2). */
    static List<Map<String, Object>> price(Map<String, Object> car, Map<String, Object> driver, Req r) {
        double first = (Double) car.get("fristprice");
        int per = (Integer) car.get("secondprice"), wage = driver == null ? 0 : (Integer) driver.get("hourlywage"), hours = Math.max(1, r.intParam("time", 0));
        List<Map<String, Object>> l = new ArrayList<>();
        if (r.intParam("state", 0) == 0) l.add(row("money,value", (int) Math.round(first * hours), "车辆费用（" + (int) first + "元/小时×" + hours + "小时）"));
        else {
            double km = Math.round(V2Api.dist(r.doubleParam("lat1", 0), r.doubleParam("long1", 0), r.doubleParam("lat2", 0), r.doubleParam("long2", 0)) / 100) / 10.0;
            hours = (int) Math.max(1, Math.ceil(km / 30));
            l.add(row("money,value", (int) Math.round(first + per * km), "车辆费用（起步" + (int) first + "元+" + per + "元/公里×" + km + "公里）"));
        }
        if (driver != null) l.add(row("money,value", wage * hours, "司机费用（" + wage + "元/小时×" + hours + "小时）"));
        return l;
    }

    static long ms(String time) {
        try { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime(); } catch (Exception e) { return 0; }
    }

    static Map<String, Object> row(String keys, Object... values) {
        Map<String, Object> m = new LinkedHashMap<>();
        String[] k = keys.split(",");
        for (int i = 0; i < k.length; i++) m.put(k[i], values[i]);
        return m;
    }

    static Map<String, Object> one(List<Map<String, Object>> l, String key, int id) {
        for (Map<String, Object> m : l) if (m.get(key).equals(id)) return m;
        return null;
    }

    static List<Map<String, Object>> of(List<Map<String, Object>> l, String key, int id) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : l) if (m.get(key).equals(id)) out.add(m);
        return out;
    }
}
