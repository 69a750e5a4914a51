// Stand-in for the (unavailable) e-card backend (https://ecard.example/ecard-iapp/), its XML feeds and web pages: one in-memory server on the JDK's com.sun.net.httpserver, reached through the JVM proxy properties.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Every placeholder host reaches this one server (http.proxyHost/http.proxyPort, see
 * {@link #useAsProxy()}; the https hosts through {@link #useAsHttpsProxy()}); requests are
 * routed by path only:
 * <ul>
 * <li>/ecard-iapp/&lt;name&gt; form POSTs answered with {status, errorMesg, resultData} JSON,
 * /ecard-iapp//downLoadApk (the APK bytes), /ecard-iapp/uploadHead (multipart avatar),
 * /ecard-iapp/getNickHead (the avatar image);</li>
 * <li>/ecard-web/app/{homepage,newlist,important,problem,product} XML feeds, the help pages
 * {usemethod,cardmethod,airRecharge,branches}, item pages news/&lt;id&gt;, products/&lt;id&gt;,
 * map/&lt;id&gt;, images img/&lt;name&gt;.png;</li>
 * <li>/malls/view/web/page/appDownloadPublic.html and / (the ticketing site).</li>
 * </ul>
 * Status 402 is used only for a missing or unknown tokenId and for a refused login password
 * (with login_left_count, as the app reads it); every reply is HTTP 200 with a resultData object.
 */
public class EcardServer {

    public static final int MAX_LOGIN_TRIES = 5;
    static final long LOCK_MILLIS = 24L * 60 * 60 * 1000;
    static final long SMS_MILLIS = 10L * 60 * 1000;
    static final String WEB = "http://cardservice.example/ecard-web/app/";

    private final HttpServer http;
    private final ExecutorService pool;
    private HttpsTunnel tunnel;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final byte[] loadKey = new byte[16];
    /** When set (main), issued SMS codes are printed, standing in for the phone. */
    public boolean printSmsCodes;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, Card> cards = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<ChargeRecord> records = new ArrayList<>();
    private final Map<String, Apply> applies = new HashMap<>();
    private final List<Recommend> recommends = new ArrayList<>();
    private final List<Area> areas = new ArrayList<>();
    private final List<Type> types = new ArrayList<>();
    private final List<Branch> branches = new ArrayList<>();
    private final List<Product> products = new ArrayList<>();
    private final Map<String, List<FeedItem>> feeds = new LinkedHashMap<>();
    private final List<String[]> startupCounts = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Map<String, String> avatarTypes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextId = 10001;
    private int devCount;

    private int versonNo = 1;
    private int compatibleNo = 1;
    private String versonName = "1.0";
    private String versionMesg = "修复已知问题，提升使用体验";
    private byte[] apk;

    // ---------------------------------------------------------------- life cycle

    private EcardServer(int port) throws IOException {
        random.nextBytes(loadKey);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ecard-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                EcardServer.this.handle(exchange);
            }
        });
        http.setExecutor(pool);
        seed();
        ServerCrypto.keyPair();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static EcardServer start(int port) throws IOException {
        EcardServer server = new EcardServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        if (tunnel != null) {
            tunnel.stop();
        }
        http.stop(0);
        pool.shutdownNow();
    }

    /** Points every http placeholder host at this server: http.proxyHost / http.proxyPort. */
    public EcardServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    /**
     * Also the https hosts (the backend's API and APK download, the avatar upload and image):
     * https.proxyHost / https.proxyPort reach a CONNECT tunnel to an HTTPS listener, and
     * javax.net.ssl.trustStore holds its test certificate. Set it before the JVM's default SSL
     * context is first used.
     */
    public synchronized EcardServer useAsHttpsProxy() throws Exception {
        if (tunnel == null) {
            tunnel = new HttpsTunnel(new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    EcardServer.this.handle(exchange);
                }
            }, pool);
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.proxyPort()));
        System.setProperty("javax.net.ssl.trustStore", HttpsTunnel.trustStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", HttpsTunnel.PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        return this;
    }

    public static void main(String[] args) throws Exception {
        EcardServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.printSmsCodes = true;
        System.out.println(server.port());
        System.out.println(server.useAsHttpsProxy().tunnel.proxyPort()); // the https hosts' CONNECT proxy
    }

    // ---------------------------------------------------------------- test API

    /** The code last sent to this phone by sendACode, as the phone would show it; null if none. */
    public synchronized String lastSmsCode(String phone) {
        String[] code = smsCodes.get(phone);
        return code == null ? null : code[0];
    }

    /** A registered user; phone doubles as login name, the nickname starts empty. */
    public synchronized User addUser(String phone, String password) {
        User user = new User();
        user.id = String.valueOf(nextId++);
        user.phone = phone;
        user.login_name = phone;
        user.name = "";
        user.passwordHash = ServerCrypto.sha256(password);
        users.put(user.id, user);
        return user;
    }

    public synchronized User user(String phone) {
        return findBy(phone, null, null);
    }

    /** A card in the issuer's registry (unbound), balance in cents. */
    public synchronized Card addCard(String cardNo, String holderPhone, String holderIdentity, long balanceCents) {
        Card card = new Card();
        card.cardNo = cardNo;
        card.holderPhone = holderPhone;
        card.holderIdentity = holderIdentity;
        card.balance = balanceCents;
        cards.put(cardNo, card);
        return card;
    }

    public synchronized Card card(String cardNo) {
        return cards.get(cardNo);
    }

    /** Binds a registered card to the user with this phone, as a bind call would. */
    public synchronized void bindCard(String phone, String cardNo) {
        Card card = cards.get(cardNo);
        card.boundUserId = user(phone).id;
        card.bindDate = time();
    }

    /** An order of the user with this phone; amount in whole yuan; state as in the app's Order. */
    public synchronized Order addOrder(String phone, String cardNo, String amount, String tradeType, String state) {
        Order order = new Order();
        order.userId = user(phone).id;
        order.orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + (nextId++);
        order.amount = amount;
        order.tradeType = tradeType;
        order.tradeTime = time();
        order.state = state;
        order.cardNo = cardNo;
        order.chargeTime = "";
        order.cardTradeChannel = "";
        order.invoiceCode = "";
        order.invoiceLimitedTime = "";
        orders.add(order);
        return order;
    }

    /** A cloud charge record of a card (charge_time "yyyy-MM-dd HH:mm:ss"). */
    public synchronized ChargeRecord addChargeRecord(String cardNo, String chargeYuan, String afterYuan,
                                                     String chargeTime, String payType, String tradeType) {
        ChargeRecord record = new ChargeRecord();
        record.cardNo = cardNo;
        record.charge_balance = chargeYuan;
        record.after_trade_balance = afterYuan;
        record.charge_time = chargeTime;
        record.pay_type = payType;
        record.trade_type = tradeType;
        records.add(record);
        return record;
    }

    /** A staff reply in a suggestion thread (the admin side the app has no screen for). */
    public synchronized Recommend addStaffReply(String threadId, String text) {
        Recommend reply = newRecommend(threadId, "0", "客服", "", text);
        reply.isFirstCommet = "0";
        recommends.add(reply);
        return reply;
    }

    /** A suggestion of the user with this phone, as comfirmRecommend makes it. */
    public synchronized Recommend addRecommend(String phone, String text) {
        User user = user(phone);
        Recommend thread = newRecommend(String.valueOf(nextId++), user.id, displayName(user), user.phone, text);
        thread.isFirstCommet = "1";
        recommends.add(thread);
        return thread;
    }

    /** Live seed lists; tests may add to or clear them. */
    public List<Branch> branches() {
        return branches;
    }

    public List<Product> products() {
        return products;
    }

    /** homepage, newlist, important, problem or product. */
    public List<FeedItem> feed(String name) {
        return feeds.get(name);
    }

    /** What checkForUpdate reports. */
    public synchronized void setVersion(int versonNo, int compatibleNo, String versonName, String versionMesg) {
        this.versonNo = versonNo;
        this.compatibleNo = compatibleNo;
        this.versonName = versonName;
        this.versionMesg = versionMesg;
    }

    /** What downLoadApk serves; by default a small archive naming the current version. */
    public synchronized void setApk(byte[] bytes) {
        apk = bytes;
    }

    /** Each countAppActivities received: {app_id, access_type}. */
    public synchronized List<String[]> startupCounts() {
        return new ArrayList<>(startupCounts);
    }

    /** The form fields of every request received at this endpoint name, oldest first. */
    public synchronized List<Map<String, String>> requests(String name) {
        List<Map<String, String>> list = received.get(name);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
    }

    public synchronized byte[] avatar(String phone) {
        return avatars.get(user(phone).id);
    }

    // ---------------------------------------------------------------- state classes

    public static class User {
        public String id;
        public String login_name;
        public String name;
        public String phone;
        public String identity;
        public String login_ip = "";
        public boolean frozen;
        public int failedLogins;
        public long lockedUntil;
        public int loginCount;
        String passwordHash;
    }

    public static class Card {
        public String cardNo;
        public String cityNo = "0001";
        public String holderPhone;
        public String holderIdentity;
        public String cardType = "普通卡";
        public String cardStatus = "0";
        public String cardStatusMesg = "正常";
        /** Cents. */
        public long balance;
        public String boundUserId;
        public String bindDate;
    }

    /** Serialized as the app's model.Order. */
    public static class Order {
        public String orderNo;
        public String amount;
        public String tradeType;
        public String tradeTime;
        public String state;
        public String cardNo;
        public String chargeTime;
        public String cardTradeChannel;
        public String invoiceCode;
        public String invoiceLimitedTime;
        public String CustNo;
        public String SecretKey;
        public String Iv;
        public String lhtransaction_id;
        public transient String userId;
    }

    /** Serialized as the app's model.CardCloudHistory. */
    public static class ChargeRecord {
        public String charge_balance;
        public String after_trade_balance;
        public String charge_time;
        public String pay_type;
        public String trade_type;
        public transient String cardNo;
    }

    /** Serialized as the app's model.Recommend; replyId is the thread id. */
    public static class Recommend {
        public String replyId;
        public String userId;
        public String userName;
        public String userPhone;
        public String commentText;
        public String createTime;
        public String commentType;
        public String isTransfer;
        public String isFirstCommet;
        public String delflag;
    }

    public static class Area {
        public String id;
        public String areaName;
    }

    public static class Type {
        public String id;
        public String typeName;
    }

    /** Serialized as the app's model.NetCenter. */
    public static class Branch {
        public String branchName;
        public String servicePhone;
        public String address;
        public String serviceTime;
        public String mapUrl;
        public String mapScreenshots;
        public transient String areaId;
        public transient String typeId;
    }

    /** Serialized as the app's model.ProductCenter; type "0".."3" = the product centre's pages. */
    public static class Product {
        public String name;
        public String url;
        public String font_image;
        public String description;
        public String bottom_price;
        public String height_price;
        public String ishot;
        public String title_label;
        public transient String type;
    }

    /** One feed entry: a news/notice/FAQ/product row, or a homepage banner (image + url). */
    public static class FeedItem {
        public String name;
        public String createDate;
        public String url;
        public String image;
        public String body;
    }

    static class Apply {
        String orderNo;
        String serialNum;
        String devNo;
        String devCount;
        String tim;
        String mac2;
        String cardNo;
        /** applied, cancelled, confirmed, failed */
        String status;
    }

    /** One reply being built: status, message and the resultData object. */
    static class Reply {
        int status = 200;
        String errorMesg = "";
        final Map<String, Object> resultData = new LinkedHashMap<>();
        String clientIp;

        Reply fail(int status, String message) {
            this.status = status;
            this.errorMesg = message;
            return this;
        }
    }

    // ---------------------------------------------------------------- seed

    private void seed() {
        String[] areaNames = {"城东区", "城西区", "城南区"};
        for (int i = 0; i < areaNames.length; i++) {
            Area area = new Area();
            area.id = String.valueOf(i + 1);
            area.areaName = areaNames[i];
            areas.add(area);
        }
        String[] typeNames = {"充值网点", "售卡网点", "客服中心"};
        for (int i = 0; i < typeNames.length; i++) {
            Type type = new Type();
            type.id = String.valueOf(i + 1);
            type.typeName = typeNames[i];
            types.add(type);
        }
        for (int i = 0; i < 9; i++) {
            Branch branch = new Branch();
            branch.areaId = areas.get(i % 3).id;
            branch.typeId = types.get(i / 3).id;
            branch.branchName = areas.get(i % 3).areaName + typeNames[i / 3] + (i + 1) + "号";
            branch.servicePhone = "0771-55500" + String.format(Locale.US, "%02d", i + 1);
            branch.address = areas.get(i % 3).areaName + "民主路" + (10 + i) + "号";
            branch.serviceTime = "09:00-17:30";
            branch.mapUrl = WEB + "map/" + (i + 1);
            branch.mapScreenshots = WEB + "img/map" + (i + 1) + ".png";
            branches.add(branch);
        }
        String[] productTypes = {"产品介绍", "记名卡", "不记名卡", "套装"};
        for (int t = 0; t < 4; t++) {
            for (int i = 1; i <= 3; i++) {
                Product product = new Product();
                product.type = String.valueOf(t);
                product.name = productTypes[t] + i;
                product.url = WEB + "products/" + t + "-" + i;
                product.font_image = WEB + "img/product" + t + i + ".png";
                product.description = productTypes[t] + "第" + i + "款";
                product.bottom_price = String.valueOf(20 * i);
                product.height_price = i == 1 ? "" : String.valueOf(30 * i);
                product.ishot = i == 1 ? "1" : "0";
                product.title_label = i == 1 ? "热卖" : "";
                products.add(product);
            }
        }
        feed("homepage", new String[][]{{"城市一卡通上线手机充值", "2018-01-05"}, {"一卡通乘车优惠", "2018-01-12"},
                {"网点服务时间调整", "2018-02-01"}});
        feed("newlist", new String[][]{{"一卡通新版客户端发布", "2018-01-05"}, {"春节期间乘车指南", "2018-02-10"},
                {"新增十个充值网点", "2018-03-01"}});
        feed("important", new String[][]{{"系统维护通知", "2018-03-05"}, {"关于卡片挂失的说明", "2018-03-08"}});
        feed("problem", new String[][]{{"如何绑定一卡通？", "2018-01-01"}, {"充值失败怎么办？", "2018-01-01"},
                {"忘记密码怎么办？", "2018-01-01"}});
        feed("product", new String[][]{{"普通卡", "2018-01-01"}, {"学生卡", "2018-01-01"}, {"老年卡", "2018-01-01"}});
    }

    private void feed(String name, String[][] rows) {
        List<FeedItem> items = new ArrayList<>();
        for (int i = 0; i < rows.length; i++) {
            FeedItem item = new FeedItem();
            item.name = rows[i][0];
            item.createDate = rows[i][1];
            item.url = WEB + "news/" + name + "-" + (i + 1);
            item.body = rows[i][0] + "：详情请咨询客服或到附近网点办理。";
            if (name.equals("homepage")) {
                item.image = WEB + "img/banner" + (i + 1) + ".png";
            }
            items.add(item);
        }
        feeds.put(name, Collections.synchronizedList(items));
    }

    // ---------------------------------------------------------------- routing

    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            path = path == null || path.isEmpty() ? "/" : path.replaceAll("/{2,}", "/");
            if (path.startsWith("/ecard-iapp/")) {
                String name = path.substring("/ecard-iapp/".length());
                if (name.equals("downLoadApk")) {
                    send(exchange, 200, "application/vnd.android.package-archive", apk());
                } else if (name.equals("uploadHead")) {
                    uploadHead(exchange);
                } else if (name.equals("getNickHead")) {
                    nickHead(exchange);
                } else {
                    api(exchange, name);
                }
            } else if (path.startsWith("/ecard-web/app/")) {
                web(exchange, path.substring("/ecard-web/app/".length()));
            } else if (path.equals("/malls/view/web/page/appDownloadPublic.html")) {
                html(exchange, 200, "下载一卡通充值客户端", "请在应用市场下载一卡通充值客户端，安装后即可为卡片充值。");
            } else if (path.equals("/")) {
                html(exchange, 200, "票务中心", "演出与景区门票在线购买。");
            } else {
                html(exchange, 404, "页面不存在", path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            html(exchange, 500, "服务器错误", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String name) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8"));
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        for (Map.Entry<String, String> entry : query.entrySet()) {
            if (!form.containsKey(entry.getKey())) {
                form.put(entry.getKey(), entry.getValue());
            }
        }
        Reply reply = new Reply();
        reply.clientIp = exchange.getRemoteAddress().getAddress().getHostAddress();
        synchronized (this) {
            List<Map<String, String>> list = received.get(name);
            if (list == null) {
                list = new ArrayList<>();
                received.put(name, list);
            }
            list.add(form);
            String signature = form.get("signature");
            if (signature != null && !signature.isEmpty()) {
                if (!ServerCrypto.verifySignature(form)) {
                    reply.fail(403, "签名验证失败");
                }
            }
            if (reply.status == 200) {
                dispatch(name, form, reply);
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", reply.status);
        body.put("errorMesg", reply.errorMesg);
        body.put("resultData", reply.resultData);
        send(exchange, 200, "application/json; charset=UTF-8", gson.toJson(body).getBytes("UTF-8"));
    }

    private void dispatch(String name, Map<String, String> f, Reply r) {
        switch (name) {
            case "signatrue/getPublicKey":
                r.resultData.put("publicKeyStr", ServerCrypto.encryptedPublicKey());
                break;
            case "login": login(f, r); break;
            case "logout": tokens.remove(value(f, "tokenId")); break;
            case "register": register(f, r); break;
            case "sendACode": sendCode(f, r); break;
            case "findPassBySMS": findPassword(f, r); break;
            case "modfiyPass": modifyPassword(f, r); break;
            case "modfiyName": modifyName(f, r); break;
            case "freezeAccount": freeze(f, r); break;
            case "unFreezeAccount": unfreeze(f, r); break;
            case "comfirmDeleteAccount": deleteAccount(f, r); break;
            case "getBindedCard": boundCard(f, r); break;
            case "bindCardByPhone":
            case "bindCardByIdentity":
            case "bindCardByCardNo": bind(name, f, r); break;
            case "unbindcard": unbind(f, r); break;
            case "cardDetail": cardDetail(f, r); break;
            case "getBalance": balance(f, r); break;
            case "chargeDetails": chargeDetails(f, r); break;
            case "getCardTypeModel": cardType(f, r); break;
            case "cardChargeApply": chargeApply(f, r); break;
            case "confirmCardCharge": chargeConfirm(f, r); break;
            case "cancelApply": chargeCancel(f, r); break;
            case "getOrders": orders(f, r); break;
            case "refund": refund(f, r); break;
            case "comfirmRecommend": createRecommend(f, r); break;
            case "getRecommend": recommendList(f, r); break;
            case "delRecommend": deleteRecommend(f, r); break;
            case "getRecommendReply": replyList(f, r); break;
            case "comfirmRecommendReply": reply(f, r); break;
            case "area_list": r.resultData.put("area_list", areas); break;
            case "type_list": r.resultData.put("type_list", types); break;
            case "info_list": branchList(f, r); break;
            case "product_center": productList(f, r); break;
            case "countAppActivities":
                startupCounts.add(new String[]{value(f, "app_id"), value(f, "access_type")});
                break;
            case "checkForUpdate": version(r); break;
            default:
                r.fail(404, "接口不存在：" + name);
        }
    }

    // ---------------------------------------------------------------- account

    private void login(Map<String, String> f, Reply r) {
        String password = password(f, "password", r);
        if (password == null) {
            return;
        }
        User user = findBy(value(f, "phone"), value(f, "login_name"), value(f, "login_id"));
        if (user == null) {
            r.fail(404, "用户不存在");
            return;
        }
        if (user.frozen) {
            r.fail(403, "账户已冻结，请先解冻");
            return;
        }
        long now = System.currentTimeMillis();
        if (user.lockedUntil > now) {
            r.fail(402, "用户已经被锁定，请24小时后再试");
            r.resultData.put("login_left_count", 0);
            return;
        }
        if (user.lockedUntil != 0) {
            user.lockedUntil = 0;
            user.failedLogins = 0;
        }
        if (!user.passwordHash.equals(ServerCrypto.sha256(password))) {
            user.failedLogins++;
            int left = Math.max(0, MAX_LOGIN_TRIES - user.failedLogins);
            if (left == 0) {
                user.lockedUntil = now + LOCK_MILLIS;
            }
            r.fail(402, left == 0 ? "用户已经被锁定，请24小时后再试" : "密码错误");
            r.resultData.put("login_left_count", left);
            return;
        }
        user.failedLogins = 0;
        user.loginCount++;
        user.login_ip = r.clientIp;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", user.id);
        bean.put("name", user.name);
        bean.put("phone", user.phone);
        bean.put("login_name", user.login_name);
        bean.put("login_ip", user.login_ip);
        bean.put("pwd", ServerCrypto.encryptDefault(password));
        r.resultData.put("tokenId", token);
        r.resultData.put("user", bean);
        r.resultData.put("login_count", String.valueOf(user.loginCount));
    }

    private void register(Map<String, String> f, Reply r) {
        String phone = value(f, "login_name");
        if (phone.isEmpty()) {
            r.fail(400, "手机号不能为空");
            return;
        }
        if (findBy(phone, phone, null) != null) {
            r.fail(409, "该手机号已注册");
            return;
        }
        if (!checkCode(phone, value(f, "aCode"), r)) {
            return;
        }
        String password = password(f, "password", r);
        if (password == null) {
            return;
        }
        if (password.isEmpty()) {
            r.fail(400, "密码不能为空");
            return;
        }
        addUser(phone, password);
        smsCodes.remove(phone);
    }

    private void sendCode(Map<String, String> f, Reply r) {
        String phone = value(f, "login_name");
        if (phone.isEmpty()) {
            r.fail(400, "手机号不能为空");
            return;
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_MILLIS)});
        if (printSmsCodes) {
            System.out.println("SMS to " + phone + ": " + code);
        }
    }

    private void findPassword(Map<String, String> f, Reply r) {
        String phone = value(f, "login_name");
        User user = findBy(phone, null, null);
        if (user == null) {
            r.fail(404, "该手机号未注册");
            return;
        }
        if (!checkCode(phone, value(f, "aCode"), r)) {
            return;
        }
        String password = password(f, "newPass", r);
        if (password == null) {
            return;
        }
        if (password.isEmpty()) {
            r.fail(400, "密码不能为空");
            return;
        }
        user.passwordHash = ServerCrypto.sha256(password);
        user.failedLogins = 0;
        user.lockedUntil = 0;
        smsCodes.remove(phone);
        dropTokens(user);
    }

    private void modifyPassword(Map<String, String> f, Reply r) {
        User user = auth(f, r);
        if (user == null) {
            return;
        }
        String oldPass = password(f, "oldpass", r);
        String newPass = oldPass == null ? null : password(f, "newpass", r);
        if (newPass == null) {
            return;
        }
        if (!user.passwordHash.equals(ServerCrypto.sha256(oldPass))) {
            r.fail(400, "原密码错误");
            return;
        }
        if (newPass.isEmpty()) {
            r.fail(400, "新密码不能为空");
            return;
        }
        user.passwordHash = ServerCrypto.sha256(newPass);
        dropTokens(user);
    }

    private void modifyName(Map<String, String> f, Reply r) {
        User user = auth(f, r);
        if (user == null) {
            return;
        }
        String name = value(f, "login_name").trim();
        if (name.isEmpty()) {
            r.fail(400, "昵称不能为空");
            return;
        }
        User other = findBy(null, name, null);
        if (other != null && other != user) {
            r.fail(409, "该昵称已被使用");
            return;
        }
        user.name = name;
    }

    private void freeze(Map<String, String> f, Reply r) {
        User user = auth(f, r);
        if (user == null || !checkPassword(user, f, r)) {
            return;
        }
        user.frozen = true;
        dropTokens(user);
    }

    private void unfreeze(Map<String, String> f, Reply r) {
        String loginName = value(f, "login_name");
        User user = findBy(loginName, loginName, null);
        if (user == null) {
            r.fail(404, "用户不存在");
            return;
        }
        if (!checkPassword(user, f, r)) {
            return;
        }
        if (!user.frozen) {
            r.fail(400, "该账户未冻结");
            return;
        }
        user.frozen = false;
    }

    private void deleteAccount(Map<String, String> f, Reply r) {
        User user = auth(f, r);
        if (user == null || !checkPassword(user, f, r)) {
            return;
        }
        Card card = boundCardOf(user);
        if (card != null) {
            card.boundUserId = null;
            card.bindDate = null;
        }
        dropTokens(user);
        users.remove(user.id);
    }

    // ---------------------------------------------------------------- cards

    private void boundCard(Map<String, String> f, Reply r) {
        Map<String, Object> bound = new LinkedHashMap<>();
        r.resultData.put("bindedCard", bound);
        User user = auth(f, r);
        Card card = user == null ? null : boundCardOf(user);
        if (card != null) {
            bound.put("card_no", card.cardNo);
            bound.put("create_date", card.bindDate);
        }
    }

    private void bind(String how, Map<String, String> f, Reply r) {
        User user = auth(f, r);
        if (user == null) {
            return;
        }
        String cardNo = value(f, "cardNo");
        Card card = cards.get(cardNo);
        if (card == null) {
            r.fail(404, "卡号不存在");
            return;
        }
        if (how.equals("bindCardByPhone")) {
            String phone = value(f, "phone");
            if (!checkCode(phone, value(f, "aCode"), r)) {
                return;
            }
            if (!phone.equals(card.holderPhone)) {
                r.fail(403, "手机号与卡片登记信息不符");
                return;
            }
        } else if (how.equals("bindCardByIdentity")) {
            if (card.holderIdentity == null || !card.holderIdentity.equalsIgnoreCase(value(f, "identity"))) {
                r.fail(403, "证件号与卡片登记信息不符");
                return;
            }
        }
        if (card.boundUserId != null && !card.boundUserId.equals(user.id)) {
            r.fail(409, "该卡已被其他用户绑定");
            return;
        }
        Card current = boundCardOf(user);
        if (current != null && current != card) {
            r.fail(409, "您已绑定一张卡，请先解绑");
            return;
        }
        if (current == null) {
            card.boundUserId = user.id;
            card.bindDate = time();
        }
        if (how.equals("bindCardByPhone")) {
            smsCodes.remove(value(f, "phone"));
        }
    }

    private void unbind(Map<String, String> f, Reply r) {
        User user = auth(f, r);
        Card card = user == null ? null : ownCard(user, value(f, "cardNo"), r);
        if (card != null) {
            card.boundUserId = null;
            card.bindDate = null;
        }
    }

    private void cardDetail(Map<String, String> f, Reply r) {
        Map<String, Object> myCard = new LinkedHashMap<>();
        r.resultData.put("myCard", myCard);
        User user = auth(f, r);
        Card card = user == null ? null : ownCard(user, value(f, "cardNo"), r);
        if (card != null) {
            myCard.put("cardType", card.cardType);
            myCard.put("cardStatus", card.cardStatus);
            myCard.put("cardStatusMesg", card.cardStatusMesg);
        }
    }

    private void balance(Map<String, String> f, Reply r) {
        User user = auth(f, r);
        if (user != null) {
            Card card = boundCardOf(user);
            r.resultData.put("balance", yuan(card == null ? 0 : card.balance));
        }
    }

    /** The records of the card on the day "start" (yyyy-MM-dd), newest first; none gives no list. */
    private void chargeDetails(Map<String, String> f, Reply r) {
        User user = auth(f, r);
        Card card = user == null ? null : ownCard(user, value(f, "card_no"), r);
        if (card == null) {
            return;
        }
        String day = value(f, "start");
        List<ChargeRecord> list = new ArrayList<>();
        for (ChargeRecord record : records) {
            if (record.cardNo.equals(card.cardNo) && record.charge_time.startsWith(day)) {
                list.add(record);
            }
        }
        Collections.sort(list, (a, b) -> b.charge_time.compareTo(a.charge_time));
        if (!list.isEmpty()) {
            r.resultData.put("chargeDetails", list);
        }
    }

    // ---------------------------------------------------------------- charge (apply, write, confirm)

    private void cardType(Map<String, String> f, Reply r) {
        Card card = cards.get(value(f, "CARDNO"));
        if (card == null) {
            r.fail(404, "卡片信息不存在");
            return;
        }
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("CARDNO", card.cardNo);
        model.put("CITYNO", card.cityNo);
        model.put("TDEVNO", terminal());
        model.put("DOTNO", "0001");
        model.put("DEVCount", String.valueOf(devCount));
        model.put("OPERATOR", "0001");
        r.resultData.put("cardTypeModel", model);
    }

    /** 4-character prefix and the 12-hex terminal id the client passes to the card (getTDEVNOShort). */
    private static String terminal() {
        return "0001" + "000000000001";
    }

    private void chargeApply(Map<String, String> f, Reply r) {
        User user = auth(f, r);
        Order order = user == null ? null : ownOrder(user, value(f, "orderNo"), r);
        if (order == null) {
            return;
        }
        if (!"1".equals(order.state)) {
            r.fail(400, "订单状态不允许充值");
            return;
        }
        if (!order.cardNo.equals(value(f, "CARDNO"))) {
            r.fail(400, "卡号与订单不符");
            return;
        }
        if (!String.valueOf(Long.parseLong(order.amount) * 100).equals(value(f, "FEE"))) {
            r.fail(400, "充值金额与订单不符");
            return;
        }
        Apply apply = applies.get(order.orderNo);
        if (apply == null || !apply.status.equals("applied")) {
            apply = new Apply();
            apply.orderNo = order.orderNo;
            apply.cardNo = order.cardNo;
            apply.devNo = terminal();
            apply.devCount = String.valueOf(++devCount);
            apply.serialNum = String.format(Locale.US, "%012d", nextId++);
            apply.tim = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
            apply.mac2 = mac2(apply, value(f, "FEE"), value(f, "Random"));
            apply.status = "applied";
            applies.put(order.orderNo, apply);
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("CardType", "");
        card.put("SerialNum", apply.serialNum);
        card.put("DEVNO", apply.devNo);
        card.put("DEVCount", apply.devCount);
        card.put("CARDNO", apply.cardNo);
        card.put("MAC2", apply.mac2);
        card.put("TIM", apply.tim);
        card.put("RFU1", "");
        card.put("MinFEE", "1");
        card.put("MaxFEE", "99900");
        card.put("CardFaceNum", apply.cardNo);
        card.put("STATUS", "0");
        card.put("ErrReaon", "");
        r.resultData.put("card", card);
    }

    /** The load MAC over the apply's data with this server's load key (no issuer key exists here). */
    private String mac2(Apply apply, String fee, String random) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(loadKey, "HmacSHA256"));
            byte[] out = mac.doFinal((apply.cardNo + fee + apply.devNo + apply.tim + random).getBytes("UTF-8"));
            return String.format("%02X%02X%02X%02X", out[0], out[1], out[2], out[3]);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idempotent per order: a repeat of a confirmed apply answers 200 without charging again. */
    private void chargeConfirm(Map<String, String> f, Reply r) {
        User user = auth(f, r);
        Order order = user == null ? null : ownOrder(user, value(f, "orderNo"), r);
        if (order == null) {
            return;
        }
        Apply apply = applies.get(order.orderNo);
        if (apply == null || !apply.serialNum.equals(value(f, "SerialNum"))) {
            r.fail(404, "充值申请不存在");
            return;
        }
        if (apply.status.equals("confirmed")) {
            return;
        }
        if (!apply.status.equals("applied")) {
            r.fail(400, "充值申请已撤销");
            return;
        }
        if (!"0".equals(value(f, "WriteSTATUS"))) {
            apply.status = "failed";
            return;
        }
        apply.status = "confirmed";
        Card card = cards.get(order.cardNo);
        long fee = Long.parseLong(order.amount) * 100;
        String bal = value(f, "BAL");
        card.balance = bal.matches("\\d+") ? Long.parseLong(bal) : card.balance + fee;
        order.state = "0";
        order.chargeTime = time();
        order.cardTradeChannel = value(f, "card_trade_channel");
        addChargeRecord(card.cardNo, yuan(fee), yuan(card.balance), order.chargeTime, "03", "14");
    }

    private void chargeCancel(Map<String, String> f, Reply r) {
        User user = auth(f, r);
        if (user == null) {
            return;
        }
        Apply apply = applies.get(value(f, "orderNo"));
        Order order = apply == null ? null : ownOrder(user, apply.orderNo, r);
        if (order == null) {
            if (r.status == 200) {
                r.fail(404, "充值申请不存在");
            }
            return;
        }
        if (apply.status.equals("confirmed")) {
            r.fail(400, "充值已完成，不能撤销");
            return;
        }
        apply.status = "cancelled";
    }

    // ---------------------------------------------------------------- orders

    private void orders(Map<String, String> f, Reply r) {
        User user = auth(f, r);
        if (user == null) {
            return;
        }
        String tradeType = value(f, "card_trade_type");
        List<Order> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            if (order.userId.equals(user.id) && (tradeType.isEmpty() || tradeType.equals(order.tradeType))) {
                list.add(order);
            }
        }
        r.resultData.put("orders", list);
    }

    private void refund(Map<String, String> f, Reply r) {
        User user = auth(f, r);
        Order order = user == null ? null : ownOrder(user, value(f, "orderNo"), r);
        if (order == null) {
            return;
        }
        if (!"1".equals(order.state)) {
            r.fail(400, "该订单不能申请退款");
            return;
        }
        order.state = "2";
    }

    // ---------------------------------------------------------------- suggestions

    private void createRecommend(Map<String, String> f, Reply r) {
        User user = auth(f, r);
        if (user == null) {
            return;
        }
        String text = value(f, "reply_content").trim();
        if (text.isEmpty()) {
            r.fail(400, "内容不能为空");
            return;
        }
        Recommend thread = newRecommend(String.valueOf(nextId++), user.id, displayName(user), user.phone, text);
        thread.isFirstCommet = "1";
        recommends.add(thread);
    }

    private Recommend newRecommend(String threadId, String userId, String userName, String phone, String text) {
        Recommend recommend = new Recommend();
        recommend.replyId = threadId;
        recommend.userId = userId;
        recommend.userName = userName;
        recommend.userPhone = phone;
        recommend.commentText = text;
        recommend.createTime = time();
        recommend.commentType = "0";
        recommend.isTransfer = "0";
        recommend.delflag = "0";
        return recommend;
    }

    private void recommendList(Map<String, String> f, Reply r) {
        User user = auth(f, r);
        if (user == null) {
            return;
        }
        List<Recommend> list = new ArrayList<>();
        for (int i = recommends.size() - 1; i >= 0; i--) {
            Recommend recommend = recommends.get(i);
            if ("1".equals(recommend.isFirstCommet) && "0".equals(recommend.delflag) && user.id.equals(recommend.userId)) {
                list.add(recommend);
            }
        }
        r.resultData.put("recommendList", page(list, value(f, "page_no"), value(f, "page_size"), 30));
    }

    private Recommend ownThread(User user, String threadId, Reply r) {
        for (Recommend recommend : recommends) {
            if ("1".equals(recommend.isFirstCommet) && recommend.replyId.equals(threadId) && "0".equals(recommend.delflag)) {
                if (!user.id.equals(recommend.userId)) {
                    break;
                }
                return recommend;
            }
        }
        r.fail(404, "该反馈不存在");
        return null;
    }

    private void deleteRecommend(Map<String, String> f, Reply r) {
        User user = auth(f, r);
        Recommend thread = user == null ? null : ownThread(user, value(f, "recommend_id"), r);
        if (thread != null) {
            thread.delflag = "1";
        }
    }

    private void replyList(Map<String, String> f, Reply r) {
        User user = auth(f, r);
        Recommend thread = user == null ? null : ownThread(user, value(f, "recommend_id"), r);
        if (thread == null) {
            r.resultData.put("recommendReplyList", new ArrayList<Recommend>());
            return;
        }
        List<Recommend> list = new ArrayList<>();
        for (Recommend recommend : recommends) {
            if (!"1".equals(recommend.isFirstCommet) && recommend.replyId.equals(thread.replyId)) {
                list.add(recommend);
            }
        }
        r.resultData.put("recommendReplyList", page(list, value(f, "page_no"), value(f, "page_size"), 30));
    }

    private void reply(Map<String, String> f, Reply r) {
        User user = auth(f, r);
        Recommend thread = user == null ? null : ownThread(user, value(f, "recommend_id"), r);
        if (thread == null) {
            return;
        }
        String text = value(f, "content").trim();
        if (text.isEmpty()) {
            r.fail(400, "回复内容不能为空");
            return;
        }
        Recommend reply = newRecommend(thread.replyId, user.id, displayName(user), user.phone, text);
        reply.isFirstCommet = "0";
        recommends.add(reply);
    }

    // ---------------------------------------------------------------- lists, version

    /** Filtered by branchType.id and branchArea.id ("" = all); pages of 4 unless pageSize says otherwise. */
    private void branchList(Map<String, String> f, Reply r) {
        String typeId = value(f, "branchType.id");
        String areaId = value(f, "branchArea.id");
        List<Branch> list = new ArrayList<>();
        for (Branch branch : branches) {
            if ((typeId.isEmpty() || typeId.equals(branch.typeId)) && (areaId.isEmpty() || areaId.equals(branch.areaId))) {
                list.add(branch);
            }
        }
        int size = number(value(f, "pageSize"), 4);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("totalPage", (list.size() + size - 1) / size);
        info.put("list", page(list, value(f, "pageNo"), value(f, "pageSize"), 4));
        r.resultData.put("info_list", info);
    }

    private void productList(Map<String, String> f, Reply r) {
        String type = value(f, "type");
        List<Product> list = new ArrayList<>();
        for (Product product : products) {
            if (type.isEmpty() || type.equals(product.type)) {
                list.add(product);
            }
        }
        int size = number(value(f, "page_size"), 15);
        Map<String, Object> center = new LinkedHashMap<>();
        center.put("totalPage", (list.size() + size - 1) / size);
        center.put("count", String.valueOf(list.size()));
        center.put("list", page(list, value(f, "page_no"), value(f, "page_size"), 15));
        r.resultData.put("product_center", center);
    }

    private void version(Reply r) {
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("versionMesg", versionMesg);
        version.put("versonNo", versonNo);
        version.put("versonName", versonName);
        version.put("compatibleNo", compatibleNo);
        r.resultData.put("currentVersion", version);
    }

    private synchronized byte[] apk() throws IOException {
        if (apk != null) {
            return apk;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(("com.seltarel.ecard " + versonNo + " " + versonName + "\n").getBytes("UTF-8"));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- avatar

    private void uploadHead(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        String fileType = "application/octet-stream";
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at >= 0) {
            byte[] delimiter = ("--" + type.substring(at + 9).trim()).getBytes("ISO-8859-1");
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int partStart = start + delimiter.length;
                if (partStart + 2 <= body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                    break;
                }
                int next = indexOf(body, delimiter, partStart);
                if (next < 0) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), partStart);
                if (headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, partStart, headEnd - partStart, "UTF-8");
                int contentEnd = next;
                if (contentEnd >= 2 && body[contentEnd - 2] == '\r' && body[contentEnd - 1] == '\n') {
                    contentEnd -= 2;
                }
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, contentEnd));
                String name = headerParam(head, "name");
                if (head.contains("filename=")) {
                    file = content;
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase(Locale.US).startsWith("content-type:")) {
                            fileType = line.substring(13).trim();
                        }
                    }
                } else if (name != null) {
                    fields.put(name, new String(content, "UTF-8"));
                }
                start = next;
            }
        }
        Reply reply = new Reply();
        synchronized (this) {
            List<Map<String, String>> list = received.get("uploadHead");
            if (list == null) {
                list = new ArrayList<>();
                received.put("uploadHead", list);
            }
            list.add(fields);
            User user = auth(fields, reply);
            if (user != null && file == null) {
                reply.fail(400, "没有上传文件");
            } else if (user != null) {
                avatars.put(user.id, file);
                avatarTypes.put(user.id, fileType);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", reply.status);
        out.put("errorMesg", reply.errorMesg);
        out.put("resultData", reply.resultData);
        send(exchange, 200, "application/json; charset=UTF-8", gson.toJson(out).getBytes("UTF-8"));
    }

    private void nickHead(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        byte[] image;
        String type;
        synchronized (this) {
            String userId = tokens.get(value(query, "tokenId"));
            image = userId == null ? null : avatars.get(userId);
            type = userId == null ? null : avatarTypes.get(userId);
        }
        if (image == null) {
            html(exchange, 404, "没有头像", "");
        } else {
            send(exchange, 200, type, image);
        }
    }

    // ---------------------------------------------------------------- feeds and pages

    private void web(HttpExchange exchange, String name) throws IOException {
        if (feeds.containsKey(name)) {
            send(exchange, 200, "text/xml; charset=UTF-8", feedXml(name).getBytes("UTF-8"));
            return;
        }
        if (name.startsWith("img/") && name.endsWith(".png")) {
            send(exchange, 200, "image/png", image(name));
            return;
        }
        if (name.startsWith("news/")) {
            String[] key = name.substring(5).split("-");
            List<FeedItem> items = key.length == 2 ? feeds.get(key[0]) : null;
            int index = key.length == 2 ? number(key[1], 0) - 1 : -1;
            if (items != null && index >= 0 && index < items.size()) {
                FeedItem item = items.get(index);
                html(exchange, 200, item.name, item.createDate + "\n" + item.body);
                return;
            }
        }
        if (name.startsWith("products/")) {
            for (Product product : products) {
                if (product.url.endsWith("/" + name)) {
                    html(exchange, 200, product.name, product.description + "\n价格：¥" + product.bottom_price);
                    return;
                }
            }
        }
        if (name.startsWith("map/")) {
            int index = number(name.substring(4), 0) - 1;
            if (index >= 0 && index < branches.size()) {
                Branch branch = branches.get(index);
                html(exchange, 200, branch.branchName, branch.address + "\n电话：" + branch.servicePhone
                        + "\n营业时间：" + branch.serviceTime);
                return;
            }
        }
        switch (name) {
            case "usemethod":
                html(exchange, 200, "使用方法", "乘车时将卡片贴近刷卡区，听到提示音即完成扣费。");
                return;
            case "cardmethod":
                html(exchange, 200, "办卡方法", "携带本人有效证件到任一售卡网点即可办理。");
                return;
            case "airRecharge":
                html(exchange, 200, "空中充值", "在客户端下单支付后，将卡片贴近手机NFC区域完成写卡。");
                return;
            case "branches":
                StringBuilder text = new StringBuilder();
                for (Branch branch : branches) {
                    text.append(branch.branchName).append("：").append(branch.address).append('\n');
                }
                html(exchange, 200, "服务网点", text.toString());
                return;
            default:
                html(exchange, 404, "页面不存在", name);
        }
    }

    /** Rows as &lt;list&gt; elements (homepage: &lt;item&gt; with image and url) under a root of another name. */
    private String feedXml(String name) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<data>\n");
        List<FeedItem> items = feeds.get(name);
        synchronized (items) {
            for (FeedItem item : items) {
                if (name.equals("homepage")) {
                    xml.append("<item><image>").append(escape(item.image)).append("</image><url>")
                            .append(escape(item.url)).append("</url></item>\n");
                } else {
                    xml.append("<list><name>").append(escape(item.name)).append("</name><createDate>")
                            .append(escape(item.createDate)).append("</createDate><url>").append(escape(item.url))
                            .append("</url></list>\n");
                }
            }
        }
        return xml.append("</data>\n").toString();
    }

    /** A plain PNG, its colour drawn from the name. */
    private synchronized byte[] image(String name) throws IOException {
        byte[] bytes = images.get(name);
        if (bytes == null) {
            int colour = 0x404040 | (name.hashCode() & 0xbfbfbf);
            BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 32; y++) {
                for (int x = 0; x < 64; x++) {
                    image.setRGB(x, y, y < 4 || y > 27 ? 0xffffff : colour);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            bytes = out.toByteArray();
            images.put(name, bytes);
        }
        return bytes;
    }

    private static void html(HttpExchange exchange, int code, String title, String text) throws IOException {
        StringBuilder body = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>")
                .append(escape(title)).append("</title></head>\n<body><h1>").append(escape(title)).append("</h1>\n");
        for (String line : text.split("\n")) {
            if (!line.isEmpty()) {
                body.append("<p>").append(escape(line)).append("</p>\n");
            }
        }
        body.append("</body></html>\n");
        send(exchange, code, "text/html; charset=UTF-8", body.toString().getBytes("UTF-8"));
    }

    // ---------------------------------------------------------------- helpers

    private User auth(Map<String, String> f, Reply r) {
        String userId = tokens.get(value(f, "tokenId"));
        User user = userId == null ? null : users.get(userId);
        if (user == null) {
            r.fail(402, "登录已失效，请重新登陆");
        }
        return user;
    }

    /** By phone, by login name or nickname, or by user id / identity number; the first non-empty key decides. */
    private User findBy(String phone, String loginName, String loginId) {
        for (User user : users.values()) {
            if (phone != null && !phone.isEmpty() && phone.equals(user.phone)) {
                return user;
            }
            if (loginName != null && !loginName.isEmpty() && (loginName.equals(user.login_name) || loginName.equals(user.name))) {
                return user;
            }
            if (loginId != null && !loginId.isEmpty() && (loginId.equals(user.id) || loginId.equalsIgnoreCase(String.valueOf(user.identity)))) {
                return user;
            }
        }
        return null;
    }

    private Card boundCardOf(User user) {
        for (Card card : cards.values()) {
            if (user.id.equals(card.boundUserId)) {
                return card;
            }
        }
        return null;
    }

    private Card ownCard(User user, String cardNo, Reply r) {
        Card card = cards.get(cardNo);
        if (card == null || !user.id.equals(card.boundUserId)) {
            r.fail(403, "该卡未绑定到当前账户");
            return null;
        }
        return card;
    }

    private Order ownOrder(User user, String orderNo, Reply r) {
        for (Order order : orders) {
            if (order.orderNo.equals(orderNo) && order.userId.equals(user.id)) {
                return order;
            }
        }
        r.fail(404, "订单不存在");
        return null;
    }

    private boolean checkCode(String phone, String code, Reply r) {
        String[] sent = smsCodes.get(phone);
        if (sent == null || Long.parseLong(sent[1]) < System.currentTimeMillis()) {
            r.fail(400, "请先获取验证码");
            return false;
        }
        if (!sent[0].equals(code)) {
            r.fail(400, "验证码错误");
            return false;
        }
        return true;
    }

    private boolean checkPassword(User user, Map<String, String> f, Reply r) {
        String password = password(f, "password", r);
        if (password == null) {
            return false;
        }
        if (!user.passwordHash.equals(ServerCrypto.sha256(password))) {
            r.fail(400, "密码错误");
            return false;
        }
        return true;
    }

    /** The plain password: RSA-decrypted when encypt is "1", else as sent; null (reply set) when it won't decrypt. */
    private String password(Map<String, String> f, String key, Reply r) {
        String value = value(f, key);
        if (!"1".equals(f.get("encypt"))) {
            return value;
        }
        try {
            return ServerCrypto.decryptPassword(value);
        } catch (Exception e) {
            r.fail(400, "密码解密失败，请重试");
            return null;
        }
    }

    private void dropTokens(User user) {
        Iterator<Map.Entry<String, String>> it = tokens.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().equals(user.id)) {
                it.remove();
            }
        }
    }

    private static String displayName(User user) {
        return user.name == null || user.name.isEmpty() ? user.phone : user.name;
    }

    private static <T> List<T> page(List<T> list, String pageNo, String pageSize, int defaultSize) {
        int size = number(pageSize, defaultSize);
        int from = (number(pageNo, 1) - 1) * size;
        if (from < 0 || from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static int number(String text, int fallback) {
        try {
            int n = Integer.parseInt(text.trim());
            return n > 0 ? n : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String yuan(long cents) {
        return String.format(Locale.US, "%s%d.%02d", cents < 0 ? "-" : "", Math.abs(cents) / 100, Math.abs(cents) % 100);
    }

    private static String time() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String value(Map<String, String> f, String key) {
        String value = f.get(key);
        return value == null ? "" : value;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) {
            return form;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static String headerParam(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        int end = head.indexOf('"', start);
        return end < 0 ? null : head.substring(start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
