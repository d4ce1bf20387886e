// Stub server (a stand-in for the app's servers, which cannot be had; see README): CourseRoutes.
package stubserver;

import static stubserver.Store.arrayIn;
import static stubserver.Store.find;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The course tab's server (CourseFragment, FragmentCourseFree/Chong/Dian, CourseChong/Dian/Jing,
 * VideoLivingActivity, PurchaseCourseLiveActivity, MyCustomerService).
 * - course_videos.json: the categories (getCateList) and per category the chapters with their
 *   videos (getList; "free" holds the tab's free-video groups, asked for without cate_id). A
 *   video's address is DES-encrypted with the key VideoPlayActivity decodes it with.
 * - course_ads.json: banners by type, per category or common (getAd).
 * - course_live.json: the goods each user owns (getServiceList; a paid video or a live room is
 *   open to its owners), the live rooms (times as offsets from now, in seconds), each user's
 *   start reminders (books), IM accounts (a teacher's im.room_id lists the rooms they host) and
 *   the live-course goods groups (getGroupList). Stream addresses are DES-encrypted with the key
 *   VideoLivingActivity decodes them with.
 * - course_service.json: customer service numbers (getService).
 */
final class CourseRoutes implements Routes {

	private static final String VIDEO_KEY = "o0o0oo00o0o0oo00";
	private static final String LIVE_KEY = "DES_KEY_PLACEHOLDER";

	private final SecureRandom random = new SecureRandom();

	@Override
	public void register(StubServer server) {
		server.on("/index.php/IM/Chatroomnursing/getCateList", this::cateList);
		server.on("/index.php/IM/Chatroomnursing/getList", this::videoList);
		server.on("/index.php/Home/Index/getAd", this::ads);
		server.on("/index.php/User/Service/getServiceList", this::serviceList);
		server.on("/pharmic/index.php/IM/chatroom/getList", this::rooms);
		server.on("/pharmic/index.php/IM/IM/bookRoom", this::bookRoom);
		server.on("/pharmic/index.php/IM/IM/getUser", this::imUser);
		server.on("/pharmic/index.php/IM/IM/refreshToken", this::refreshToken);
		server.on("/pharmic/index.php/IM/chatroom/requestAddress", this::requestAddress);
		server.on("/pharmic/index.php/IM/chatroom/anchorEntrance", this::anchorEntrance);
		server.on("/Goods/getGroupList", (q, store) -> Reply.ok(store.object("course_live").get("groups")));
		server.on("/index.php/Shop/CustomService/getService", (q, store) -> Reply.ok(store.object("course_service")));
	}

	/** The course categories of the asked type. */
	private Reply cateList(Request q, Store store) {
		JsonArray cates = new JsonArray();
		for (JsonElement c : store.object("course_videos").getAsJsonArray("cates")) {
			if (c.getAsJsonObject().get("type").getAsString().equals(q.param("type"))) {
				cates.add(c);
			}
		}
		return Reply.ok(cates);
	}

	/**
	 * The chapters of cate_id (the free groups without one), each with a page of its videos when
	 * page and page_num are given; is_buy/is_unlock say whether the caller owns the video's goods.
	 */
	private Reply videoList(Request q, Store store) throws Exception {
		String cate = q.param("cate_id").isEmpty() ? "free" : q.param("cate_id");
		JsonArray groups = store.object("course_videos").getAsJsonObject("videos").getAsJsonArray(cate);
		if (groups == null) {
			return Reply.fail("400", "分类不存在");
		}
		JsonArray owned = owned(q, store);
		int size = q.param("page_num").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(q.param("page_num"));
		int from = q.param("page").isEmpty() ? 0 : (Integer.parseInt(q.param("page")) - 1) * size;
		JsonArray data = new JsonArray();
		for (JsonElement e : groups) {
			JsonObject group = e.getAsJsonObject().deepCopy();
			JsonArray all = group.getAsJsonArray("child");
			JsonArray page = new JsonArray();
			for (int i = from; i < all.size() && i - from < size; i++) {
				JsonObject v = all.get(i).getAsJsonObject();
				v.addProperty("img_url", "http://files.example/Public/course/video.png");
				v.addProperty("vod_high_url", Store.des(VIDEO_KEY, "http://vod.example/course/" + v.get("id").getAsString() + ".m3u8"));
				v.addProperty("category_id", group.get("id").getAsString());
				String mine = owned.contains(v.get("service_id")) ? "1" : "0";
				v.addProperty("is_buy", mine);
				v.addProperty("is_unlock", mine);
				page.add(v);
			}
			group.add("child", page);
			data.add(group);
		}
		return Reply.ok(data);
	}

	/** Banners of the type: the common ones when is_common is 1, else those of cate_id (if given). */
	private Reply ads(Request q, Store store) {
		JsonArray ads = new JsonArray();
		for (JsonElement e : store.list("course_ads")) {
			JsonObject ad = e.getAsJsonObject();
			boolean wanted = q.param("is_common").equals("1") ? ad.get("is_common").getAsString().equals("1")
					: q.param("cate_id").isEmpty() || ad.get("cate_id").getAsString().equals(q.param("cate_id"));
			if (ad.get("type").getAsString().equals(q.param("type")) && wanted) {
				ads.add(ad);
			}
		}
		return Reply.ok(ads);
	}

	private Reply serviceList(Request q, Store store) {
		JsonObject user = store.caller(q);
		if (user == null) {
			return Reply.fail("400", "请先登录");
		}
		JsonArray services = store.object("course_live").getAsJsonObject("services").getAsJsonArray(user.get("user_id").getAsString());
		return Reply.ok(services == null ? new JsonArray() : services);
	}

	/** The goods_id values the caller owns (none when signed out). */
	private static JsonArray owned(Request q, Store store) {
		JsonObject user = store.caller(q);
		JsonArray ids = new JsonArray();
		JsonArray services = user == null ? null
				: store.object("course_live").getAsJsonObject("services").getAsJsonArray(user.get("user_id").getAsString());
		for (JsonElement s : services == null ? new JsonArray() : services) {
			ids.add(s.getAsJsonObject().get("goods_id"));
		}
		return ids;
	}

	/** A page of live rooms, with the caller's reminders and the server's time ("code":"1"). */
	private Reply rooms(Request q, Store store) {
		long now = System.currentTimeMillis() / 1000;
		JsonArray booked = books(q, store);
		JsonArray all = store.object("course_live").getAsJsonArray("rooms");
		int size = Integer.parseInt(q.param("page_num"));
		int from = (Integer.parseInt(q.param("page")) - 1) * size;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		JsonArray data = new JsonArray();
		for (int i = from; i < all.size() && i - from < size; i++) {
			JsonObject room = all.get(i).getAsJsonObject().deepCopy();
			long started = now + room.remove("starts_in").getAsLong();
			long ended = started + room.remove("lasts").getAsLong();
			room.addProperty("started", String.valueOf(started));
			room.addProperty("ended", String.valueOf(ended));
			room.addProperty("start_time", format.format(new Date(started * 1000)));
			room.addProperty("end_time", format.format(new Date(ended * 1000)));
			room.addProperty("status", now < started ? "0" : now < ended ? "1" : "2");
			room.addProperty("is_book", booked.contains(room.get("room_id")) ? "1" : "0");
			room.addProperty("app_type", "Xiyao");
			data.add(room);
		}
		JsonObject reply = Reply.shape("1", "成功");
		reply.add("data", data);
		reply.addProperty("time", String.valueOf(now));
		return Reply.json(reply);
	}

	/** The caller's booked room ids (a new, kept list when signed in). */
	private static JsonArray books(Request q, Store store) {
		JsonObject user = store.caller(q);
		JsonObject books = store.object("course_live").getAsJsonObject("books");
		if (user == null) {
			return new JsonArray();
		}
		return arrayIn(books, user.get("user_id").getAsString());
	}

	private Reply bookRoom(Request q, Store store) {
		if (store.caller(q) == null) {
			return Reply.fail("0", "请先登录");
		}
		JsonObject room = room(q, store);
		if (room == null) {
			return Reply.fail("0", "直播间不存在");
		}
		if (!owned(q, store).contains(room.get("service_id"))) {
			return Reply.fail("0", "请先购买该课程");
		}
		JsonArray booked = books(q, store);
		if (!booked.contains(room.get("room_id"))) {
			booked.add(room.get("room_id"));
		}
		return Reply.of("1", "预约成功", null);
	}

	private static JsonObject room(Request q, Store store) {
		return find(store.object("course_live").getAsJsonArray("rooms"), "room_id", q.param("room_id"));
	}

	/** The caller's IM account: acc_id, token and, for a teacher, the rooms they host. */
	private Reply imUser(Request q, Store store) {
		JsonObject account = imAccount(q, store);
		if (account == null) {
			return Reply.fail("0", "请先登录");
		}
		return Reply.of("1", "成功", account);
	}

	/** A new IM token for the user (an IM sign-in refused the old one). */
	private Reply refreshToken(Request q, Store store) {
		JsonObject account = imAccount(q, store);
		if (account == null) {
			JsonObject reply = Reply.shape("0", "用户不存在");
			reply.addProperty("errmsg", "用户不存在");
			return Reply.json(reply);
		}
		account.addProperty("token", String.format("im%08x", random.nextInt()));
		return Reply.of("1", "成功", account);
	}

	/** The caller's IM account, made on first use; null when signed out. */
	private static JsonObject imAccount(Request q, Store store) {
		JsonObject user = store.caller(q);
		if (user == null) {
			return null;
		}
		String id = user.get("user_id").getAsString();
		JsonObject accounts = store.object("course_live").getAsJsonObject("im");
		if (!accounts.has(id)) {
			JsonObject a = new JsonObject();
			a.addProperty("acc_id", "yjs_" + id);
			a.addProperty("token", "im" + Store.md5(id).substring(0, 8));
			a.addProperty("room_id", "");
			accounts.add(id, a);
		}
		return accounts.getAsJsonObject(id);
	}

	/** A student's way in: the pull address, for owners of the room's course. */
	private Reply requestAddress(Request q, Store store) throws Exception {
		JsonObject room = room(q, store);
		String refused = store.caller(q) == null ? "请先登录" : room == null ? "直播间不存在"
				: !owned(q, store).contains(room.get("service_id")) ? "请先购买该课程" : null;
		if (refused != null) {
			return address(null, null, refused);
		}
		return address("rtmpPullUrl", Store.des(LIVE_KEY, "rtmp://live.example/live/" + room.get("room_id").getAsString()), null);
	}

	/** A teacher's way in to a room they host: the push address. */
	private Reply anchorEntrance(Request q, Store store) throws Exception {
		JsonObject account = imAccount(q, store);
		if (account == null || room(q, store) == null || !account.get("room_id").getAsString().contains("\"" + q.param("room_id") + "\"")) {
			return address(null, null, "不是该直播间的主播");
		}
		return address("pushUrl", Store.des(LIVE_KEY, "rtmp://push.example/live/" + q.param("room_id")), null);
	}

	/** {"res":"200","msg":{"live":{name:url}}}, or {"res":"400","errmsg":...}. */
	private static Reply address(String name, String url, String refused) {
		JsonObject reply = new JsonObject();
		if (refused != null) {
			reply.addProperty("res", "400");
			reply.addProperty("errmsg", refused);
			return Reply.json(reply);
		}
		JsonObject live = new JsonObject();
		live.addProperty(name, url);
		JsonObject msg = new JsonObject();
		msg.add("live", live);
		reply.addProperty("res", "200");
		reply.add("msg", msg);
		return Reply.json(reply);
	}
}
