// Stub server (a stand-in for the app's servers, which cannot be had; see README): ShopRoutes.
package stubserver;

import static stubserver.Store.find;
import static stubserver.Store.num;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The shop: categories and goods (shop_goods.json), goods pages, reviews (shop_comments.json),
 * shares (shop_shares), shipping addresses (shop_addresses, per user), freight, orders
 * (shop_orders, per user) and their pages.
 *
 * The shop tab (shop.*) and the older screens (activity.*, fragment.*) read different replies
 * from the same paths: get_list carries both shapes at once (category_list/goods_list and
 * category/list); get_goods answers the new shape when the request has is_shop, the old
 * (title, price, set_meal_array...) when it has not; getDeliveryPriceNew answers an object
 * (price, first_weight, additional_price) when the request has goods_id, a bare price when not.
 * A goods record holds the new shape; whatever it leaves out is made from its price: one option
 * of that price, no pictures. Billing is not run here: an order stays unpaid (status "0"), and
 * only paid orders (the seeded ones) are listed.
 */
final class ShopRoutes implements Routes {

	private int orderSeq;

	@Override
	public void register(StubServer server) {
		server.on("/index.php/goods/goods/get_list", this::getList);
		server.on("/index.php/goods/goods/get_goods", this::getGoods);
		server.on("/index.php/goods/goods/get_comment", this::getComment);
		server.on("/index.php/goods/Order/goods_share_record", this::shareRecord);
		server.on("/index.php/goods/order/add", this::addOrder);
		server.on("/index.php/goods/order/get_order_list", this::orderList);
		server.on("/index.php/goods/order/get_order_info", this::orderInfo);
		server.on("/index.php/Shop/Address/getUserAddress", this::defaultAddress);
		server.on("/index.php/Shop/Address/getDeliveryPriceNew", this::deliveryPrice);
		server.on("/index.php/Shop/Address/getList", this::addressList);
		server.on("/index.php/Shop/Address/deleteUserAddress", this::deleteAddress);
		server.on("/index.php/Shop/Address/saveDefault", this::saveDefault);
		server.on("/index.php/Shop/Address/post", this::postAddress);
	}

	/** Categories (both shapes) and one page of a category's goods (both row shapes); 204 when empty. */
	private Reply getList(Request q, Store store) {
		JsonObject shop = store.object("shop_goods");
		JsonArray categories = new JsonArray();
		for (JsonElement e : shop.getAsJsonArray("categories")) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			c.add("id", c.get("cate_id"));
			c.add("name", c.get("cate_name"));
			categories.add(c);
		}
		int page = Math.max(1, num(q.param("page"), 1));
		int size = num(q.param("pagesize"), 20);
		JsonArray rows = new JsonArray();
		JsonArray oldRows = new JsonArray();
		int index = 0;
		for (JsonElement e : shop.getAsJsonArray("goods")) {
			JsonObject g = e.getAsJsonObject();
			if (!str(g, "cate_id").equals(q.param("category_id")) || index++ < (page - 1) * size || rows.size() >= size) {
				continue;
			}
			JsonObject row = new JsonObject();
			for (String k : new String[] {"goods_id", "goods_name", "sale"}) {
				row.add(k, g.get(k));
			}
			row.addProperty("thumb_url", thumb(g));
			row.addProperty("price_range", "¥" + str(g, "price"));
			row.addProperty("price_discount_range", discounted(g) ? "¥" + str(g, "price_discount") : "");
			row.addProperty("discount_range", discount(g));
			row.add("label_img_url", array(g, "label_img_url"));
			rows.add(row);
			JsonObject old = new JsonObject();
			old.add("goods_id", g.get("goods_id"));
			old.add("title", g.get("goods_name"));
			old.addProperty("img_url", thumb(g));
			old.addProperty("price", realPrice(g));
			old.add("sale", g.get("sale"));
			old.add("label_img_url", array(g, "label_img_url"));
			oldRows.add(old);
		}
		if (categories.size() == 0 || (size > 0 && rows.size() == 0)) {
			return Reply.fail("204", "暂无数据");
		}
		JsonObject data = new JsonObject();
		data.add("category_list", categories);
		data.add("category", categories);
		data.add("goods_list", rows);
		data.add("list", oldRows);
		return Reply.ok(data);
	}

	private Reply getGoods(Request q, Store store) {
		JsonObject g = goods(store, q.param("goods_id"));
		if (g == null) {
			return Reply.fail("204", "商品不存在");
		}
		return Reply.ok(q.params.containsKey("is_shop") ? newDetail(g, store) : oldDetail(g));
	}

	/** The shop tab's goods page: the record with every key its page reads. */
	private static JsonObject newDetail(JsonObject g, Store store) {
		JsonObject d = g.deepCopy();
		for (String k : new String[] {"label_set", "img", "video", "grounp_rule", "content_img_url"}) {
			d.add(k, array(g, k));
		}
		d.add("one_list", options(g));
		d.addProperty("service_type", str(g, "service_type", "1"));
		d.addProperty("type", str(g, "type", "1"));
		d.addProperty("thumb_url", thumb(g));
		d.addProperty("price_range", "¥" + str(g, "price"));
		d.addProperty("price_discount_range", discounted(g) ? "¥" + str(g, "price_discount") : "");
		d.addProperty("discount_range", discount(g));
		d.addProperty("comment_count", String.valueOf(comments(store, str(g, "goods_id")).size()));
		for (String k : new String[] {"cate_label_str", "grounp_rule_str", "valid_time", "valid_date", "is_coupon",
				"share_type", "coupon", "coupon_info", "alert_title", "alert_content", "share_title", "share_content",
				"share_url", "fee_rule_label", "offline_coupons"}) {
			d.addProperty(k, str(g, k));
		}
		d.addProperty("is_date_add", str(g, "is_date_add", "0"));
		return d;
	}

	/**
	 * The older goods page: service_type "1" single or "2" set meal, whose is_show_type "1" lists
	 * books {cateid,catename,subject[]}, "0" subjects {sid,sname,child[]} of options
	 * {cid,cname,price,price_discount,discount,is_address,is_delivery,is_count,count,is_show_num,no_content}.
	 */
	private static JsonObject oldDetail(JsonObject g) {
		JsonObject d = new JsonObject();
		d.add("goods_id", g.get("goods_id"));
		d.add("title", g.get("goods_name"));
		d.add("sale", g.get("sale"));
		d.addProperty("thumb_url", thumb(g));
		d.addProperty("price", str(g, "price"));
		d.addProperty("price_discount", discounted(g) ? str(g, "price_discount") : str(g, "price"));
		d.addProperty("discount", discounted(g) ? discount(g) : "10");
		d.add("label_data", array(g, "label_set"));
		JsonArray img = new JsonArray();
		for (JsonElement e : array(g, "img")) {
			img.add(e.getAsJsonObject().get("url"));
		}
		d.add("img", img);
		d.add("content_img_url", array(g, "content_img_url"));
		d.addProperty("type", str(g, "type", "1"));
		String type = str(g, "service_type", "1");
		JsonArray list = options(g);
		JsonArray meal = new JsonArray();
		if (type.equals("1")) {
			JsonObject o = list.get(0).getAsJsonObject();
			meal.add(oldOption(o));
			for (String k : new String[] {"is_address", "is_count", "count"}) {
				d.add(k, o.get(k));
			}
			d.add("is_delivery", o.get("is_delivery_price"));
			d.add("is_show_num", o.get("is_count"));
			d.add("no_content", o.get("count_alert"));
		} else if (type.equals("3")) {
			meal = oldSubjects(list, "two_list");
		} else {
			for (JsonElement e : list) {
				JsonObject book = new JsonObject();
				book.add("cateid", e.getAsJsonObject().get("id"));
				book.add("catename", e.getAsJsonObject().get("name"));
				book.add("subject", oldSubjects(e.getAsJsonObject().getAsJsonArray("two_list"), "three_list"));
				meal.add(book);
			}
		}
		d.addProperty("service_type", type.equals("1") ? "1" : "2");
		d.addProperty("is_show_type", type.equals("4") ? "1" : "0");
		d.add("set_meal_array", meal);
		d.addProperty("delivery_txt", "");
		return d;
	}

	private static JsonArray oldSubjects(JsonArray subjects, String optionsKey) {
		JsonArray out = new JsonArray();
		for (JsonElement e : subjects) {
			JsonObject s = new JsonObject();
			s.add("sid", e.getAsJsonObject().get("id"));
			s.add("sname", e.getAsJsonObject().get("name"));
			JsonArray child = new JsonArray();
			for (JsonElement o : e.getAsJsonObject().getAsJsonArray(optionsKey)) {
				child.add(oldOption(o.getAsJsonObject()));
			}
			s.add("child", child);
			out.add(s);
		}
		return out;
	}

	private static JsonObject oldOption(JsonObject o) {
		JsonObject c = new JsonObject();
		c.add("cid", o.get("property_id"));
		c.add("cname", o.get("property_name"));
		c.add("price", o.get("price"));
		c.addProperty("price_discount", str(o, "price_discount").isEmpty() ? str(o, "price") : str(o, "price_discount"));
		c.addProperty("discount", str(o, "discount").isEmpty() ? "10" : str(o, "discount"));
		c.add("is_address", o.get("is_address"));
		c.add("is_delivery", o.get("is_delivery_price"));
		c.add("is_count", o.get("is_count"));
		c.add("count", o.get("count"));
		c.add("is_show_num", o.get("is_count"));
		c.add("no_content", o.get("count_alert"));
		return c;
	}

	/** The reviews of one goods with their counts: all, with pictures, good (1), middling (2), bad (3). */
	private Reply getComment(Request q, Store store) {
		JsonArray list = comments(store, q.param("goods_id"));
		int[] levels = new int[4];
		int pictures = 0;
		for (JsonElement e : list) {
			JsonObject c = e.getAsJsonObject();
			levels[c.get("level").getAsInt()]++;
			pictures += c.getAsJsonArray("imgs").size() > 0 ? 1 : 0;
		}
		JsonObject data = new JsonObject();
		data.addProperty("count", String.valueOf(list.size()));
		data.addProperty("img_count", String.valueOf(pictures));
		data.addProperty("best", String.valueOf(levels[1]));
		data.addProperty("common", String.valueOf(levels[2]));
		data.addProperty("worst", String.valueOf(levels[3]));
		data.add("list", list);
		return Reply.ok(data);
	}

	/** Keeps a share of goods that give a share discount; answers that discount. */
	private Reply shareRecord(Request q, Store store) {
		JsonObject user = store.caller(q);
		JsonObject g = goods(store, q.param("goods_id"));
		if (user == null) {
			return Reply.fail("400", "请先登录");
		}
		if (g == null || !str(g, "is_coupon").equals("1")) {
			return Reply.fail("204", "该商品没有分享优惠");
		}
		JsonObject share = new JsonObject();
		share.add("uid", user.get("user_id"));
		share.add("goods_id", g.get("goods_id"));
		share.addProperty("share_type", q.param("share_type"));
		store.list("shop_shares").add(share);
		return Reply.ok(str(g, "share_coupon", str(g, "coupon")));
	}

	/**
	 * A new unpaid order of the caller, with what the chosen payment needs: Alipay a sign, UnionPay
	 * a trade number, WeChat the fields of its pay request.
	 */
	private Reply addOrder(Request q, Store store) {
		JsonObject user = store.caller(q);
		JsonObject g = goods(store, q.param("goods_id"));
		if (user == null) {
			return Reply.fail("400", "请先登录");
		}
		if (g == null) {
			return Reply.fail("204", "商品不存在");
		}
		if (num(q.param("goods_quantity"), 0) < 1 || !q.param("order_amount").matches("\\d+(\\.\\d+)?")) {
			return Reply.fail("400", "订单信息有误");
		}
		long now = System.currentTimeMillis();
		JsonObject order = new JsonObject();
		order.addProperty("orderid", new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(now)) + String.format("%04d", ++orderSeq));
		order.add("uid", user.get("user_id"));
		for (String k : new String[] {"goods_id", "goods_name", "goods_quantity", "order_amount", "fee", "addr_id",
				"pay_type", "goods_info", "coupon", "valid_time", "type"}) {
			order.addProperty(k, q.param(k));
		}
		order.addProperty("goods_desc", q.param("goods_desc"));
		order.addProperty("status", "0");
		order.addProperty("ctime", now / 1000);
		order.addProperty("delivery_code", "");
		order.addProperty("send_status", 0);
		order.addProperty("is_evaluate", 0);
		store.list("shop_orders").add(order);
		JsonObject data = new JsonObject();
		for (String k : new String[] {"orderid", "goods_name", "goods_desc", "order_amount", "ctime"}) {
			data.add(k, order.get(k));
		}
		data.addProperty("notify_url", "http://pay.shop.example/index.php/goods/notify/index");
		String id = order.get("orderid").getAsString();
		if (q.param("pay_type").equals("4")) {
			JsonObject wx = new JsonObject();
			wx.addProperty("appId", "YOUR_WECHAT_APP_ID");
			wx.addProperty("partnerId", "1000000001");
			wx.addProperty("prepayId", "wx" + id);
			wx.addProperty("nonceStr", Store.md5(id).substring(0, 16));
			wx.addProperty("timeStamp", String.valueOf(now / 1000));
			data.add("rsa_sign", wx);
		} else {
			data.addProperty("rsa_sign", (q.param("pay_type").equals("3") ? "tn" : "sign") + id);
		}
		return Reply.ok(data);
	}

	/** The caller's paid orders, newest first, as "my orders" lists them. */
	private Reply orderList(Request q, Store store) {
		JsonObject user = store.caller(q);
		if (user == null) {
			return Reply.fail("400", "请先登录");
		}
		JsonArray out = new JsonArray();
		JsonArray orders = store.list("shop_orders");
		for (int i = orders.size() - 1; i >= 0; i--) {
			JsonObject o = orders.get(i).getAsJsonObject();
			if (!str(o, "uid").equals(str(user, "user_id")) || !str(o, "status").equals("1")) {
				continue;
			}
			JsonObject row = new JsonObject();
			for (String k : new String[] {"orderid", "goods_id", "goods_name", "goods_desc", "goods_quantity", "fee",
					"is_evaluate", "send_status", "valid_time", "delivery_code"}) {
				row.add(k, o.get(k));
			}
			row.addProperty("order_amount", "¥" + str(o, "order_amount"));
			row.addProperty("utime_str", time(o));
			JsonObject g = goods(store, str(o, "goods_id"));
			row.addProperty("img_url", g == null ? "" : thumb(g));
			row.addProperty("evaluate_str", o.get("is_evaluate").getAsInt() == 0 ? "评价晒单" : "已评价");
			logistics(row, o);
			out.add(row);
		}
		return Reply.ok(out);
	}

	/** One of the caller's orders, with its shipping address when it has one. */
	private Reply orderInfo(Request q, Store store) {
		JsonObject user = store.caller(q);
		JsonObject o = find(store.list("shop_orders"), "orderid", q.param("orderid"));
		if (user == null || o == null || !str(o, "uid").equals(str(user, "user_id"))) {
			return Reply.fail("204", "订单不存在");
		}
		JsonObject d = new JsonObject();
		for (String k : new String[] {"orderid", "goods_name", "goods_quantity", "order_amount", "delivery_code", "coupon",
				"valid_time", "type", "fee"}) {
			d.addProperty(k, str(o, k));
		}
		d.addProperty("utime", time(o));
		JsonObject g = goods(store, str(o, "goods_id"));
		d.addProperty("thumb_img", g == null ? "" : thumb(g));
		JsonObject a = address(store, user, str(o, "addr_id"));
		d.addProperty("is_address", a == null ? "0" : "1");
		d.addProperty("name", a == null ? "" : str(a, "addr_name"));
		d.addProperty("phone", a == null ? "" : str(a, "addr_mobile"));
		d.addProperty("address", a == null ? "" : str(a, "addr_province") + str(a, "addr_city") + str(a, "addr_region") + str(a, "addr_detail"));
		logistics(d, o);
		return Reply.ok(d);
	}

	/** The caller's default address. */
	private Reply defaultAddress(Request q, Store store) {
		JsonObject user = store.caller(q);
		for (JsonObject a : addresses(store, user)) {
			if (a.get("is_default").getAsInt() == 1) {
				return Reply.ok(a);
			}
		}
		return Reply.fail("204", "暂无默认地址");
	}

	/** Postage to the province (QuestionRoutes' question_delivery_price table, as its delivery_price route serves it). */
	private Reply deliveryPrice(Request q, Store store) {
		JsonObject rate = null;
		for (JsonElement e : store.list("question_delivery_price")) {
			if (str(e.getAsJsonObject(), "province_id").equals(q.param("province_id"))) {
				rate = e.getAsJsonObject();
			}
		}
		if (rate == null) {
			return Reply.fail("204", "该地区暂不支持配送");
		}
		if (!q.params.containsKey("goods_id")) {
			return Reply.ok(rate.get("price"));
		}
		JsonObject g = goods(store, q.param("goods_id"));
		JsonObject price = new JsonObject();
		price.add("price", rate.get("price"));
		price.addProperty("first_weight", g == null ? "1" : str(g, "first_weight", "1"));
		price.addProperty("additional_price", g == null ? "0" : str(g, "additional_price", "0"));
		return Reply.ok(price);
	}

	private Reply addressList(Request q, Store store) {
		JsonObject user = store.caller(q);
		if (user == null) {
			return Reply.fail("400", "请先登录");
		}
		JsonArray out = new JsonArray();
		for (JsonObject a : addresses(store, user)) {
			out.add(a);
		}
		return Reply.ok(out);
	}

	private Reply deleteAddress(Request q, Store store) {
		JsonObject a = address(store, store.caller(q), q.param("addr_id"));
		if (a == null) {
			return Reply.fail("204", "地址不存在");
		}
		store.list("shop_addresses").remove(a);
		return Reply.ok("删除成功", null);
	}

	private Reply saveDefault(Request q, Store store) {
		JsonObject user = store.caller(q);
		JsonObject chosen = address(store, user, q.param("addr_id"));
		if (chosen == null) {
			return Reply.fail("204", "地址不存在");
		}
		for (JsonObject a : addresses(store, user)) {
			a.addProperty("is_default", a == chosen ? 1 : 0);
		}
		return Reply.ok("设置成功", null);
	}

	/**
	 * Adds (addr_id "0") or changes one of the caller's addresses; answers its id. An address is
	 * the default when sent as such or when the caller has no default yet.
	 */
	private Reply postAddress(Request q, Store store) {
		JsonObject user = store.caller(q);
		if (user == null) {
			return Reply.fail("400", "请先登录");
		}
		if (q.param("addr_name").isEmpty() || q.param("addr_mobile").isEmpty() || q.param("addr_detail").isEmpty()) {
			return Reply.fail("400", "地址信息不完整");
		}
		JsonObject a = address(store, user, q.param("addr_id"));
		if (a == null && !q.param("addr_id").equals("0")) {
			return Reply.fail("204", "地址不存在");
		}
		boolean hasDefault = false;
		int max = 0;
		for (JsonElement e : store.list("shop_addresses")) {
			max = Math.max(max, e.getAsJsonObject().get("addr_id").getAsInt());
		}
		for (JsonObject other : addresses(store, user)) {
			hasDefault |= other != a && other.get("is_default").getAsInt() == 1;
		}
		if (a == null) {
			a = new JsonObject();
			a.addProperty("addr_id", max + 1);
			a.add("user_id", user.get("user_id"));
			store.list("shop_addresses").add(a);
		}
		for (String k : new String[] {"addr_name", "addr_mobile", "addr_province", "addr_city", "addr_region", "addr_detail", "addr_code"}) {
			a.addProperty(k, q.param(k));
		}
		for (String k : new String[] {"province_id", "city_id", "region_id"}) {
			a.addProperty(k, num(q.param(k), 0));
		}
		a.addProperty("is_default", q.param("default").equals("1") || !hasDefault ? 1 : 0);
		if (a.get("is_default").getAsInt() == 1) {
			for (JsonObject other : addresses(store, user)) {
				other.addProperty("is_default", other == a ? 1 : 0);
			}
		}
		return Reply.ok(a.get("addr_id"));
	}

	private static List<JsonObject> addresses(Store store, JsonObject user) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : store.list("shop_addresses")) {
			if (user != null && str(e.getAsJsonObject(), "user_id").equals(str(user, "user_id"))) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	private static JsonObject address(Store store, JsonObject user, String id) {
		for (JsonObject a : addresses(store, user)) {
			if (str(a, "addr_id").equals(id)) {
				return a;
			}
		}
		return null;
	}

	private static JsonObject goods(Store store, String id) {
		return find(store.object("shop_goods").getAsJsonArray("goods"), "goods_id", id);
	}

	private static JsonArray comments(Store store, String goodsId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("shop_comments")) {
			if (str(e.getAsJsonObject(), "goods_id").equals(goodsId)) {
				out.add(e);
			}
		}
		return out;
	}

	/** The goods' options: its one_list, or one option of the goods' own price. */
	private static JsonArray options(JsonObject g) {
		if (g.has("one_list")) {
			return g.getAsJsonArray("one_list");
		}
		JsonObject o = new JsonObject();
		o.add("property_id", g.get("goods_id"));
		o.add("property_name", g.get("goods_name"));
		o.add("price", g.get("price"));
		o.addProperty("price_discount", str(g, "price_discount"));
		o.addProperty("discount", discount(g));
		for (String k : new String[] {"is_address", "is_delivery_price", "is_count"}) {
			o.addProperty(k, "0");
		}
		o.addProperty("count", 0);
		o.addProperty("count_alert", "");
		o.addProperty("type", str(g, "type", "1"));
		o.addProperty("weight", "0");
		o.addProperty("valid_time", str(g, "valid_time", "365天"));
		o.addProperty("valid_date", "");
		JsonArray list = new JsonArray();
		list.add(o);
		return list;
	}

	private static void logistics(JsonObject row, JsonObject order) {
		boolean sent = order.get("send_status").getAsInt() > 0;
		row.addProperty("view_title", sent ? "查看物流" : "");
		row.addProperty("view_url", sent ? "http://www.example/express?no=" + str(order, "delivery_code") : "");
		row.addProperty("view_type", sent ? "1" : "0");
	}

	private static String time(JsonObject order) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
		f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return f.format(new Date(order.get("ctime").getAsLong() * 1000));
	}

	private static boolean discounted(JsonObject g) {
		return !str(g, "price_discount").isEmpty();
	}

	/** The discount in tenths ("8.0" for 80%), "" without one. */
	private static String discount(JsonObject g) {
		return discounted(g) ? String.format(Locale.ROOT, "%.1f",
				10 * Double.parseDouble(str(g, "price_discount")) / Double.parseDouble(str(g, "price"))) : "";
	}

	private static String realPrice(JsonObject g) {
		return discounted(g) ? str(g, "price_discount") : str(g, "price");
	}

	/** The goods' first picture, or the shop's plain one when it has none. */
	private static String thumb(JsonObject g) {
		JsonArray img = g.getAsJsonArray("img");
		return img != null && img.size() > 0 ? str(img.get(0).getAsJsonObject(), "url") : "http://pay.shop.example/files/shop/goods.png";
	}

	private static JsonArray array(JsonObject o, String key) {
		return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
	}
}
