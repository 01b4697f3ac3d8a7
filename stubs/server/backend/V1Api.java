/*
 * Part of the backend stand-in (see Backend): the v1 API that the classes of the earlier version
 * call (com.tordemex.activity, .personal.activity; hard-coded hosts), paths /api/User/*,
 * /api/Order/*, /api/Driver/*, /api/DriverCarInfo/*, any method, replies {Status,ErrorMsg,Value};
 * coordinates are int degrees x 1e6. A call that needs the user and lacks a valid ticket
 * ("Authorization: Basic <ticket>", the ticket of User/Login, which is the account's v2 token too)
 * answers "登录超时，请重新登录". GET /download/passager.apk serves the latest release's package.
 *
 * One backend with V2Api: the same users (profile, balance, points, coupons, home/company address,
 * invoices), drivers and orders. A v1 order is a V2Api order (so v2's pay screen pays it) seen in v1
 * terms: ValuationID 1/2/3 专车 comfort/business/luxury, 4 taxi, 5/6 designated driver; OrderState
 * 1 waiting, 2 accepted, 4 on board, 5 to pay, 6 paid, 3 cancelled. Fares are V2Api's tariff.
 * Pushes go to the alias the app sent (Login pushtoken, SendPushToken), as PushReceiver reads them:
 * message = PASSENGER_ORDER_NEW / _CONFIRM / _PAY (extras = PushOrderBean), PASSENGER_ORDER_DRIVERCENCAL
 * (DriverCencalBean), CHAOSHI_ORDER_USER, and MSG_USER_OFFLOGIN (LoginBean) to the old device when
 * the account logs in on another one.
 *
 * Controls (Java): accept(orderId) (push NEW), start(orderId) (push CONFIRM),
 * V2Api.drive(orderId, meters, minutes), finish(orderId, meters, minutes) (push PAY),
 * driverCancel(orderId), timeout(orderId); Backend.codeFor(phone) reads the SMS code; lastOrderId(tel).
 */
package backend;

import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class V1Api {
    /** v1's view of a V2Api order. */
    static class V1 { V2Api.Order o; int valuation; boolean now, deleted, awarded; }

    /** ValuationID -> V2Api {DriverType, CarType}, and its name. */
    static final int[][] TYPES = {{1, 1}, {1, 1}, {1, 2}, {1, 4}, {2, 1}, {4, 1}, {4, 1}};
    static final String[] NAMES = {"舒适型", "舒适型", "商务型", "豪华型", "出租车", "代驾", "代驾"},
            REALNAME = {"", "审核中", "已认证", "认证失败"},
            INDUSTRIES = {"IT/互联网", "金融", "教育", "医疗", "制造业", "服务业", "政府/事业单位", "其他"},
            TAXI_COMPANIES = {"强生出租", "大众出租", "锦江出租", "海博出租"},
            BRANDS = {"A奥迪", "B宝马", "B奔驰", "B别克", "B本田", "D大众", "F丰田", "F福特", "R日产", "X现代"};
    /** Profile updates: endpoint, then param and V2Api info key pairs. */
    static final String[][] FIELDS = {{"UpdateSex", "Sex", "Sex"}, {"UpdateAge", "Age", "Age"}, {"UpdateNickname", "Nickname", "NickName"},
            {"UpdateSlogan", "Slogan", "Signature"}, {"UpdateCompany", "Company", "Company", "Occupation", "Profession"},
            {"UpdateIndustry", "IndustryID", "IndustryID"}, {"UpdateNameAndIDNumber", "Name", "RealName", "IDNumber", "IDNumber"}};
    static final Set<String> INTS = Set.of("Sex", "Age", "IndustryID");
    static final Map<Integer, V1> orders = new LinkedHashMap<>();
    public static final Map<Integer, Map<String, Object>> applicants = new HashMap<>();
    static Family f;

    static void register(Backend b) {
        f = new Family(b, "/api/", "Status", null, "ErrorMsg", "Value");

        // ---- account
        f.on("*", "User/SendValidateCode", r -> {
            if (!r.param("phoneNo", "").matches("1\\d{10}")) return f.fail("手机号码格式不正确");
            b.sendCode(r.param("phoneNo"));
            return f.ok("验证码已发送");
        });
        f.on("*", "User/Login", r -> {
            String tel = r.param("phoneNumber", ""), alias = r.param("pushtoken", "");
            if (!b.useCode(tel, r.param("vCode"))) return f.fail("验证码不正确");
            Backend.User u = b.user(tel);
            String old = (String) u.data.get("v1alias");
            if (u.token != null && old != null && !old.equals(alias))
                b.push(old, "MSG_USER_OFFLOGIN", Backend.GSON.toJson(V2Api.map("phone", tel, "message", "您的账号已在其他设备登录")));
            V2Api.init(b.login(tel));   // one session for both APIs: the ticket is the v2 token
            if (!alias.isEmpty()) u.data.put("v1alias", alias);
            Map<String, Object> m = userBean(u);
            m.put("ticket", u.token);
            return f.ok(m);
        });
        f.on("*", "User/SendPushToken", r -> { user(r).data.put("v1alias", r.param("PushToken", "")); return f.ok(null); });
        for (String[] fl : FIELDS)
            f.on("*", "User/" + fl[0], r -> {
                Backend.User u = user(r);
                for (int i = 1; i < fl.length; i += 2) {
                    String v = r.param(fl[i], "");
                    u.info.put(fl[i + 1], INTS.contains(fl[i + 1]) ? (Object) Integer.parseInt(v.matches("-?\\d+") ? v : "0") : v);
                }
                if (fl[1].equals("IndustryID")) u.info.put("Trade", INDUSTRIES[Math.floorMod((Integer) u.info.get("IndustryID") - 1, INDUSTRIES.length)]);
                if (fl[1].equals("Name")) u.info.put("RealnameState", 1);
                return f.ok("修改成功");
            });
        f.on("*", "User/UpdateHeadPortrait", r -> {
            Backend.User u = user(r);
            u.info.put("Avatar", upload(r));
            return f.ok(u.info.get("Avatar"));
        });
        f.on("*", "User/GetIndustry", r -> {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < INDUSTRIES.length; i++) l.add(V2Api.map("IndustryID", i + 1, "IndustryName", INDUSTRIES[i]));
            return f.ok(l);
        });
        f.on("*", "User/GetUserRealnameState", r -> {
            int s = (Integer) user(r).info.getOrDefault("RealnameState", 0);
            return f.ok(V2Api.map("RealnameState", s, "Message", REALNAME[s]));
        });
        f.on("*", "User/User(Home|Company)Address", r -> {
            Backend.User u = user(r);
            String type = r.group(1).toLowerCase();
            @SuppressWarnings("unchecked")
            Map<String, Object> p = (Map<String, Object>) u.data.getOrDefault("position." + type, V2Api.map("Longitude", 0.0, "Latitude", 0.0, "Building", "", "Address", ""));
            String building = (String) p.get("Building");
            return f.ok(V2Api.map("UserInfoID", u.id, "PhoneNumber", u.tel, "CommonAddressType", type.equals("home") ? 1 : 2,
                    "CommonAddressDetails", building.isEmpty() ? "" : building + "%" + p.get("Address"), "MapCoordinates", p.get("Longitude") + "," + p.get("Latitude"),
                    "AddressLat", e6((Double) p.get("Latitude")), "AddressLon", e6((Double) p.get("Longitude"))));
        });
        f.on("*", "User/AddAddress", r -> {
            Backend.User u = user(r);
            boolean home = !r.param("HomeAddress", "").isEmpty();
            String[] a = r.param(home ? "HomeAddress" : "CompanyAddress", "").split("%", 2);
            if (a[0].isEmpty()) return f.fail("地址不能为空");
            u.data.put(home ? "position.home" : "position.company", V2Api.map("Longitude", r.intParam("AddressLon", 0) / 1e6,
                    "Latitude", r.intParam("AddressLat", 0) / 1e6, "Building", a[0], "Address", a.length > 1 ? a[1] : ""));
            return f.ok(null);
        });
        f.on("*", "User/GetUserAppVersion", r -> f.ok(String.valueOf(V2Api.releases.get(V2Api.releases.size() - 1).get("VersionsCode"))));
        b.on("GET", "/download/passager\\.apk", r -> {   // the latest release's package (Constant.APK_DOWNLOAD)
            synchronized (b) {
                byte[] p = V2Api.files.get(((String) V2Api.releases.get(V2Api.releases.size() - 1).get("Url")).replace(V2Api.FILES, ""));
                if (p == null) throw new Backend.Status(404);
                return p;
            }
        });
        f.on("*", "User/GetShareInfo", r -> {
            Backend.User u = user(r);
            return f.ok(V2Api.map("Title", "邀请好友乘车", "Content", u.info.get("NickName") + "邀请你一起出行，注册即得优惠券",
                    "HeadPhoto", u.info.get("Avatar"), "Herf", "http://page.ridehail.example/Share/Invite?code=" + u.id));
        });
        f.on("*", "User/AddComplaint", r -> {
            Backend.User u = user(r);
            V2Api.complaints.add(V2Api.map("Tel", u.tel, "DriverID", r.intParam("DriverID", 0), "Title", r.param("Title", ""), "Body", r.param("ContentText", "")));
            return f.ok("投诉成功");
        });
        f.on("*", "User/GetAllInvoiceByUser", r -> {
            Backend.User u = user(r);
            List<Object> l = new ArrayList<>();
            for (V2Api.Receipt c : V2Api.receipts)
                if (c.owner == u) l.add(0, V2Api.map("InvoiceID", V2Api.receipts.indexOf(c) + 1, "InvoiceMoney", c.ReceiptPrice, "InvoiceTitle", c.Header,
                        "InvoiceContent", c.body, "InvoiceName", c.UserName, "InvoicePhone", c.Tel, "InvoiceAddress", c.Address,
                        "InvoiceState", c.Status != 0, "InvoiceCreateTime", c.UpdateTime.replace(' ', 'T'), "UserID", u.id));
            return f.ok(l);
        });

        // ---- orders
        f.on("*", "Order/GetNearsDrivers", r -> {
            double lat = r.intParam("centerLat", 0) / 1e6, lon = r.intParam("centerLon", 0) / 1e6;
            int[] t = TYPES[valuation(r.intParam("valutionID", 1))];
            List<Object> l = new ArrayList<>();
            for (V2Api.Driver d : V2Api.drivers) if (d.busy == null && d.type == t[0] && V2Api.dist(lat, lon, d.lat, d.lon) < 3000) l.add(driver(d));
            if (l.isEmpty() && lat != 0) for (int i = 0; i < 3; i++) l.add(driver(V2Api.spawn(lat, lon, t[0], t[1])));
            return f.ok(l);
        });
        f.on("*", "Order/AddPriceByCartTypeAndDistance", r -> {
            int v = valuation(r.intParam("ValuationID", 1));
            Map<String, Object> m = fees(TYPES[v][0], TYPES[v][1], r.doubleParam("Mileage", 0) * 1000, r.intParam("Minute", 0));
            m.put("DsPrice", m.remove("TimePrice"));
            m.put("ValuationName", NAMES[v]);
            return f.ok(m);
        });
        f.on("*", "Order/UserAddOrder", r -> {
            Backend.User u = user(r);
            V1 v = new V1();
            v.valuation = valuation(r.intParam("ValuationID", 1));
            v.now = !"false".equalsIgnoreCase(r.param("OrderType", "true"));
            V2Api.Order o = v.o = new V2Api.Order();
            o.ID = b.nextId(); o.reservationId = b.nextId(); o.user = u; o.CreatedTime = V2Api.time(System.currentTimeMillis());
            o.DriverType = TYPES[v.valuation][0]; o.CarType = TYPES[v.valuation][1];
            V2Api.Item it = new V2Api.Item();
            it.ID = b.nextId(); it.OrderNumber = 100000 + it.ID;
            it.StartAddress = r.param("StartAddress", ""); it.EndAddress = r.param("EndAddress", "");
            it.StartLatitude = r.intParam("StartLat", 0) / 1e6; it.StartLongitude = r.intParam("StartLon", 0) / 1e6;
            it.EndLatitude = r.intParam("EndLat", 0) / 1e6; it.EndLongitude = r.intParam("EndLon", 0) / 1e6;
            it.Distance = r.doubleParam("Journey", 0) * 1000; it.minutes = r.intParam("MinuteCount", 0);
            it.PerStartTime = r.param("StartDate", "").replaceFirst("^(\\d{4})(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)$", "$1-$2-$3 $4:$5:00");
            it.Price = it.ToalPrice = (Double) fees(o.DriverType, o.CarType, it.Distance, (int) (it.Distance / 10000)).get("TotalPrice");   // as the estimate
            o.OrderItems.add(it);
            V2Api.orders.put(o.ID, o);
            V2Api.status(o, 10);
            orders.put(o.ID, v);
            return f.ok(V2Api.map("OrderID", o.ID, "State", true, "Soure", v.valuation));
        });
        f.on("*", "Order/UserOrders", r -> {
            Backend.User u = user(r);
            List<Object> l = new ArrayList<>();
            for (V1 v : orders.values()) if (v.o.user == u && !v.deleted) l.add(0, bean(v));
            return f.ok(l);
        });
        f.on("*", "Order/OrderInfoByID", r -> f.ok(bean(order(r))));
        f.on("*", "Order/DeleteOrder", r -> {
            Map<String, Object> res = V2Api.cancel(order(r).o, "乘客取消");
            return res.get("Code").equals(0) ? f.ok("取消成功") : f.fail((String) res.get("Msg"));
        });
        f.on("*", "Order/DeleteUserOrder", r -> {
            Backend.User u = user(r);
            Matcher m = Pattern.compile("\"OrderID\"\\s*:\\s*\"?(\\d+)").matcher(r.bodyText());
            while (m.find()) { V1 v = orders.get(Integer.parseInt(m.group(1))); if (v != null && v.o.user == u) v.deleted = true; }
            return f.ok("删除成功");
        });
        f.on("*", "Order/GetDriverZb", r -> {
            for (V2Api.Driver d : V2Api.drivers) if (d.ID == r.intParam("DriverID", 0)) { if (d.busy != null) V2Api.move(d.busy); return f.ok(driver(d)); }
            return f.fail("司机不存在");
        });
        f.on("*", "Order/GetOrderPriceDetailes(?:ByDataBase)?", r -> {
            V2Api.Order o = order(r).o;
            V2Api.Item it = o.item();
            Map<String, Object> m = fees(o.DriverType, o.CarType, it.Distance, it.minutes);
            m.putAll(V2Api.map("ID", it.ID, "OrderID", o.ID, "PayType", it.Status == 80 ? "已支付" : "", "PayMoney", it.Status == 80 ? V2Api.round(it.ToalPrice - it.Discount) : 0,
                    "DiscountMoney", it.Discount, "HighPrice", it.HighRoadPrice, "RoadPrice", it.RoadBridgePrice, "StopPrice", it.ParkingPrice, "OtherPrice", it.ExtPrice));
            return f.ok(m);
        });
        f.on("*", "Order/GetAwardMoneyByOrderID", r -> {
            V1 v = order(r);
            return v.awarded ? f.fail("奖励已领取") : f.ok(String.format("%.2f", award(v)));
        });
        f.on("*", "Order/AddAwardMoney", r -> {
            V1 v = order(r);
            if (v.awarded) return f.fail("奖励已领取");
            v.awarded = true;
            v.o.user.balance = V2Api.round(v.o.user.balance + award(v));
            return f.ok("领取成功");
        });
        f.on("*", "Order/SubmitCommentFromOrder", r -> {
            V2Api.Item it = order(r).o.item();
            if (it.Reviewed) return f.fail("该行程已评价");
            it.Reviewed = true;
            it.ReviewModel = new V2Api.Review();
            it.ReviewModel.Rating = (int) Math.round(r.doubleParam("CommentStar", 5));
            it.ReviewModel.Comment = r.param("Title", ""); it.ReviewModel.CustomComment = r.param("CommentText", "");
            return f.ok("评价成功");
        });

        // ---- joining as a driver
        f.on("*", "Driver/DriverRegister", r -> {
            if (!b.useCode(r.param("phoneNumber", ""), r.param("vCode"))) return f.fail("验证码不正确");
            int id = b.nextId();
            applicants.put(id, V2Api.map("DriverID", id, "Tel", r.param("phoneNumber"), "Valuation", r.intParam("Valuation", 1)));
            return f.ok(V2Api.map("DriverID", id));
        });
        f.on("*", "Driver/DriverCencalRegister", r -> applicants.remove(r.intParam("DriverID", 0)) == null ? f.fail("申请不存在") : f.ok(null));
        f.on("*", "Driver/AddTaxiHeadPhoto", r -> {
            Map<String, Object> a = applicant(r);
            a.put("HeadPhoto", upload(r));
            return f.ok(a.get("HeadPhoto"));
        });
        f.on("*", "Driver/AddDriverRegisterInfo", r -> {
            Map<String, Object> a = applicant(r);
            for (String k : new String[]{"DriverName", "City", "TaxiCompany", "CartNumber", "CartPP", "CyzgNumber"}) a.put(k, r.param(k, ""));
            return f.ok(a);
        });
        f.on("*", "Driver/GetTaxiCompany", r -> {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < TAXI_COMPANIES.length; i++) l.add(V2Api.map("ID", i + 1, "Name", TAXI_COMPANIES[i]));
            return f.ok(l);
        });
        f.on("*", "DriverCarInfo/getAllCarBrand", r -> {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < BRANDS.length; i++)
                l.add(V2Api.map("CarBrandID", i + 1, "CarBrandName", BRANDS[i].substring(1), "FirstLetter", BRANDS[i].substring(0, 1)));
            return f.ok(l);
        });
    }

    // ---- controls
    public static void accept(int id) { act(id, () -> V2Api.accept(id), "PASSENGER_ORDER_NEW", null); }

    public static void start(int id) {
        act(id, () -> { if (V2Api.orders.get(id).item().Status == 30) V2Api.arrive(id); V2Api.start(id); }, "PASSENGER_ORDER_CONFIRM", null);
    }

    public static void finish(int id, double meters, double minutes) { act(id, () -> V2Api.finish(id, meters, minutes), "PASSENGER_ORDER_PAY", null); }

    public static void driverCancel(int id) {
        act(id, () -> V2Api.status(V2Api.orders.get(id), 90), "PASSENGER_ORDER_DRIVERCENCAL", V2Api.map("Status", false, "ErrorMsg", "司机已取消本次行程"));
    }

    public static void timeout(int id) { act(id, () -> V2Api.status(V2Api.orders.get(id), 90), "CHAOSHI_ORDER_USER", V2Api.map()); }

    public static int lastOrderId(String tel) {
        synchronized (f.b) { int id = 0; for (V1 v : orders.values()) if (v.o.user.tel.equals(tel)) id = v.o.ID; return id; }
    }

    /** The driver acts on a v1 order, and the app hears of it at its alias (extras: the order as PushOrderBean unless given). */
    static void act(int id, Runnable action, String message, Object extras) {
        synchronized (f.b) {
            V1 v = orders.get(id);
            if (v == null) throw new IllegalStateException("no v1 order " + id);
            action.run();
            V2Api.Order o = v.o;
            V2Api.Driver d = o.Driver;
            if (extras == null) extras = V2Api.map("orderType", v.now, "orderID", o.ID, "driverID", d.ID, "driverName", d.RealName, "driverScore", d.Rating,
                    "driverPhone", d.Tel, "PlateNumber", d.Car.No, "carBrand", d.Car.Barand + d.Car.CarModel, "headPortrait", d.Avatar,
                    "driverLat", e6(d.lat), "driverLon", e6(d.lon), "totalPrice", o.item().ToalPrice, "pushType", message,
                    "orderState", state(o), "orderNo", String.valueOf(o.item().OrderNumber), "valuationID", v.valuation);
            f.b.push((String) o.user.data.get("v1alias"), message, Backend.GSON.toJson(extras));
        }
    }

    // ---- helpers
    /** The ticket's user, else the v1 "log in again" answer. */
    static Backend.User user(Req r) {
        String a = r.header("Authorization");
        Backend.User u = a == null ? null : f.b.byToken(a.replaceFirst("^Basic\\s*", "").trim());
        if (u == null) throw f.refuse("登录超时，请重新登录");
        return u;
    }

    static V1 order(Req r) {
        V1 v = orders.get(r.intParam("OrderID", 0));
        if (v == null || v.o.user != user(r)) throw f.refuse("订单不存在");
        return v;
    }

    static Map<String, Object> applicant(Req r) {
        Map<String, Object> a = applicants.get(r.intParam("DriverID", 0));
        if (a == null) throw f.refuse("申请不存在");
        return a;
    }

    /** Stores the request's (first) uploaded file with V2Api's files; its URL. */
    static String upload(Req r) {
        if (r.files.isEmpty()) throw f.refuse("没有文件");
        Req.Part p = r.files.values().iterator().next();
        String name = UUID.randomUUID() + (p.filename.contains(".") ? p.filename.replaceFirst(".*\\.", ".") : "");
        V2Api.files.put(name, p.data);
        return V2Api.FILES + name;
    }

    static int valuation(int v) { return v >= 1 && v < TYPES.length ? v : 1; }

    static int state(V2Api.Order o) {
        int s = o.item().Status;
        return s <= 20 ? 1 : s == 30 || s == 60 ? 2 : s == 40 ? 4 : s == 50 ? 5 : s == 80 ? 6 : 3;
    }

    static int e6(double degrees) { return (int) Math.round(degrees * 1e6); }

    /** A trip's fare in v1's fields, from V2Api's tariff rows (起步价, 里程费 unit 1, 时长费 unit 11). */
    static Map<String, Object> fees(int driverType, int carType, double meters, double minutes) {
        List<V2Api.Fee> l = V2Api.fare(driverType, carType, meters, minutes);
        Map<String, Object> m = V2Api.map("StartPrice", l.get(0).Price, "Mileage", V2Api.round(meters / 1000), "MileagePrice", 0.0,
                "TimePrice", 0.0, "Time", (int) Math.round(minutes), "TotalPrice", V2Api.sum(l), "NowPrice", V2Api.sum(l));
        for (V2Api.Fee x : l) if (x.Unit == 1) m.put("MileagePrice", x.Price); else if (x.Unit == 11) m.put("TimePrice", x.Price);
        return m;
    }

    /** The share-for-a-reward money of an order: a tenth of its fare, at least 1 yuan. */
    static double award(V1 v) { return Math.max(1, V2Api.round(v.o.item().ToalPrice / 10)); }

    static Map<String, Object> driver(V2Api.Driver d) {
        return V2Api.map("DriverID", d.ID, "DriverLat", e6(d.lat), "DriverLon", e6(d.lon), "Direction", d.dir);
    }

    /** The order as OrderBean / ResponseOrderInfo read it. */
    static Map<String, Object> bean(V1 v) {
        V2Api.Order o = v.o;
        V2Api.Item it = o.item();
        Map<String, Object> m = V2Api.map("OrderID", o.ID, "OrderNo", String.valueOf(it.OrderNumber), "OrderState", state(o), "OrderType", v.now,
                "ValuationID", v.valuation, "StartAddress", it.StartAddress, "EndAddress", it.EndAddress,
                "StartDate", (v.now || it.PerStartTime.isEmpty() ? o.CreatedTime : it.PerStartTime).replace(' ', 'T'),
                "StartLat", e6(it.StartLatitude), "StartLon", e6(it.StartLongitude), "EndLat", e6(it.EndLatitude), "EndLon", e6(it.EndLongitude),
                "Journey", V2Api.round(it.Distance / 1000), "MinuteCount", (int) it.minutes, "PayState", it.Status == 80,
                "UserPayMoney", V2Api.round(it.ToalPrice - it.Discount), "SoureState", it.Reviewed, "InvoiceState", it.Receipted ? 1 : 0);
        V2Api.Driver d = o.Driver;
        if (d == null) return m;
        List<Object> comments = new ArrayList<>();
        int count = 0;
        for (V2Api.Order x : V2Api.orders.values()) {
            if (x.Driver != d) continue;
            count++;
            V2Api.Review rv = x.item().ReviewModel;
            if (rv != null) comments.add(V2Api.map("OrderID", x.ID, "CommentStar", rv.Rating, "Title", rv.Comment, "CommentText", rv.CustomComment));
        }
        m.putAll(V2Api.map("DriverID", d.ID, "DriverName", d.RealName, "DriverPhone", d.Tel, "CartX", d.Car.Barand + d.Car.CarModel,
                "CartNumber", d.Car.No, "DriverScore", d.Rating, "DriverHeadPortrait", d.Avatar, "DriverOrderCount", count, "Comment", comments,
                "DriverIdCard", String.format("310104%s%04d", 19700101 + d.ID % 20 * 10000, d.ID % 10000),
                "DriverMinuteCount", (int) Math.ceil(V2Api.dist(o.fromLat, o.fromLon, it.StartLatitude, it.StartLongitude) / 600)));
        return m;
    }

    /** The v1 UserBean of the account (V2Api's profile under v1 names). */
    static Map<String, Object> userBean(Backend.User u) {
        Map<String, Object> i = u.info;
        return V2Api.map("UserInfoID", u.id, "PhoneNumber", u.tel, "HeadPortrait", i.get("Avatar"), "Nickname", i.get("NickName"), "Sex", i.get("Sex"),
                "Age", i.get("Age"), "Slogan", i.get("Signature"), "Rank", String.valueOf(i.get("Rank")).matches("\\d+") ? i.get("Rank") : 0,
                "IndustryID", i.getOrDefault("IndustryID", -1), "IndustryName", i.get("Trade"), "Company", i.getOrDefault("Company", ""),
                "Occupation", i.get("Profession"), "Integral", (int) (double) (Double) u.data.getOrDefault("points", 0.0), "Balance", u.balance,
                "CourtesyCardCount", V2Api.couponsOf(u, true).size());
    }
}
