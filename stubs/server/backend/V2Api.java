/*
 * Part of the backend stand-in (see Backend): the v2 passenger API (service/http/HttpUrl and the
 * hosts its helpers hard-code), paths /api/v2/... and /api/v2_1/..., replies {Code,Msg,Value}.
 * State in memory: users (Backend), drivers, orders with one item each, coupons, receipts, files.
 *
 * Order/item status (GloabConstant): 10 dispatching, 20 drivers bidding, 30 accepted, 60 driver
 * arrived, 40 on board (item; the order stays 30), 50 to pay, 80 paid (item; the order stays 50),
 * 90 cancelled.
 * A carpool booking (NumberOfPersons 1) answers OrderID 0 and its ReservationOrderID; the order id
 * reaches the app through the heartbeat's Push once a driver accepts.
 * Fares: tariff per DriverType/CarType over distance (m) and minutes; carpool pays 70 %.
 *
 * Controls (what drivers, the SMS gateway and operators do), in Java: Backend.codeFor(phone);
 * lastOrderId(tel); offer/accept/arrive/start(orderId); drive/finish(orderId, meters, minutes);
 * setBalance(tel, yuan); release(code, name, url, description) (a newer app version for the update
 * check; a url under http://api2.ridehail.example/files/ serves its package).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.*;

public class V2Api {
    static final String P = "/api/v2(?:_1)?/", IMG = "http://api2.ridehail.example/img/",
            FILES = "http://api2.ridehail.example/files/";
    static Backend b;
    static Family f;

    static class Car { String No, CarModel, Barand; int CarType; }

    static class Driver {
        int ID; String Tel, RealName, Company, DrivingDate, Avatar; float Rating; Car Car;
        transient int type; transient double lat, lon; transient float dir; transient Order busy;
    }

    static class Fee { double Value, Price; int Unit; String Description;
        Fee(String d, double v, int u, double p) { Description = d; Value = v; Unit = u; Price = p; } }

    static class Review { int Rating; String Comment, CustomComment; }

    static class Item {
        int ID, Status, OrderNumber; String StartAddress, EndAddress, StartBuilding,
        EndBuilding, PerStartTime, VoiceGUID; boolean Shared, Reviewed, Receipted;
        double StartLongitude, StartLatitude, EndLongitude, EndLatitude, Price, Distance, ExtPrice, ToalPrice,
        Discount, TipPrice, ParkingPrice, HighRoadPrice, RoadBridgePrice;
        List<Fee> PriceDetail = new ArrayList<>(); Review ReviewModel;
        transient double minutes;
    }

    static class Order {
        int ID, OrderStatus, OrderType, DriverType, CarType, NumberOfPersons; String CreatedTime, StartTime, CancelRemark;
        Driver Driver; List<Item> OrderItems = new ArrayList<>();
        transient int reservationId; transient Backend.User user; transient long acceptedAt;
        transient double fromLat, fromLon;
        Item item() { return OrderItems.get(0); }
    }

    static class Coupon {
        int ID; String Name, Discount, StartDate, ExpiryDate, Description, UseCityName; boolean Used;
        transient double amount; transient Backend.User owner;
    }

    static class Receipt {
        double ReceiptPrice; String UpdateTime, UserName, Tel, Address, Header, Travel, OrderItemIDs; int Status;
        transient String body; transient Backend.User owner;
    }

    static final List<Driver> drivers = new ArrayList<>();
    static final Map<Integer, Order> orders = new LinkedHashMap<>();
    static final List<Coupon> coupons = new ArrayList<>();
    static final List<Receipt> receipts = new ArrayList<>();
    static final List<Map<String, Object>> complaints = new ArrayList<>(), releases = new ArrayList<>();
    static final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<>());
    static final String[] CITIES = {"北京市", "上海市", "杭州市", "南京市", "广州市", "深圳市"};
    static final String[] NAMES = {"王建国", "李志强", "张伟", "刘洋", "陈军", "杨帆", "赵磊", "黄勇"};
    static final String[][] CARS = {{"大众", "帕萨特"}, {"丰田", "凯美瑞"}, {"别克", "GL8"}, {"奔驰", "E级"}};

    static void register(Backend backend) {
        b = backend;
        f = new Family(b, P, null, "Code", "Msg", "Value");
        double[][] seeds = {{31.2317, 121.4753}, {39.9087, 116.3975}, {30.2592, 120.1644}, {32.0415, 118.7781}};
        for (double[] s : seeds) for (int t : new int[]{1, 1, 2, 2, 4, 8}) spawn(s[0], s[1], t, drivers.size() % 4 == 1 ? 4 : 1);
        releases.add(version(1, "1.0", FILES + "passager-1.0.apk", "首个版本"));

        // ---- accounts
        f.on("GET", "verificationcode", r -> {
            String tel = r.param("sender", "");
            if (!tel.matches("1\\d{10}")) return f.fail("手机号码格式不正确");
            b.sendCode(tel);
            return f.ok(map("Code", r.intParam("codeType", 0), "ExpiredTime", time(System.currentTimeMillis() + 300_000)));
        });
        f.on("POST", "authentication", r -> {
            String tel = r.param("Tel", "");
            if (!b.useCode(tel, r.param("Code"))) return f.fail("验证码错误");
            Backend.User u = init(b.login(tel));
            return f.ok(map("Token", u.token, "Avatar", u.info.get("Avatar"), "Sex", u.info.get("Sex"),
                    "NickName", u.info.get("NickName"), "Alias", u.alias));
        });
        onAuth("GET", "account/setting/info", (r, u) -> f.ok(u.info));
        onAuth("POST", "account/setting/field", (r, u) -> {
            String field = r.param("fieldName", "").toLowerCase(), v = r.param("Value", "");
            String key = Map.of("nickname", "NickName", "sex", "Sex", "age", "Age", "signature", "Signature", "trade", "Trade",
                    "profession", "Profession", "avatar", "Avatar", "rank", "Rank", "runk", "Rank").get(field);
            if (key == null) return f.fail("不支持的字段");
            if (key.equals("Sex") || key.equals("Age")) {
                if (!v.matches("\\d")) return f.fail("取值错误");
                u.info.put(key, Integer.parseInt(v));
            } else u.info.put(key, v);
            return f.ok(null);
        });
        onAuth("*", "account/setting/position", (r, u) -> {
            String key = "position." + r.param("type", "");
            if (r.method.equals("POST")) u.data.put(key, map("Longitude", r.doubleParam("Longitude", 0),
                    "Latitude", r.doubleParam("Latitude", 0), "Building", r.param("Building", ""), "Address", r.param("Address", "")));
            return f.ok(u.data.getOrDefault(key, map("Longitude", 0.0, "Latitude", 0.0, "Building", "", "Address", "")));
        });
        onAuth("GET", "account/wallet", (r, u) -> f.ok(map("Balance", u.balance, "Points", String.valueOf((int) (double) (Double) u.data.getOrDefault("points", 0.0)))));

        // ---- public data
        f.on("GET", "city", r -> {
            String n = r.param("cityName", "").replaceFirst("市$", "");
            for (int i = 0; i < CITIES.length; i++) if (!n.isEmpty() && CITIES[i].startsWith(n)) return f.ok(map("ID", i + 1, "Name", CITIES[i]));
            return f.fail("该城市暂未开通服务");
        });
        f.on("GET", "versions", r -> {
            Map<String, Object> latest = releases.get(releases.size() - 1);
            boolean newer = (Integer) latest.get("VersionsCode") > r.intParam("VersionsCode", 0);
            Map<String, Object> v = new LinkedHashMap<>(latest);
            v.put("VersionsType", newer ? 1 : 0);
            return f.ok(v);
        });
        f.on("GET", "driver/around", r -> {
            double lat = r.doubleParam("lat", 0), lon = r.doubleParam("lon", 0);
            int type = r.intParam("driverType", 0);
            List<Driver> near = new ArrayList<>();
            for (Driver d : drivers) if (d.busy == null && (type == 0 || d.type == type) && dist(lat, lon, d.lat, d.lon) < 3000) near.add(d);
            for (int i = near.size(); i < 3 && lat != 0; i++) near.add(spawn(lat, lon, type == 0 ? 1 : type, 1));
            near.sort(Comparator.comparingDouble(d -> dist(lat, lon, d.lat, d.lon)));
            List<Object> out = new ArrayList<>();
            for (Driver d : near) out.add(map("Latidude", d.lat, "Longitude", d.lon, "Direction", d.dir, "Status", 0, "DriverType", d.type));
            return f.ok(out);
        });
        f.on("POST", "price/evaluate", r -> {
            List<Fee> fees = fare(r.intParam("DriverType", 1), r.intParam("CarType", 1), r.doubleParam("DistanceTotal", 0), r.doubleParam("Minutes", 0));
            double p = sum(fees);
            return f.ok(map("Price", map("Price", p, "RealPrice", round(p * 0.7), "FeeItems", fees)));
        });
        f.on("GET", "advert/image", r -> f.ok(map("ImageList", List.of(IMG + "advert-1.png", IMG + "advert-2.png", IMG + "advert-3.png"))));
        f.on("*", "file/upload", r -> {
            if (r.files.isEmpty()) return f.fail("没有文件");
            Req.Part p = r.files.values().iterator().next();
            String guid = UUID.randomUUID().toString(), ext = p.filename.contains(".") ? p.filename.replaceFirst(".*\\.", ".") : "";
            files.put(guid + ext, p.data);
            String url = FILES + guid + ext;
            return f.ok(map("ResourceGUID", guid, "FilePath", url, "FileUrl", url));
        });
        b.on("GET", "/files/(.+)", r -> { byte[] f = files.get(r.group(1)); if (f == null) throw new Backend.Status(404); return f; });
        b.on("GET", "/img/(.+)\\.png", r -> png(r.group(1).hashCode()));

        // ---- orders
        onAuth("POST", "order/reservation", (r, u) -> {
            Order o = new Order();
            o.ID = b.nextId(); o.reservationId = b.nextId(); o.user = u; o.CreatedTime = time(System.currentTimeMillis());
            o.OrderType = r.intParam("OrderType", 0); o.DriverType = r.intParam("DriverType", 1); o.CarType = r.intParam("CarType", 1);
            o.NumberOfPersons = r.intParam("NumberOfPersons", 0);
            Item it = new Item();
            it.ID = b.nextId(); it.OrderNumber = 100000 + it.ID;
            it.StartLatitude = r.doubleParam("StartLatitude", 0); it.StartLongitude = r.doubleParam("StartLongitude", 0);
            it.EndLatitude = r.doubleParam("EndLatitude", 0); it.EndLongitude = r.doubleParam("EndLongitude", 0);
            it.StartAddress = r.param("StartAddress", ""); it.StartBuilding = r.param("StartBuilding", "");
            it.EndAddress = r.param("EndAddress", ""); it.EndBuilding = r.param("EndBuilding", "");
            it.PerStartTime = r.param("PerStartTime", ""); it.VoiceGUID = r.param("VoiceGUID");
            it.Distance = r.doubleParam("Distance", 0); it.minutes = r.doubleParam("EstimatedTime", 0);
            it.TipPrice = r.doubleParam("TipPrice", 0); it.Price = r.doubleParam("EstimatedPrice", 0);
            it.ToalPrice = it.Price + it.TipPrice;
            o.OrderItems.add(it);
            orders.put(o.ID, o);
            status(o, 10);
            return f.ok(map("OrderID", o.NumberOfPersons == 1 ? 0 : o.ID, "ReservationOrderID", o.reservationId));
        });
        onAuth("GET", "order/(\\d+)", (r, u) -> f.ok(order(u, Integer.parseInt(r.group(1)))));
        onAuth("GET", "order/list", (r, u) -> {
            int type = r.intParam("type", 3), page = Math.max(1, r.intParam("page", 1)), per = r.intParam("itemsPerPage", 10);
            List<Order> mine = new ArrayList<>();
            for (Order o : orders.values()) if (o.user == u && (type != 5 || o.item().Status == 80 && !o.item().Receipted)) mine.add(0, o);
            if (type == 1) mine = mine.subList(0, Math.min(1, mine.size()));
            return f.ok(mine.subList(Math.min(mine.size(), (page - 1) * per), Math.min(mine.size(), page * per)));
        });
        onAuth("PUT", "order/(\\d+)/status", (r, u) -> {   // a passenger cancels their own item of the order
            Order o = order(u, Integer.parseInt(r.group(1)));
            return r.intParam("OrderItemID", 0) != o.item().ID ? f.fail("行程不存在") : cancel(o, r.param("CancelRemark"));
        });
        onAuth("PUT", "reservation/(\\d+)/status", (r, u) -> {
            for (Order o : orders.values()) if (o.user == u && o.reservationId == Integer.parseInt(r.group(1))) return cancel(o, r.param("CancelRemark"));
            return f.fail("预约不存在");
        });
        onAuth("POST", "heartbeat/passenger", (r, u) -> {
            int id = r.intParam("OrderID", 0);
            Order o = id > 0 ? order(u, id) : null;
            List<Object> push = new ArrayList<>();
            if (id == 0) for (Order x : orders.values()) if (x.user == u && x.NumberOfPersons == 1) o = x;   // the latest carpool booking
            if (id == 0 && o != null && o.OrderStatus >= 30 && o.OrderStatus != 90)
                push.add(map("Command", "ORDER_CREATE", "Key", "ORDER_CREATE", "PushGUID", "order-" + o.ID, "Data", Backend.GSON.toJson(map("OrderID", o.ID))));
            if (o == null) return f.ok(map("Order", map("Status", 0, "ItemStatus", 0), "DriverInfo", map(), "Price", map("Total", 0), "TotalTime", 0, "Push", push));
            Item it = o.item();
            double[] pos = move(o);
            double come = it.Status != 30 ? 0 : dist(pos[0], pos[1], it.StartLatitude, it.StartLongitude);
            double total = it.Status == 40 ? sum(fare(o.DriverType, o.CarType, it.Distance, it.minutes)) * share(o) + it.TipPrice : it.ToalPrice;
            return f.ok(map("Order", map("Lat", it.StartLatitude, "Long", it.StartLongitude, "Status", o.OrderStatus, "ItemStatus", it.Status,
                            "Distance", it.Status == 40 ? it.Distance : 0),
                    "DriverInfo", map("Lat", pos[0], "Long", pos[1], "Direction", o.Driver == null ? 0 : o.Driver.dir, "ComeDistance", (long) come, "ComeTime", (long) (come / 8)),
                    "Price", map("Total", round(total)), "TotalTime", it.Status == 40 ? it.minutes * 60 : 0, "Push", push));
        });

        // ---- paying
        onAuth("POST", "pay/order", (r, u) -> {
            Order o = order(u, r.intParam("OrderID", 0));
            Item it = o.item();
            if (it.Status != 50) return f.fail(it.Status == 80 ? "订单已支付" : "订单尚未结束");
            Coupon c = coupon(u, r.intParam("AccountCouponID", 0));
            if (r.intParam("AccountCouponID", 0) > 0 && (c == null || c.Used)) return f.fail("优惠券不可用");
            double due = round(Math.max(0, it.ToalPrice - (c == null ? 0 : c.amount)));
            int method = r.intParam("payMethod", 0);
            if (method == 0) {
                if (u.balance < due) return f.ok(map("CheckoutResult", 1));
                u.balance = round(u.balance - due);
                u.data.put("points", (Double) u.data.getOrDefault("points", 0.0) + due);
                if (c != null) { c.Used = true; it.Discount = c.amount;
                    it.PriceDetail.add(new Fee(c.Name, 0, 0, -c.amount)); }
                status(o, 80);
                return f.ok(map("CheckoutResult", 0));
            }
            return f.ok(Family.checkout(method, u, it.OrderNumber, "约车服务费", due));
        });
        onAuth("GET", "price/coupon", (r, u) -> {
            Coupon c = coupon(u, r.intParam("caID", 0));
            Item it = item(u, r.intParam("orderItemID", 0));
            if (c == null || c.Used || it == null) return f.fail("优惠券不可用");
            return f.ok(map("Discount", c.amount, "DiscountDescription", c.Name, "TotalPrice", round(Math.max(0, it.ToalPrice - c.amount))));
        });
        onAuth("GET", "coupon/list", (r, u) -> f.ok(couponsOf(u, false)));
        onAuth("GET", "coupon/list/order/(\\d+)/(\\d+)", (r, u) -> f.ok(couponsOf(u, true)));
        onAuth("GET", "coupon/CommonShare", (r, u) -> f.ok(map("Title", "邀请好友打车", "Content", u.info.get("NickName") + "邀请你一起出行，注册即得优惠券",
                "Url", "http://page.ridehail.example/Share/Invite?code=" + u.id)));
        onAuth("GET", "coupon/newshare", (r, u) -> {
            Order o = order(u, r.intParam("OrderID", 0));
            return f.ok(map("Title", "送你打车红包", "Content", "我刚完成了一次出行，送你一个打车红包", "Url", "http://page.ridehail.example/Share/Coupon?order=" + o.item().OrderNumber));
        });
        onAuth("POST", "coupon/shared", (r, u) -> {
            Item it = item(u, r.intParam("orderItemID", 0));
            if (it == null) return f.fail("订单不存在");
            it.Shared = true;
            return f.ok(null);
        });

        // ---- after the trip
        onAuth("POST", "driver/review", (r, u) -> {
            Item it = item(u, r.intParam("OrderItemID", 0));
            if (it == null) it = order(u, r.intParam("OrderID", 0)).item();
            if (it.Reviewed) return f.fail("该行程已评价");
            it.Reviewed = true;
            it.ReviewModel = new Review();
            it.ReviewModel.Rating = r.intParam("Rating", 5); it.ReviewModel.Comment = r.param("Comment"); it.ReviewModel.CustomComment = r.param("CustomComment");
            return f.ok("评价成功");
        });
        onAuth("GET", "driver/review", (r, u) -> {
            Item it = item(u, r.intParam("orderitemid", 0));
            return it == null || it.ReviewModel == null ? f.fail("尚未评价") : f.ok(map("Rating", it.ReviewModel.Rating));
        });
        onAuth("POST", "complaint", (r, u) -> {
            if (item(u, r.intParam("OrderItemID", 0)) == null && !orders.containsKey(r.intParam("OrderID", 0))) return f.fail("订单不存在");
            complaints.add(map("Tel", u.tel, "OrderID", r.intParam("OrderID", 0), "OrderItemID", r.intParam("OrderItemID", 0), "Body", r.param("Body", "")));
            return f.ok("投诉成功");
        });
        onAuth("PUT", "order/receipt", (r, u) -> {
            List<Item> its = new ArrayList<>();
            for (String s : r.param("OrderItemIDs", "").split("\\|")) {
                Item it = s.matches("\\d+") ? item(u, Integer.parseInt(s)) : null;
                if (it == null || it.Status != 80 || it.Receipted) return f.fail("行程不可开票");
                its.add(it);
            }
            Receipt rc = new Receipt();
            rc.owner = u; rc.Header = r.param("Header"); rc.body = r.param("Body"); rc.Tel = r.param("Tel"); rc.UserName = r.param("UserName");
            rc.Address = r.param("Address"); rc.OrderItemIDs = r.param("OrderItemIDs");
            rc.UpdateTime = time(System.currentTimeMillis());
            List<String> when = new ArrayList<>();
            for (Item it : its) { it.Receipted = true; rc.ReceiptPrice = round(rc.ReceiptPrice + it.ToalPrice - it.Discount);
                for (Order o : orders.values()) if (o.item() == it) when.add(o.CreatedTime.substring(0, 10)); }
            Collections.sort(when);
            rc.Travel = when.get(0) + (when.size() > 1 ? " 至 " + when.get(when.size() - 1) : "");
            receipts.add(rc);
            return f.ok(true);
        });
        onAuth("GET", "order/receipt/list", (r, u) -> {
            List<Receipt> l = new ArrayList<>();
            for (Receipt rc : receipts) if (rc.owner == u) l.add(0, rc);
            return f.ok(l);
        });
    }

    // ---- controls
    public static int lastOrderId(String tel) {
        synchronized (b) { int id = 0; for (Order o : orders.values()) if (o.user.tel.equals(tel)) id = o.ID; return id; }
    }

    public static void setBalance(String tel, double yuan) { synchronized (b) { init(b.user(tel)).balance = yuan; } }

    public static void offer(int id) { synchronized (b) { status(need(id, 10), 20); } }

    public static void accept(int id) {
        synchronized (b) {
            Order o = orders.get(id);
            if (o == null || (o.item().Status != 10 && o.item().Status != 20)) throw new IllegalStateException("order " + id + " is not waiting");
            Item it = o.item();
            Driver d = null;
            for (Driver x : drivers) if (x.busy == null && x.type == o.DriverType && (o.DriverType != 1 || x.Car.CarType == o.CarType)
                    && (d == null || dist(x.lat, x.lon, it.StartLatitude, it.StartLongitude) < dist(d.lat, d.lon, it.StartLatitude, it.StartLongitude))) d = x;
            if (d == null || dist(d.lat, d.lon, it.StartLatitude, it.StartLongitude) > 5000) d = spawn(it.StartLatitude, it.StartLongitude, o.DriverType, o.CarType);
            d.busy = o; o.Driver = d; o.fromLat = d.lat; o.fromLon = d.lon; o.acceptedAt = System.currentTimeMillis();
            status(o, 30);
        }
    }

    public static void arrive(int id) { synchronized (b) { status(need(id, 30), 60); move(orders.get(id)); } }

    public static void start(int id) {
        synchronized (b) { Order o = need(id, 60); o.StartTime = time(System.currentTimeMillis()); o.item().Distance = 0; o.item().minutes = 0; status(o, 40); }
    }

    public static void drive(int id, double meters, double minutes) {
        synchronized (b) { Item it = need(id, 40).item(); it.Distance = meters; it.minutes = minutes; move(orders.get(id)); }
    }

    public static void finish(int id, double meters, double minutes) {
        synchronized (b) {
            Order o = need(id, 40);
            Item it = o.item();
            it.Distance = meters; it.minutes = minutes;
            move(o);
            it.PriceDetail = fare(o.DriverType, o.CarType, meters, minutes);
            double s = share(o);
            if (s < 1) it.PriceDetail.add(new Fee("拼车优惠", 0, 0, -round(sum(it.PriceDetail) * (1 - s))));
            it.Price = sum(it.PriceDetail);
            it.ToalPrice = round(it.Price + it.TipPrice + it.ExtPrice + it.ParkingPrice + it.HighRoadPrice + it.RoadBridgePrice);
            o.Driver.busy = null;
            status(o, 50);
        }
    }

    public static void release(int code, String name, String url, String description) {
        synchronized (b) { releases.add(version(code, name, url, description)); }
    }

    // ---- helpers
    interface AuthHandler { Object handle(Req r, Backend.User u) throws Exception; }

    static void onAuth(String method, String path, AuthHandler h) {
        f.on(method, path, r -> h.handle(r, init(b.auth(r))));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Backend.User init(Backend.User u) {
        if (!u.info.isEmpty()) return u;
        u.info.putAll(map("Avatar", IMG + "avatar-" + u.id + ".png", "NickName", "尾号" + u.tel.substring(Math.max(0, u.tel.length() - 4)),
                "Age", 0, "Sex", 0, "Tel", u.tel, "Signature", "", "Trade", "", "Profession", "", "Rank", ""));
        long now = System.currentTimeMillis(), day = 86_400_000L;
        for (int amount : new int[]{10, 5}) {   // the welcome coupons of a new account
            Coupon c = new Coupon();
            c.ID = b.nextId(); c.owner = u; c.amount = amount; c.Discount = String.valueOf(amount); c.Name = amount + "元新用户专享券";
            c.StartDate = time(now).substring(0, 10); c.ExpiryDate = time(now + 30 * day * (amount == 10 ? 1 : 2)).substring(0, 10);
            c.Description = "支付行程费用时抵扣" + amount + "元"; c.UseCityName = "全国";
            coupons.add(c);
        }
        return u;
    }

    static Order order(Backend.User u, int id) {
        Order o = orders.get(id);
        if (o == null || o.user != u) throw f.refuse("订单不存在");
        return o;
    }

    static Order need(int id, int status) {
        Order o = orders.get(id);
        if (o == null || o.item().Status != status)
            throw new IllegalStateException("order " + id + " is not in status " + status);
        return o;
    }

    static Item item(Backend.User u, int itemId) {
        for (Order o : orders.values()) if (o.user == u && o.item().ID == itemId) return o.item();
        return null;
    }

    static Coupon coupon(Backend.User u, int id) {
        for (Coupon c : coupons) if (c.owner == u && c.ID == id) return c;
        return null;
    }

    static List<Coupon> couponsOf(Backend.User u, boolean usable) {
        List<Coupon> l = new ArrayList<>();
        String today = time(System.currentTimeMillis()).substring(0, 10);
        for (Coupon c : coupons) if (c.owner == u && (!usable || !c.Used && c.ExpiryDate.compareTo(today) >= 0)) l.add(c);
        return l;
    }

    /** The order (status 30 during the trip) follows its item; a cancel frees the driver. */
    static void status(Order o, int s) {
        o.item().Status = s;
        o.OrderStatus = s == 40 ? 30 : s == 80 ? 50 : s;
        if (s == 90 && o.Driver != null) o.Driver.busy = null;
    }

    static Map<String, Object> cancel(Order o, String remark) {
        if (o.item().Status == 90) return f.fail("订单已取消");
        if (o.item().Status != 10 && o.item().Status != 20 && o.item().Status != 30 && o.item().Status != 60) return f.fail("行程已开始，无法取消");
        o.CancelRemark = remark;
        status(o, 90);
        return f.ok(null);
    }

    /** Where the order's driver is now: coming at 10 m/s (stopping 30 m short), at the start, or along the trip. */
    static double[] move(Order o) {
        Driver d = o.Driver;
        if (d == null) return new double[]{0, 0};
        Item it = o.item();
        boolean hasEnd = it.EndLatitude != 0;
        double f, lat0, lon0, lat1, lon1;
        if (it.Status == 30) {
            double all = dist(o.fromLat, o.fromLon, it.StartLatitude, it.StartLongitude);
            f = all <= 30 ? 0 : Math.min((all - 30) / all, (System.currentTimeMillis() - o.acceptedAt) / 100.0 / all);
            lat0 = o.fromLat; lon0 = o.fromLon; lat1 = it.StartLatitude; lon1 = it.StartLongitude;
        } else {
            double planned = hasEnd ? dist(it.StartLatitude, it.StartLongitude, it.EndLatitude, it.EndLongitude) : 1;
            f = it.Status == 40 ? Math.min(1, it.Distance / Math.max(planned, 1)) : it.Status == 60 || !hasEnd ? 0 : 1;
            lat0 = it.StartLatitude; lon0 = it.StartLongitude; lat1 = hasEnd ? it.EndLatitude : lat0; lon1 = hasEnd ? it.EndLongitude : lon0;
        }
        double lat = lat0 + (lat1 - lat0) * f, lon = lon0 + (lon1 - lon0) * f;
        if (lat != d.lat || lon != d.lon) d.dir = (float) ((Math.toDegrees(Math.atan2(lon - d.lon, lat - d.lat)) + 360) % 360);
        d.lat = lat; d.lon = lon;
        return new double[]{lat, lon};
    }

    static Driver spawn(double lat, double lon, int type, int carType) {
        Driver d = new Driver();
        int n = drivers.size();
        double bearing = Math.toRadians(n * 137.5), m = 300 + (n * 173) % 700;
        d.ID = b.nextId(); d.type = type; d.dir = (float) (n * 37 % 360);
        d.lat = lat + m * Math.cos(bearing) / 111_320; d.lon = lon + m * Math.sin(bearing) / (111_320 * Math.cos(Math.toRadians(lat)));
        d.RealName = NAMES[n % NAMES.length]; d.Tel = String.format("139%08d", d.ID); d.Company = "城市出行服务公司";
        d.DrivingDate = (3 + n % 12) + "年"; d.Avatar = IMG + "driver-" + d.ID + ".png"; d.Rating = 4 + (n % 10) / 10f;
        d.Car = new Car(); d.Car.CarType = carType;
        d.Car.Barand = CARS[(n + (carType == 4 ? 3 : 0)) % CARS.length][0]; d.Car.CarModel = CARS[(n + (carType == 4 ? 3 : 0)) % CARS.length][1];
        d.Car.No = String.format("沪A·%05d", d.ID % 100000);
        drivers.add(d);
        return d;
    }

    /** Tariff {base, km included, per km, per minute} by DriverType/CarType, as fee rows. */
    static List<Fee> fare(int driverType, int carType, double meters, double minutes) {
        double[] t = driverType == 2 ? new double[]{14, 3, 2.5, 0.5} : driverType == 4 ? new double[]{39, 10, 5, 0}
                : driverType == 8 ? new double[]{15, 3, 2, 0.3} : carType == 4 ? new double[]{20, 3, 4.5, 0.8} : new double[]{12, 3, 2.8, 0.5};
        List<Fee> l = new ArrayList<>();
        l.add(new Fee("起步价", t[1], 2, t[0]));
        double extra = Math.max(0, meters - t[1] * 1000);
        if (extra > 0) l.add(new Fee("里程费", extra, 1, round(extra / 1000 * t[2])));
        if (t[3] > 0 && minutes > 0) l.add(new Fee("时长费", minutes, 11, round(minutes * t[3])));
        return l;
    }

    static double share(Order o) { return o.NumberOfPersons == 1 ? 0.7 : 1; }

    static double sum(List<Fee> l) { double s = 0; for (Fee f : l) s += f.Price; return round(s); }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    static double dist(double la1, double lo1, double la2, double lo2) {
        double p1 = Math.toRadians(la1), p2 = Math.toRadians(la2), dp = p2 - p1, dl = Math.toRadians(lo2 - lo1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(a));
    }

    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    static Map<String, Object> version(int code, String name, String url, String desc) {
        if (url.startsWith(FILES)) files.put(url.substring(FILES.length()), ("package " + name).getBytes());   // to download
        return map("ID", releases.size() + 1, "VersionsCode", code, "VersionsName", name, "Url", url, "Description", desc);
    }

    /** A 16x16 PNG of one colour (images the app loads: avatars, adverts). */
    static byte[] png(int rgb) throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb & 0xffffff);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
