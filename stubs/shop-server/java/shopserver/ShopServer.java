// Stand-in for the shop's two SOAP web services (unloginingUserService and loginedUserService) and its
// picture host, used by the tests and the start command. Its data is read from /shopserver/shop-data.json.
// The services answer only over HTTPS, through a CONNECT tunnel (securePort()), with a certificate for the
// service hosts that the JDK's keytool makes once per run (see keyStore()); the pictures only over plain HTTP.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * start() parses the JSON into Data, and the constructor completes each stored order from its
 * goods and account. It then binds an HTTP server for pictures, an HTTPS server for the two SOAP
 * paths, and a loopback socket whose CONNECT requests are piped byte for byte to the HTTPS port. A
 * SOAP POST is parsed for its operation element in NS and its arg0 text, and that JSON's data
 * member becomes the parameters of run(). The answer is a ResultObject JSON string inside a return
 * element, with Failure codes 1001, 1002 and 1003 for bad input, a missing login or an order that
 * cannot be cancelled. Unreadable requests, operations outside a path's set and runtime errors
 * come back as HTTP 500 SOAP faults. run() and orders() hold the server's lock, so saved orders,
 * their ids and order numbers, and cancellations are not interleaved.
 */
public class ShopServer {
	// Order status: 0 unpaid, 1 paid, 2 cancelled, 3 completed, 4 refunded, 5 shipped.
	public static final String KEY_STORE_PASSWORD = "shop-server";
	private static final int UNPAID = 0, CANCELLED = 2;
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/", NS = "http://services.web.shop.example/";
	private static final Set<String> UNLOGINED_OPS = Set.of("adList", "getGoodsInfo", "getOrderGoodsComments", "getKuaiDi100Data", "clientCallBackUrl");
	private static final Set<String> LOGINED_OPS = Set.of("saveOrder", "getOrderList", "getOrderDetail", "cancelOrder");
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Comparator<Order> NEWEST_FIRST = Comparator.comparingLong((Order o) -> o.addTime)
			.thenComparingLong(o -> Long.parseLong(o.id)).reversed();

	static {
		System.setProperty("java.awt.headless", "true");
	}

	public static class Order {
		public String id, orderSn, token, goodsId, goodsName, goodsThumb, goodsProperty, amount;
		public int num, status;
		public long addTime;
		public String shippingId, shippingCode, shippingName, invoiceNo;
		public String consignee, mobile, address, provinceCn, cityCn, regionCn;
	}

	static class Account {
		String consignee, mobile, provinceCn, cityCn, regionCn, address;
	}

	static class Group {
		int id;
		String name;
		Map<String, String> values;
	}

	static class Comment {
		String user, content, time, reply;
		int grade;
	}

	static class Goods {
		String id, name, brief;
		BigDecimal price, marketPrice, shippingFee;
		int stock, catId;
		List<String> pictures;
		List<Group> props;
		Map<String, String> variants;
		List<Comment> comments;
	}

	static class Ad {
		int id, type, goodsId, sort;
		String picUrl, url;
	}

	static class Trace {
		String time, location, context;
	}

	static class Data {
		String notifyUrl;
		Map<String, Account> accounts;
		List<Goods> goods;
		List<Ad> ads;
		List<Order> orders;
		Map<String, Map<String, List<Trace>>> traces;
	}

	static class Failure extends Exception {
		final String code;
		final Object data;

		Failure(String code, String msg, Object data) {
			super(msg);
			this.code = code;
			this.data = data;
		}
	}

	private final Data data;
	private final HttpServer server;
	private final HttpsServer secure;
	private final ServerSocket tunnel;
	private final ExecutorService pool;
	private int orderSeq;

	private ShopServer(Data data) throws IOException {
		this.data = data;
		for (Order o : data.orders) {
			Goods g = goodsOf(o.goodsId);
			if (g == null) {
				throw new IOException("order " + o.id + " names unknown goods " + o.goodsId);
			}
			fillGoods(o, g);
			fillAddress(o, data.accounts.get(o.token));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "shop-server");
			t.setDaemon(true);
			return t;
		});
		secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		// the services only over HTTPS, the pictures only over plain HTTP
		secure.createContext("/services/unloginingUserService", ex -> soap(ex, UNLOGINED_OPS));
		secure.createContext("/services/loginedUserService", ex -> soap(ex, LOGINED_OPS));
		server.createContext("/pic/", this::picture);
		for (HttpServer s : new HttpServer[] {server, secure}) {
			s.setExecutor(pool);
			s.createContext("/", ex -> send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)));
			s.start();
		}
		tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		pool.execute(this::tunnel);
	}

	/** A PKCS12 key store, password KEY_STORE_PASSWORD, whose key's certificate names the two service hosts. */
	public static synchronized File keyStore() throws IOException {
		File file = new File(System.getProperty("java.io.tmpdir"), "shop-server-" + ProcessHandle.current().pid() + ".p12");
		if (!file.exists()) {
			file.deleteOnExit();
			Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
					"-keyalg", "RSA", "-keysize", "2048", "-alias", "shop", "-dname", "CN=api.shop.example",
					"-ext", "SAN=dns:api.shop.example,dns:pd.api.shop.example", "-validity", "3650", "-storetype", "PKCS12",
					"-keystore", file.getPath(), "-storepass", KEY_STORE_PASSWORD).inheritIO().start();
			try {
				if (p.waitFor() != 0) {
					throw new IOException("keytool failed");
				}
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		}
		return file;
	}

	private static SSLContext sslContext() throws IOException {
		try (InputStream in = new FileInputStream(keyStore())) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in, KEY_STORE_PASSWORD.toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, KEY_STORE_PASSWORD.toCharArray());
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			return ctx;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** Answers each proxy CONNECT, whatever its host, by joining the client to the HTTPS server. */
	private void tunnel() {
		while (!tunnel.isClosed()) {
			try {
				Socket client = tunnel.accept();
				pool.execute(() -> connect(client));
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void connect(Socket client) {
		try (Socket c = client; Socket target = new Socket(InetAddress.getLoopbackAddress(), secure.getAddress().getPort())) {
			InputStream in = c.getInputStream();
			// the request head ends with an empty line
			for (int seen = 0, b; seen < 4; seen = b == "\r\n\r\n".charAt(seen) ? seen + 1 : b == '\r' ? 1 : 0) {
				if ((b = in.read()) < 0) {
					return;
				}
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			pool.execute(() -> copy(target, c));
			copy(c, target);
		} catch (IOException e) {
			// the client or the server hung up
		}
	}

	private static void copy(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				out.flush();
			}
			to.shutdownOutput();
		} catch (IOException e) {
			// the other side hung up
		}
	}

	public static ShopServer start() throws IOException {
		try (InputStream in = ShopServer.class.getResourceAsStream("/shopserver/shop-data.json")) {
			if (in == null) {
				throw new IOException("/shopserver/shop-data.json is not on the class path");
			}
			return new ShopServer(GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class));
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The port of the proxy that tunnels HTTPS requests to the services. */
	public int securePort() {
		return tunnel.getLocalPort();
	}

	public void stop() {
		server.stop(0);
		secure.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
			// already closed
		}
		pool.shutdownNow();
	}

	public synchronized List<Order> orders(String token) {
		List<Order> list = new ArrayList<>();
		for (Order o : data.orders) {
			if (o.token.equals(token)) {
				list.add(o);
			}
		}
		list.sort(NEWEST_FIRST);
		return list;
	}

	private void soap(HttpExchange ex, Set<String> ops) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			send(ex, 405, "text/plain", "SOAP requests are POSTed".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String op, arg = null;
		try (InputStream in = ex.getRequestBody()) {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element env = f.newDocumentBuilder().parse(in).getDocumentElement();
			Element call = child(child(env, ENV, "Body"), NS, null);
			op = call.getLocalName();
			Element a = child(call, null, "arg0");
			if (a != null) {
				arg = a.getTextContent();
			}
		} catch (Exception e) {
			fault(ex, "Unreadable SOAP request: " + e.getMessage());
			return;
		}
		if (!ops.contains(op)) {
			fault(ex, "Unknown operation " + op + " on " + ex.getRequestURI().getPath());
			return;
		}
		String ret;
		try {
			ret = "clientCallBackUrl".equals(op) ? data.notifyUrl : answer(op, arg);
		} catch (RuntimeException e) {
			fault(ex, "Server error: " + e);
			return;
		}
		send(ex, 200, "text/xml;charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body><ns2:" + op + "Response xmlns:ns2=\"" + NS + "\"><return>" + xml(ret) + "</return></ns2:" + op
				+ "Response></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
	}

	/** The first child element of parent with that namespace (any when null) and local name (any when null). */
	private static Element child(Element parent, String ns, String name) {
		if (parent == null) {
			throw new IllegalArgumentException("no SOAP Body");
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (ns == null || ns.equals(n.getNamespaceURI())) && (name == null || name.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		if (name == null) {
			throw new IllegalArgumentException("no operation element in namespace " + ns);
		}
		return null;
	}

	private void fault(HttpExchange ex, String msg) throws IOException {
		send(ex, 500, "text/xml;charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + xml(msg)
				+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (var out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The ResultObject JSON for one operation; its data member is the JSON text of the answer. */
	private String answer(String op, String arg) {
		Map<String, Object> res = new LinkedHashMap<>();
		try {
			JsonObject p = new JsonObject();
			if (arg != null && !arg.isBlank()) {
				JsonElement d;
				try {
					d = JsonParser.parseString(arg).getAsJsonObject().get("data");
				} catch (RuntimeException e) {
					throw new Failure("1001", "请求数据不是有效的JSON", null);
				}
				if (d != null && d.isJsonObject()) {
					p = d.getAsJsonObject();
				}
			}
			Object out;
			synchronized (this) {
				out = run(op, p);
			}
			res.put("status", true);
			res.put("code", "0000");
			res.put("msg", "成功");
			res.put("data", GSON.toJson(out));
			res.put("result", true);
		} catch (Failure f) {
			res.put("status", false);
			res.put("code", f.code);
			res.put("msg", f.getMessage());
			res.put("data", f.data == null ? null : GSON.toJson(f.data));
			res.put("result", false);
		}
		return GSON.toJson(res);
	}

	private Object run(String op, JsonObject p) throws Failure {
		switch (op) {
		case "adList":
			List<Ad> ads = new ArrayList<>(data.ads);
			ads.sort(Comparator.comparingInt(a -> a.sort));
			return ads;
		case "getGoodsInfo":
			return goodsInfo(known(goodsOf(param(p, "id"))));
		case "getOrderGoodsComments":
			return comments(known(goodsOf(param(p, "id"))), number(p, "page"), number(p, "pageSize"));
		case "getKuaiDi100Data":
			return trace(param(p, "type"), param(p, "postid"));
		case "saveOrder":
			return saveOrder(account(p), p);
		case "getOrderList":
			List<Map<String, Object>> list = new ArrayList<>();
			for (Order o : orders(tokenOf(p))) {
				list.add(summary(o));
			}
			return list;
		case "getOrderDetail":
			return detail(order(p, true));
		default:
			return cancel(p);
		}
	}

	private static String param(JsonObject p, String name) throws Failure {
		JsonElement e = p.get(name);
		if (e == null || !e.isJsonPrimitive() || e.getAsString().isEmpty()) {
			throw new Failure("1001", "缺少参数 " + name, null);
		}
		return e.getAsString();
	}

	private static int number(JsonObject p, String name) throws Failure {
		try {
			int n = Integer.parseInt(param(p, name).trim());
			if (n > 0) {
				return n;
			}
		} catch (NumberFormatException e) {
		}
		throw new Failure("1001", "参数 " + name + " 须为正整数", null);
	}

	private String tokenOf(JsonObject p) throws Failure {
		JsonElement e = p.get("tokenId");
		if (e == null || !e.isJsonPrimitive() || e.getAsString().isEmpty()) {
			throw new Failure("1002", "用户未登录", null);
		}
		if (!data.accounts.containsKey(e.getAsString())) {
			throw new Failure("1002", "登录已失效，请重新登录", null);
		}
		return e.getAsString();
	}

	private Account account(JsonObject p) throws Failure {
		return data.accounts.get(tokenOf(p));
	}

	/** The goods with that id, or whose variants include that id; null when none. */
	private Goods goodsOf(String id) {
		for (Goods g : data.goods) {
			if (g.id.equals(id) || g.variants.containsKey(id)) {
				return g;
			}
		}
		return null;
	}

	private static Goods known(Goods g) throws Failure {
		if (g == null) {
			throw new Failure("1001", "商品不存在", null);
		}
		return g;
	}

	private Map<String, Object> goodsInfo(Goods g) {
		List<Map<String, Object>> gallery = new ArrayList<>();
		for (int i = 0; i < g.pictures.size(); i++) {
			String url = g.pictures.get(i);
			gallery.add(map("id", Integer.parseInt(g.id) * 10 + i + 1, "goodsId", Integer.parseInt(g.id), "imgUrl", url,
					"imgOriginal", url, "thumbUrl", url));
		}
		Map<String, Object> model = map("goodsClassify", 0, "goodsNumber", g.stock, "shopPrice", g.price, "marketPrice", g.marketPrice,
				"goodsName", g.name, "catId", g.catId, "goodsSn", "SP" + g.id, "goodsImg", g.pictures.get(0), "goodsBrief", g.brief,
				"promotePrice", 0, "countdownBuytime", 0, "goodsGallerys", gallery);
		Map<String, Object> props = new LinkedHashMap<>();
		for (Group gr : g.props) {
			List<Map<String, Object>> values = new ArrayList<>();
			for (Map.Entry<String, String> v : gr.values.entrySet()) {
				values.add(map("id", Integer.parseInt(v.getKey()), "propertyName", v.getValue(), "parentId", gr.id));
			}
			props.put(gr.name, values);
		}
		return map("model", model, "shippingFee", g.shippingFee, "showMarketprice", g.marketPrice.compareTo(g.price) > 0 ? 1 : 0,
				"goodsProperties", props, "goodsToProperties", g.variants);
	}

	/** rank is the mean grade (1 to 5 stars) on the 0 to 100 scale of the detail page's rating bar. */
	private static Map<String, Object> comments(Goods g, int page, int pageSize) {
		int total = g.comments.size(), sum = 0;
		List<Map<String, Object>> list = new ArrayList<>();
		for (int i = 0; i < total; i++) {
			Comment c = g.comments.get(i);
			sum += c.grade;
			if (i >= (page - 1) * (long) pageSize && i < page * (long) pageSize) {
				list.add(map("ID", Integer.parseInt(g.id) * 1000 + i + 1, "grade", String.valueOf(c.grade), "userName", c.user,
						"content", c.content, "createTime", c.time, "reply", c.reply));
			}
		}
		BigDecimal mean = total == 0 ? BigDecimal.ZERO : BigDecimal.valueOf(sum).divide(BigDecimal.valueOf(total), 1, RoundingMode.HALF_UP);
		long rank = total == 0 ? 0 : Math.round(sum * 20.0 / total);
		String pager = GSON.toJson(map("page", page, "pageSize", pageSize, "totalNum", total, "totalPage", (total + pageSize - 1) / pageSize));
		return map("rank", String.valueOf(rank), "grade", mean.toPlainString(), "pager", pager, "list", list);
	}

	private List<Map<String, Object>> trace(String type, String postid) throws Failure {
		Map<String, List<Trace>> carrier = data.traces.get(type);
		List<Trace> steps = carrier == null ? null : carrier.get(postid);
		if (steps == null) {
			throw new Failure("1001", "查无此快递单号的物流信息", null);
		}
		List<Trace> sorted = new ArrayList<>(steps);
		sorted.sort(Comparator.comparing((Trace t) -> t.time).reversed());
		List<Map<String, Object>> list = new ArrayList<>();
		for (Trace t : sorted) {
			list.add(map("location", t.location, "context", t.context, "ftime", t.time, "time", t.time));
		}
		return list;
	}

	private Map<String, Object> saveOrder(Account acc, JsonObject p) throws Failure {
		String goodsId = param(p, "goodsId");
		Goods g = known(goodsOf(goodsId));
		int num = number(p, "num");
		Order o = new Order();
		long max = 0;
		for (Order x : data.orders) {
			max = Math.max(max, Long.parseLong(x.id));
		}
		ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Asia/Shanghai"));
		o.id = String.valueOf(max + 1);
		o.orderSn = now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", ++orderSeq % 10000);
		o.token = tokenOf(p);
		o.goodsId = goodsId;
		o.num = num;
		o.status = UNPAID;
		o.addTime = now.toEpochSecond();
		JsonElement ship = p.get("shippingId");
		o.shippingId = ship != null && ship.isJsonPrimitive() ? ship.getAsString() : null;
		fillGoods(o, g);
		fillAddress(o, acc);
		data.orders.add(o);
		return map("dataId", o.id, "orderAmount", new BigDecimal(o.amount).movePointRight(2).intValueExact(), "orderTime", o.addTime,
				"orderSn", o.orderSn, "status", String.valueOf(o.status));
	}

	/** The goods' name, first picture, the variant's properties as "name=value&name=value" and price x num. */
	private static void fillGoods(Order o, Goods g) {
		o.goodsName = g.name;
		o.goodsThumb = g.pictures.get(0);
		List<String> chosen = new ArrayList<>();
		String ids = g.variants.get(o.goodsId);
		for (String id : ids == null ? new String[0] : ids.split(",")) {
			for (Group gr : g.props) {
				if (gr.values.containsKey(id)) {
					chosen.add(gr.name + "=" + gr.values.get(id));
				}
			}
		}
		o.goodsProperty = String.join("&", chosen);
		o.amount = g.price.multiply(BigDecimal.valueOf(o.num)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static void fillAddress(Order o, Account a) {
		if (o.consignee == null && a != null) {
			o.consignee = a.consignee;
			o.mobile = a.mobile;
			o.address = a.address;
			o.provinceCn = a.provinceCn;
			o.cityCn = a.cityCn;
			o.regionCn = a.regionCn;
		}
	}

	/** That token's order by order number (bySn) or by the server's own id. */
	private Order order(JsonObject p, boolean bySn) throws Failure {
		String token = tokenOf(p), id = param(p, "orderId");
		for (Order o : data.orders) {
			if (o.token.equals(token) && id.equals(bySn ? o.orderSn : o.id)) {
				return o;
			}
		}
		throw new Failure("1001", "订单不存在", null);
	}

	private static Map<String, Object> summary(Order o) {
		return map("id", o.orderSn, "goodsName", o.goodsName, "goodsThumb", o.goodsThumb, "addTime", String.valueOf(o.addTime),
				"orderStatus", String.valueOf(o.status), "goodsAmount", o.amount);
	}

	private static Map<String, Object> detail(Order o) {
		return map("id", o.id, "orderSn", o.orderSn, "orderStatus", String.valueOf(o.status), "addTime", String.valueOf(o.addTime),
				"goodsAmount", o.amount, "goodsNum", String.valueOf(o.num), "goodsName", o.goodsName, "goodsProperty", o.goodsProperty,
				"goodsImg", o.goodsThumb, "consignee", o.consignee, "mobile", o.mobile, "address", o.address, "provinceCn", o.provinceCn,
				"cityCn", o.cityCn, "regionCn", o.regionCn, "shippingId", o.shippingId, "shippingCode", o.shippingCode,
				"shippingName", o.shippingName, "invoiceNo", o.invoiceNo);
	}

	/** Only an unpaid order can be cancelled; every failure still carries {"result":"false"}, which the client reads. */
	private Map<String, Object> cancel(JsonObject p) throws Failure {
		Map<String, Object> no = map("result", "false");
		Order o;
		try {
			o = order(p, false);
		} catch (Failure f) {
			throw new Failure(f.code, f.getMessage(), no);
		}
		if (o.status != UNPAID) {
			throw new Failure("1003", "只有待付款的订单可以取消", no);
		}
		o.status = CANCELLED;
		return map("result", "true");
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** A solid placeholder PNG, coloured by the query's c=RRGGBB or else by the file name. */
	private void picture(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery();
		if (!path.endsWith(".png")) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		int rgb = 0x404040 | (path.hashCode() & 0x7f7f7f);
		for (String kv : query == null ? new String[0] : query.split("&")) {
			if (kv.matches("c=[0-9a-fA-F]{6}")) {
				rgb = Integer.parseInt(kv.substring(2), 16);
			}
		}
		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 400; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		send(ex, 200, "image/png", png.toByteArray());
	}
}
