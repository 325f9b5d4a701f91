/*
 * Stand-in for the store's web API host (api.themes.example, its staging and crash report hosts,
 * the Share upload API) and the companion app's web API, which can't be had. A small working
 * server in plain Java (com.sun.net.httpserver) on 127.0.0.1 that serves every endpoint
 * StoreApi, WebApiCall, ThemeDownloadTask and CocoppaApi call, computed from the data folder
 * beside this file (data/store.json, data/images, data/widgets): lists paged, sorted and
 * filtered by the request's fields, keyword search, details by id, likes counted, terminals
 * registered, purchases recorded, theme zips built in the layout BackupManager reads (config.json,
 * assets/icons, assets/wallpapers, assets/widgets/widgetN/zooperdump.zw), uploads stored and
 * served. State (likes, downloads, terminals, purchases, uploads) lives in memory.
 *
 * Start:  java -cp target/classes:<gson jar> jp.obtenor.app.ccpl.server.StoreServer
 *             [data dir, default stubs/jp/obtenor/app/ccpl/server/data] [port, default any free]
 *             [--maintenance END_TIME]     (answers every API call with status 98 until END_TIME)
 *         It prints the base URL, e.g. http://127.0.0.1:41234/ ; tests call StoreServer.start(dir).
 * Point the app at it with the one base-URL setting, the system property
 *         -Dccpl.api.url=http://127.0.0.1:41234/      (StoreApi.API_URL_PROPERTY)
 * Unset, the app keeps its own URLs.
 */
package jp.obtenor.app.ccpl.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StoreServer implements HttpHandler {

	static final String[] STYLES = {"", "girly", "cool", "natural", "simple", "hand drawn", "fantasy", "cute",
			"calm", "art", "pop"};
	static final String[] WIDGET_CATEGORIES = {"ccpl_widget_clock", "ccpl_widget_weather", "ccpl_widget_search",
			"ccpl_widget_battery"};

	/** One sellable item: a theme or one of its wallpapers, icons or widgets. */
	static class Item {
		String kind;
		long id;
		JsonObject theme;
		String key;

		Item(String kind, long id, JsonObject theme, String key) {
			this.kind = kind;
			this.id = id;
			this.theme = theme;
			this.key = key;
		}

		long themeId() {
			return theme.get("id").getAsLong();
		}
	}

	private final File dataDir;
	private final JsonObject data;
	private final List<Item> themes = new ArrayList<Item>();
	private final List<Item> wallpapers = new ArrayList<Item>();
	private final List<Item> icons = new ArrayList<Item>();
	private final List<Item> widgets = new ArrayList<Item>();
	private final Map<String, Set<Long>> likes = new HashMap<String, Set<Long>>();
	private final Map<String, Set<Long>> downloads = new HashMap<String, Set<Long>>();
	private final Map<String, Set<Long>> purchases = new HashMap<String, Set<Long>>();
	private final Map<String, Long> terminals = new HashMap<String, Long>();
	private final Map<String, Map<String, String>> terminalInfo = new HashMap<String, Map<String, String>>();
	private final List<String> crashes = new ArrayList<String>();
	private final List<byte[]> uploads = new ArrayList<byte[]>();
	private String maintenanceEndTime;
	private HttpServer server;
	private ExecutorService executor;
	private String url;

	StoreServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		InputStreamReader reader = new InputStreamReader(new FileInputStream(new File(dataDir, "store.json")), "UTF-8");
		try {
			data = new JsonParser().parse(reader).getAsJsonObject();
		} finally {
			reader.close();
		}
		for (JsonElement e : data.getAsJsonArray("themes")) {
			JsonObject t = e.getAsJsonObject();
			long id = t.get("id").getAsLong();
			themes.add(new Item("theme", id, t, null));
			wallpapers.add(new Item("wp", 1000 + id, t, null));
			JsonArray actions = t.getAsJsonArray("icons");
			for (int i = 0; i < actions.size(); i++) {
				icons.add(new Item("icon", id * 100 + i + 1, t, actions.get(i).getAsString()));
			}
			for (JsonElement c : t.getAsJsonArray("widgets")) {
				int index = Arrays.asList(WIDGET_CATEGORIES).indexOf(c.getAsString());
				widgets.add(new Item("widget", id * 10 + index + 1, t, c.getAsString()));
			}
		}
		if (data.has("maintenance_end_time") && !data.get("maintenance_end_time").isJsonNull()) {
			maintenanceEndTime = data.get("maintenance_end_time").getAsString();
		}
	}

	/** Starts a server on 127.0.0.1 (port 0: any free one) over the given data folder. */
	public static StoreServer start(File dataDir, int port) throws IOException {
		StoreServer s = new StoreServer(dataDir);
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		s.server.createContext("/", s);
		s.executor = Executors.newCachedThreadPool();
		s.server.setExecutor(s.executor);
		s.server.start();
		s.url = "http://127.0.0.1:" + s.server.getAddress().getPort() + "/";
		return s;
	}

	public static StoreServer start(File dataDir) throws IOException {
		return start(dataDir, 0);
	}

	/** The data folder shipped beside this class, seen from the project directory. */
	public static File defaultDataDir() {
		return new File(System.getProperty("user.dir"), "stubs/jp/obtenor/app/ccpl/server/data");
	}

	public String getUrl() {
		return url;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Maintenance until endTime (status 98 for every API call); null ends it. */
	public synchronized void setMaintenance(String endTime) {
		maintenanceEndTime = endTime;
	}

	public synchronized int getLikeCount(long themeId) {
		return likeCount(themeId);
	}

	public synchronized List<String> getCrashReports() {
		return new ArrayList<String>(crashes);
	}

	public synchronized Map<String, String> getTerminal(String uuid) {
		return terminalInfo.get(uuid);
	}

	public static void main(String[] args) throws Exception {
		File dir = defaultDataDir();
		int port = 0;
		String maintenance = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--maintenance")) {
				maintenance = args[++i];
			} else if (args[i].matches("\\d+")) {
				port = Integer.parseInt(args[i]);
			} else {
				dir = new File(args[i]);
			}
		}
		StoreServer s = start(dir, port);
		s.setMaintenance(maintenance);
		System.out.println(s.getUrl());
	}

	// ---- HTTP ----

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			if (ex.getRequestMethod().equals("GET")) {
				serveFile(ex, path);
				return;
			}
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, Object> params = type != null && type.startsWith("multipart/form-data")
					? multipart(body, type.substring(type.indexOf("boundary=") + 9)) : form(new String(body, "UTF-8"));
			JsonObject reply;
			synchronized (this) {
				reply = answer(path, params);
			}
			send(ex, 200, "application/json", new Gson().toJson(reply).getBytes("UTF-8"));
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	private JsonObject answer(String path, Map<String, Object> p) throws IOException {
		JsonObject reply = new JsonObject();
		if (maintenanceEndTime != null) {
			reply.addProperty("status", 98);
			reply.addProperty("result", "");
			reply.addProperty("end_time", maintenanceEndTime);
			return reply;
		}
		JsonElement result;
		try {
			result = path.startsWith("cocoppa/") ? companion(path.substring(8), p) : api(path, p);
		} catch (IllegalArgumentException e) {
			reply.addProperty("status", 1);
			reply.addProperty("result", e.getMessage());
			return reply;
		}
		if (result == null) {
			reply.addProperty("status", 97);
			reply.addProperty("result", "premium");
			return reply;
		}
		reply.addProperty("status", 0);
		reply.add("result", result);
		return reply;
	}

	private JsonElement api(String path, Map<String, Object> p) throws IOException {
		String uuid = str(p, "uuid");
		if (path.equals("Theme/List")) {
			return list("themes", themes, p);
		} else if (path.equals("Wallpaper/List")) {
			return list("wallpapers", wallpapers, p);
		} else if (path.equals("Icon/List")) {
			return list("icons", icons, p);
		} else if (path.equals("Widget/List")) {
			return list("widgets", widgets, p);
		} else if (path.equals("Theme/Detail")) {
			return themeDetail(find(themes, num(p, "theme_id")), uuid);
		} else if (path.equals("Wallpaper/Detail")) {
			return wallpaperDetail(find(wallpapers, num(p, "wallpaper_id")));
		} else if (path.equals("Icon/Detail")) {
			return iconDetail(find(icons, num(p, "icon_id")));
		} else if (path.equals("Widget/Detail")) {
			return widgetDetail(find(widgets, num(p, "widget_id")));
		} else if (path.equals("Banner")) {
			JsonObject o = new JsonObject();
			o.add("banners", banners(str(p, "banner_id")));
			return o;
		} else if (path.equals("Feature")) {
			return feature(p);
		} else if (path.equals("Like")) {
			Item theme = find(themes, num(p, "theme_id"));
			Set<Long> mine = set(likes, uuid);
			if (!mine.remove(theme.id)) {
				mine.add(theme.id);
			}
			JsonObject o = new JsonObject();
			o.addProperty("theme_id", theme.id);
			o.addProperty("liked", mine.contains(theme.id) ? 1 : 0);
			o.addProperty("total_likes", likeCount(theme.id));
			return o;
		} else if (path.equals("User/Info")) {
			JsonObject o = new JsonObject();
			o.addProperty("point", data.get("points").getAsInt());
			return o;
		} else if (path.equals("Purchase")) {
			Item theme = find(themes, num(p, "theme_id"));
			if (str(p, "order_id").isEmpty() || str(p, "signature").isEmpty()) {
				throw new IllegalArgumentException("no purchase record");
			}
			set(purchases, uuid).add(theme.id);
			JsonObject o = new JsonObject();
			o.addProperty("theme_id", theme.id);
			o.addProperty("order_id", str(p, "order_id"));
			return o;
		} else if (path.equals("Terminal")) {
			return terminal(uuid, p);
		} else if (path.equals("Exception/Crash")) {
			crashes.add(str(p, "stack_trace"));
			JsonObject o = new JsonObject();
			o.addProperty("count", crashes.size());
			return o;
		} else if (path.equals("Download")) {
			return download(uuid, p);
		} else if (path.equals("Ad/List")) {
			return adList(p);
		} else if (path.equals("Share/Upload")) {
			Object image = p.get("image");
			if (!(image instanceof byte[])) {
				throw new IllegalArgumentException("no image");
			}
			uploads.add((byte[]) image);
			JsonObject o = new JsonObject();
			o.addProperty("share_url", url + "share/" + uploads.size());
			o.addProperty("image_url", url + "uploads/" + uploads.size() + ".png");
			return o;
		}
		throw new IllegalArgumentException("unknown endpoint " + path);
	}

	// ---- lists ----

	private JsonObject list(String key, List<Item> all, Map<String, Object> p) {
		List<Item> items = filter(all, p);
		int limit = (int) num(p, "force_limit", num(p, "limit", 20));
		JsonObject o = page(key, items, (int) num(p, "page", 1), limit);
		if (!str(p, "banner_id").isEmpty() && num(p, "page", 1) <= 1) {
			o.add("banners", banners(str(p, "banner_id")));
		}
		return o;
	}

	private JsonObject page(String key, List<Item> items, int page, int limit) {
		page = Math.max(page, 1);
		int from = Math.min((page - 1) * limit, items.size());
		int to = Math.min(from + limit, items.size());
		JsonArray array = new JsonArray();
		for (Item item : items.subList(from, to)) {
			array.add(material(item));
		}
		JsonObject o = new JsonObject();
		o.add(key, array);
		o.addProperty("nextpage", to < items.size() ? 1 : 0);
		o.addProperty("total", items.size());
		return o;
	}

	private List<Item> filter(List<Item> all, Map<String, Object> p) {
		String uuid = str(p, "uuid");
		List<String> words = words(str(p, "keyword"));
		List<String> tags = words(str(p, "tag_name"));
		Set<Long> sameStyle = null;
		if (num(p, "same_style_id") > 0) {
			sameStyle = ids(findTheme(num(p, "same_style_id")), "styles");
		}
		List<Item> out = new ArrayList<Item>();
		for (Item item : all) {
			JsonObject t = item.theme;
			String text = (t.get("title").getAsString() + " " + join(t.getAsJsonArray("tags"))).toLowerCase();
			boolean ok = true;
			for (String w : words) {
				ok &= text.contains(w);
			}
			for (String tag : tags) {
				ok &= join(t.getAsJsonArray("tags")).toLowerCase().contains(tag);
			}
			ok &= num(p, "color_id") == 0 || ids(t, "colors").contains(num(p, "color_id"));
			ok &= num(p, "style_id") == 0 || ids(t, "styles").contains(num(p, "style_id"));
			ok &= sameStyle == null || !Collections.disjoint(sameStyle, ids(t, "styles"));
			ok &= str(p, "app_action").isEmpty() || str(p, "app_action").equals(item.key);
			ok &= str(p, "widget_category").isEmpty() || str(p, "widget_category").equals(item.key);
			ok &= !str(p, "is_premium").equals("1") || premium(t);
			ok &= !str(p, "exclude_premium").equals("1") || !premium(t);
			ok &= !str(p, "is_like").equals("1") || set(likes, uuid).contains(item.themeId());
			ok &= !str(p, "is_download").equals("1") || set(downloads, uuid).contains(item.themeId());
			ok &= str(p, "campaign").isEmpty() || t.has("campaign");
			if (ok) {
				out.add(item);
			}
		}
		final boolean byDate = str(p, "sort").equals("new") || str(p, "sort").equals("approved");
		final List<String> priority = Arrays.asList(str(p, "priority_theme_ids").split(","));
		Collections.sort(out, new Comparator<Item>() {
			@Override
			public int compare(Item a, Item b) {
				int pa = priority.indexOf(String.valueOf(a.themeId()));
				int pb = priority.indexOf(String.valueOf(b.themeId()));
				if (pa != pb) {
					return pa < 0 ? 1 : pb < 0 ? -1 : pa - pb;
				}
				int c = byDate ? b.theme.get("date").getAsString().compareTo(a.theme.get("date").getAsString())
						: Long.compare(score(b), score(a));
				return c != 0 ? c : Long.compare(a.id, b.id);
			}
		});
		return out;
	}

	private long score(Item item) {
		JsonObject t = item.theme;
		return t.get("downloads").getAsLong() + downloadCount(item.themeId()) + 5L * likeCount(item.themeId());
	}

	private JsonObject material(Item item) {
		JsonObject t = item.theme;
		JsonObject m = new JsonObject();
		m.addProperty("theme_id", item.themeId());
		m.addProperty("title", t.get("title").getAsString());
		String image = image(item);
		if (item.kind.equals("theme")) {
			m.addProperty("theme_image", image);
		} else if (item.kind.equals("wp")) {
			m.addProperty("wallpaper_id", item.id);
			m.addProperty("wallpaper_image", image);
		} else if (item.kind.equals("icon")) {
			m.addProperty("icon_id", item.id);
			m.addProperty("icon_image", image);
		} else {
			m.addProperty("widget_id", item.id);
			m.addProperty("widget_image", image);
			m.addProperty("widget_category", item.key);
		}
		m.addProperty("imageFull", image);
		sale(m, t);
		return m;
	}

	private void sale(JsonObject o, JsonObject t) {
		o.addProperty("premium", premium(t) ? 1 : 0);
		o.addProperty("product_id", t.has("product_id") ? t.get("product_id").getAsString() : "");
		o.addProperty("discount", t.has("discount") ? t.get("discount").getAsInt() : 0);
		o.addProperty("new_label", t.has("new") ? t.get("new").getAsInt() : 0);
		if (t.has("campaign")) {
			o.addProperty("campaign", t.get("campaign").getAsString());
		}
	}

	private String image(Item item) {
		return url + "images/" + item.theme.get("image").getAsString();
	}

	// ---- details ----

	private JsonObject themeHead(JsonObject t) {
		JsonObject o = new JsonObject();
		o.addProperty("theme_id", t.get("id").getAsLong());
		o.addProperty("theme_title", t.get("title").getAsString());
		o.addProperty("theme_image", url + "images/" + t.get("image").getAsString());
		o.addProperty("second_theme_image", url + "images/" + t.get("image2").getAsString());
		o.add("styles", styles(t));
		o.addProperty("is_purchased_by_point", 0);
		sale(o, t);
		return o;
	}

	private JsonObject themeDetail(Item theme, String uuid) {
		JsonObject t = theme.theme;
		JsonObject o = themeHead(t);
		o.addProperty("share_url", url + "share/theme/" + theme.id);
		o.addProperty("liked", set(likes, uuid).contains(theme.id) ? 1 : 0);
		o.addProperty("total_likes", likeCount(theme.id));
		o.addProperty("total_downloads", t.get("downloads").getAsLong() + downloadCount(theme.id));
		o.addProperty("theme_version", t.get("version").getAsInt());
		JsonArray creator = new JsonArray();
		JsonObject c = new JsonObject();
		c.addProperty("creator_id", t.get("creator").getAsString().hashCode() & 0xffff);
		c.addProperty("creator_name", t.get("creator").getAsString());
		creator.add(c);
		o.add("creator", creator);
		o.add("theme_icons", materials(ofTheme(icons, theme.id)));
		o.add("theme_wallpapers", materials(ofTheme(wallpapers, theme.id)));
		List<Item> ws = ofTheme(widgets, theme.id);
		if (!ws.isEmpty()) {
			o.add("theme_widgets", materials(ws));
			JsonArray images = new JsonArray();
			for (Item w : ws) {
				images.add(new JsonPrimitive(image(w)));
			}
			o.add("widget_image", images);
		}
		o.add("same_style_themes", materials(sameStyle(themes, theme, 6)));
		return o;
	}

	private JsonObject wallpaperDetail(Item wp) {
		JsonObject o = themeHead(wp.theme);
		o.addProperty("wallpaper_image", image(wp));
		o.add("same_style_wallpapers", materials(sameStyle(wallpapers, wp, 6)));
		return o;
	}

	private JsonObject iconDetail(Item icon) {
		JsonObject o = themeHead(icon.theme);
		o.addProperty("icon_id", icon.id);
		o.addProperty("icon_image", image(icon));
		o.addProperty("component_name", icon.key);
		o.addProperty("package_name", "");
		o.addProperty("point", 0);
		o.add("same_theme_icons", materials(ofTheme(icons, icon.themeId())));
		o.add("same_style_icons", materials(sameStyle(icons, icon, 6)));
		List<Item> sameApp = new ArrayList<Item>();
		for (Item i : icons) {
			if (i != icon && i.key.equals(icon.key) && sameApp.size() < 6) {
				sameApp.add(i);
			}
		}
		o.add("same_app_icons", materials(sameApp));
		return o;
	}

	private JsonObject widgetDetail(Item widget) {
		JsonObject o = themeHead(widget.theme);
		JsonArray images = new JsonArray();
		JsonArray categories = new JsonArray();
		for (Item w : ofTheme(widgets, widget.themeId())) {
			images.add(new JsonPrimitive(image(w)));
			JsonObject c = new JsonObject();
			c.addProperty("widget_id", w.id);
			c.addProperty("widget_category", w.key);
			c.addProperty("widget_image", image(w));
			categories.add(c);
			if (w.key.equals("ccpl_widget_weather")) {
				o.addProperty("weather_image", image(w));
			}
		}
		o.add("images", images);
		o.add("widget_categories", categories);
		o.add("same_style_widgets", materials(sameStyle(widgets, widget, 6)));
		List<Item> sameCategory = new ArrayList<Item>();
		for (Item w : widgets) {
			if (w != widget && w.key.equals(widget.key) && sameCategory.size() < 6) {
				sameCategory.add(w);
			}
		}
		o.add("same_category_widgets", materials(sameCategory));
		return o;
	}

	private JsonObject feature(Map<String, Object> p) {
		for (JsonElement e : data.getAsJsonArray("features")) {
			JsonObject f = e.getAsJsonObject();
			if (f.get("id").getAsLong() == num(p, "feature_id")) {
				List<Item> items = new ArrayList<Item>();
				for (JsonElement id : f.getAsJsonArray("theme_ids")) {
					items.add(find(themes, id.getAsLong()));
				}
				JsonObject o = page("themes", items, (int) num(p, "page", 1), (int) num(p, "limit", 20));
				o.addProperty("feature_image", url + "images/" + f.get("image").getAsString());
				return o;
			}
		}
		throw new IllegalArgumentException("no such feature");
	}

	private JsonArray banners(String bannerId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("banners")) {
			JsonObject group = e.getAsJsonObject();
			if (group.get("id").getAsString().equals(bannerId)) {
				for (JsonElement b : group.getAsJsonArray("banners")) {
					JsonObject banner = (JsonObject) new JsonParser().parse(b.toString());
					banner.addProperty("banner_image", url + "images/" + banner.get("banner_image").getAsString());
					out.add(banner);
				}
			}
		}
		return out;
	}

	private JsonObject adList(Map<String, Object> p) {
		List<JsonObject> apps = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("apps")) {
			JsonObject a = e.getAsJsonObject();
			JsonObject ad = new JsonObject();
			ad.addProperty("application_id", a.get("application_id").getAsString());
			ad.addProperty("title", a.get("title").getAsString());
			ad.addProperty("thumbnail", url + "images/" + a.get("thumbnail").getAsString());
			ad.addProperty("trendy", a.get("trendy").getAsInt());
			ad.addProperty("click", "https://play.google.com/store/apps/details?id=" + a.get("application_id").getAsString());
			ad.addProperty("display_limitation", "all");
			apps.add(ad);
		}
		int limit = (int) num(p, "limit", 20);
		int page = Math.max((int) num(p, "page", 1), 1);
		JsonArray campaigns = new JsonArray();
		for (int i = (page - 1) * limit; i < Math.min(page * limit, apps.size()); i++) {
			campaigns.add(apps.get(i));
		}
		JsonObject o = new JsonObject();
		o.add("campaigns", campaigns);
		o.addProperty("nextpage", page * limit < apps.size() ? 1 : 0);
		o.addProperty("total", apps.size());
		return o;
	}

	// ---- terminal and downloads ----

	private JsonObject terminal(String uuid, Map<String, Object> p) {
		if (!terminals.containsKey(uuid)) {
			terminals.put(uuid, 1000L + terminals.size() + 1);
		}
		Map<String, String> info = new HashMap<String, String>();
		for (Map.Entry<String, Object> e : p.entrySet()) {
			info.put(e.getKey(), String.valueOf(e.getValue()));
		}
		terminalInfo.put(uuid, info);
		JsonObject o = new JsonObject();
		o.addProperty("terminal_id", String.valueOf(terminals.get(uuid)));
		o.addProperty("status", "ok");
		JsonArray apps = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("tracking_apps")) {
			JsonObject a = new JsonObject();
			a.addProperty("application_id", e.getAsString());
			a.addProperty("android_tracking", "1");
			apps.add(a);
		}
		o.add("applications", apps);
		List<Item> newest = filter(themes, Collections.<String, Object>singletonMap("sort", "new"));
		JsonObject pickup = themeHead(newest.get(0).theme);
		o.add("pickup_theme", pickup);
		return o;
	}

	/** null when a premium theme is asked for without a purchase (status 97). */
	private JsonObject download(String uuid, Map<String, Object> p) {
		Item theme = find(themes, num(p, "theme_id"));
		boolean bought = !str(p, "order_id").isEmpty() || set(purchases, uuid).contains(theme.id);
		if (premium(theme.theme) && !bought && !theme.theme.has("campaign")) {
			return null;
		}
		set(downloads, uuid).add(theme.id);
		JsonObject o = new JsonObject();
		long widgetId = num(p, "widget_id");
		if (widgetId > 0) {
			o.addProperty("download_url", url + "files/widget/" + find(widgets, widgetId).id + ".zw");
		} else {
			o.addProperty("download_url", url + "files/theme/" + theme.id + ".zip");
			o.addProperty("wallpaper_real_image", image(theme));
		}
		return o;
	}

	/** The theme zip: config.json plus assets/icons, assets/wallpapers and assets/widgets. */
	private byte[] themeZip(Item theme) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		File image = new File(dataDir, "images/" + theme.theme.get("image").getAsString());
		JsonObject config = new JsonObject();
		JsonArray iconList = new JsonArray();
		for (Item icon : ofTheme(icons, theme.id)) {
			String asset = icon.key.substring("ccpl_action_".length()) + ".png";
			JsonObject i = new JsonObject();
			i.addProperty("componentName", icon.key);
			i.addProperty("asset", asset);
			iconList.add(i);
			put(zip, "assets/icons/" + asset, Files.readAllBytes(image.toPath()));
		}
		config.add("icons", iconList);
		JsonArray wallpaperList = new JsonArray();
		wallpaperList.add(new JsonPrimitive("wall0.png"));
		config.add("wallpapers", wallpaperList);
		put(zip, "assets/wallpapers/wall0.png", Files.readAllBytes(image.toPath()));
		JsonArray widgetList = new JsonArray();
		for (Item w : ofTheme(widgets, theme.id)) {
			String folder = "widget" + (Arrays.asList(WIDGET_CATEGORIES).indexOf(w.key) + 1);
			JsonObject wj = new JsonObject();
			wj.addProperty("providerName", w.key);
			wj.addProperty("folderAsset", folder);
			widgetList.add(wj);
			put(zip, "assets/widgets/" + folder + "/zooperdump.zw",
					Files.readAllBytes(new File(dataDir, "widgets/" + w.key + ".zw").toPath()));
		}
		config.add("widgets", widgetList);
		put(zip, "config.json", new Gson().toJson(config).getBytes("UTF-8"));
		zip.close();
		return bytes.toByteArray();
	}

	private static void put(ZipOutputStream zip, String name, byte[] content) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(content);
		zip.closeEntry();
	}

	private void serveFile(HttpExchange ex, String path) throws IOException {
		byte[] content = null;
		String type = "application/octet-stream";
		synchronized (this) {
			if (path.startsWith("images/") && !path.contains("..")) {
				File f = new File(dataDir, path);
				content = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
				type = "image/png";
			} else if (path.matches("files/theme/\\d+\\.zip")) {
				content = themeZip(find(themes, Long.parseLong(path.replaceAll("\\D", ""))));
				type = "application/zip";
			} else if (path.matches("files/widget/\\d+\\.zw")) {
				Item w = find(widgets, Long.parseLong(path.replaceAll("\\D", "")));
				content = Files.readAllBytes(new File(dataDir, "widgets/" + w.key + ".zw").toPath());
			} else if (path.matches("uploads/\\d+\\.png")) {
				int n = Integer.parseInt(path.replaceAll("\\D", ""));
				content = n >= 1 && n <= uploads.size() ? uploads.get(n - 1) : null;
				type = "image/png";
			} else if (path.matches("share/(theme/)?\\d+")) {
				String img = path.startsWith("share/theme/")
						? url + "images/" + find(themes, Long.parseLong(path.replaceAll("\\D", ""))).theme.get("image").getAsString()
						: url + "uploads/" + path.replaceAll("\\D", "") + ".png";
				content = ("<html><body><img src=\"" + img + "\"></body></html>").getBytes("UTF-8");
				type = "text/html";
			}
		}
		if (content == null) {
			send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
		} else {
			send(ex, 200, type, content);
		}
	}

	// ---- companion API ----

	private JsonElement companion(String path, Map<String, Object> p) {
		JsonObject o = new JsonObject();
		if (path.equals("Terminal")) {
			o.addProperty("terminal_id", String.valueOf(terminal(str(p, "uuid"), p).get("terminal_id").getAsString()));
			return o;
		} else if (path.equals("Content/Tag")) {
			Map<String, Integer> counts = new HashMap<String, Integer>();
			for (Item t : themes) {
				for (JsonElement tag : t.theme.getAsJsonArray("tags")) {
					Integer n = counts.get(tag.getAsString());
					counts.put(tag.getAsString(), n == null ? 1 : n + 1);
				}
			}
			List<String> names = new ArrayList<String>(counts.keySet());
			Collections.sort(names);
			JsonArray list = new JsonArray();
			for (int i = 0; i < names.size(); i++) {
				JsonObject tag = new JsonObject();
				tag.addProperty("id", i + 1);
				tag.addProperty("name", names.get(i));
				tag.addProperty("trend", counts.get(names.get(i)));
				list.add(tag);
			}
			o.add("list", list);
			return o;
		} else if (path.equals("Hs/Detail")) {
			Item theme = find(themes, num(p, "id"));
			o.addProperty("id", theme.id);
			o.addProperty("image", image(theme));
			o.addProperty("imageFull", image(theme));
			JsonObject wp = new JsonObject();
			wp.addProperty("id", 1000 + theme.id);
			wp.addProperty("image", image(theme));
			wp.addProperty("imageFull", image(theme));
			o.add("use_wp", wp);
			JsonArray used = new JsonArray();
			for (Item icon : ofTheme(icons, theme.id)) {
				JsonObject i = new JsonObject();
				i.addProperty("id", icon.id);
				i.addProperty("image", image(icon));
				i.addProperty("imageFull", image(icon));
				JsonObject tag = new JsonObject();
				tag.addProperty("app", icon.key.substring("ccpl_action_".length()));
				i.add("tag", tag);
				used.add(i);
			}
			o.add("use_icon", used);
			o.add("recommend", new JsonArray());
			return o;
		}
		List<Item> all = path.equals("Hs/List") ? themes : path.equals("Wp/List") ? wallpapers
				: path.equals("Icon/List") ? icons : null;
		if (all == null) {
			throw new IllegalArgumentException("unknown endpoint " + path);
		}
		Map<String, Object> q = new HashMap<String, Object>(p);
		q.remove("is_premium");
		q.remove("app_action");
		List<Item> items = filter(all, q);
		int page = Math.max((int) num(p, "page", 1), 1);
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * 48; i < Math.min(page * 48, items.size()); i++) {
			Item item = items.get(i);
			JsonObject m = new JsonObject();
			m.addProperty("id", item.id);
			m.addProperty("image", image(item));
			m.addProperty("image_full", image(item));
			m.addProperty("title", item.theme.get("title").getAsString());
			m.addProperty("kisekae_flg", premium(item.theme) ? 1 : 0);
			list.add(m);
		}
		o.add("list", list);
		return o;
	}

	// ---- helpers ----

	private JsonArray materials(List<Item> items) {
		JsonArray a = new JsonArray();
		for (Item i : items) {
			a.add(material(i));
		}
		return a;
	}

	private JsonArray styles(JsonObject t) {
		JsonArray a = new JsonArray();
		for (long id : ids(t, "styles")) {
			JsonObject s = new JsonObject();
			s.addProperty("style_id", id);
			s.addProperty("style_title", STYLES[(int) id]);
			a.add(s);
		}
		return a;
	}

	private List<Item> ofTheme(List<Item> all, long themeId) {
		List<Item> out = new ArrayList<Item>();
		for (Item i : all) {
			if (i.themeId() == themeId) {
				out.add(i);
			}
		}
		return out;
	}

	private List<Item> sameStyle(List<Item> all, Item of, int max) {
		List<Item> out = new ArrayList<Item>();
		Set<Long> styles = ids(of.theme, "styles");
		for (Item i : all) {
			if (i.themeId() != of.themeId() && !Collections.disjoint(styles, ids(i.theme, "styles")) && out.size() < max) {
				out.add(i);
			}
		}
		return out;
	}

	private Item find(List<Item> all, long id) {
		for (Item i : all) {
			if (i.id == id) {
				return i;
			}
		}
		throw new IllegalArgumentException("no such item " + id);
	}

	private JsonObject findTheme(long id) {
		return find(themes, id).theme;
	}

	private int likeCount(long themeId) {
		int n = 0;
		for (Set<Long> s : likes.values()) {
			n += s.contains(themeId) ? 1 : 0;
		}
		return (int) findTheme(themeId).get("likes").getAsLong() + n;
	}

	private int downloadCount(long themeId) {
		int n = 0;
		for (Set<Long> s : downloads.values()) {
			n += s.contains(themeId) ? 1 : 0;
		}
		return n;
	}

	private static boolean premium(JsonObject t) {
		return t.has("premium") && t.get("premium").getAsInt() == 1;
	}

	private static Set<Long> ids(JsonObject t, String key) {
		Set<Long> out = new HashSet<Long>();
		for (JsonElement e : t.getAsJsonArray(key)) {
			out.add(e.getAsLong());
		}
		return out;
	}

	private static String join(JsonArray a) {
		StringBuilder b = new StringBuilder();
		for (JsonElement e : a) {
			b.append(e.getAsString()).append(' ');
		}
		return b.toString();
	}

	private static List<String> words(String s) {
		List<String> out = new ArrayList<String>();
		for (String w : s.toLowerCase().trim().split("\\s+")) {
			if (!w.isEmpty()) {
				out.add(w);
			}
		}
		return out;
	}

	private static <K> Set<Long> set(Map<K, Set<Long>> map, K key) {
		Set<Long> s = map.get(key);
		if (s == null) {
			s = new HashSet<Long>();
			map.put(key, s);
		}
		return s;
	}

	private static String str(Map<String, Object> p, String key) {
		Object v = p.get(key);
		return v instanceof String ? (String) v : "";
	}

	private static long num(Map<String, Object> p, String key) {
		return num(p, key, 0);
	}

	private static long num(Map<String, Object> p, String key, long def) {
		try {
			return Long.parseLong(str(p, key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static Map<String, Object> form(String body) throws IOException {
		Map<String, Object> out = new HashMap<String, Object>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return out;
	}

	/** Fields of a multipart/form-data body; file parts as bytes. */
	private static Map<String, Object> multipart(byte[] body, String boundary) throws IOException {
		Map<String, Object> out = new HashMap<String, Object>();
		String text = new String(body, "ISO-8859-1");
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String value = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			int n = headers.indexOf("name=\"");
			if (n < 0) {
				continue;
			}
			String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
			out.put(name, headers.contains("filename=") ? value.getBytes("ISO-8859-1")
					: new String(value.getBytes("ISO-8859-1"), "UTF-8"));
		}
		return out;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] content) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, content.length);
		OutputStream os = ex.getResponseBody();
		os.write(content);
		os.close();
	}
}
