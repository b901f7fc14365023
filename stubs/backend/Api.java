/*
 * Stand-in for the mokoo app's own backend server, which can't be had: the logic behind every path
 * the app posts to, on an in-memory store (accounts, follows, shows, events, appointments, plans and
 * rest days, model data, experiences and cards, settings, feedback, verification, banners), and Baidu's web
 * geocoder (/geocoder/v2/, with the places registered in the PoiSearch stand-in).
 * Answers are {"status":"1","info":…,"data":…}, or status "0" with an info for a failure or an empty
 * list; data uses the keys the app's Gson beans read, every shown field a string.
 * Coded profile fields are 1-based indexes into the lists in DICT (the app's string arrays).
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.baidu.mapapi.search.poi.PoiSearch;

class Api {

	/** A stored record or an answer: fields by key; s(k) reads one as a string, "" when missing. */
	static class Row extends LinkedHashMap<String, Object> {
		String s(String k) {
			Object v = get(k);
			return v == null ? "" : v.toString();
		}

		@SuppressWarnings("unchecked")
		<T> T o(String k) {
			return (T) get(k);
		}

		Row with(Object... kv) {
			for (int i = 0; i < kv.length; i += 2) {
				put((String) kv[i], kv[i + 1]);
			}
			return this;
		}
	}

	/** An uploaded file, kept in memory and served back under /upload/. */
	static class Upload {
		final byte[] data;
		final String ext;
		int width, height;

		Upload(byte[] data, String filename) {
			this.data = data;
			this.ext = filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : "";
			try {
				BufferedImage im = ImageIO.read(new ByteArrayInputStream(data));
				width = im.getWidth();
				height = im.getHeight();
			} catch (Exception e) {
				// not an image the JDK reads: no size
			}
		}
	}

	static volatile String updateLevel = "1", updateUrl = "";

	/** The app's string arrays (res/values/arrays.xml) for coded fields: code n is entry n-1. */
	static final Map<String, String[]> DICT = new LinkedHashMap<String, String[]>();
	static {
		DICT.put("sex", new String[] { "男", "女" });
		DICT.put("style", new String[] { "时尚", "清新", "性感", "甜美", "欧美", "日韩", "复古", "运动", "商务", "个性" });
		DICT.put("work_type", new String[] { "平面拍摄", "服装走秀", "车展", "礼仪", "广告", "影视", "展会", "网店", "主持", "其他" });
		DICT.put("country", new String[] { "中国", "美国", "英国", "法国", "俄罗斯", "其他" });
		DICT.put("address", new String[] { "北京", "上海", "广州", "深圳", "杭州", "成都", "南京", "武汉", "重庆", "西安" });
		DICT.put("hair", new String[] { "黑色", "棕色", "金色", "红色", "其他" });
		DICT.put("color", new String[] { "白皙", "自然", "小麦色", "古铜色" });
		DICT.put("eye", new String[] { "黑色", "棕色", "蓝色", "绿色", "其他" });
		DICT.put("language", new String[] { "中文", "英语", "日语", "韩语", "法语", "其他" });
		DICT.put("price", new String[] { "500以下", "500-1000", "1000-2000", "2000-5000", "5000以上" });
	}
	/** model_height filter k: heights from HEIGHTS[k-1] (included) to HEIGHTS[k] cm. */
	static final int[] HEIGHTS = { 0, 160, 165, 170, 175, 180, 1000 };
	static final String[] PROFILE = { "sex", "sign", "address", "height", "weight", "three_size", "shoe_size", "style",
			"work_type", "country", "hair", "color", "eye", "shoulder", "legs", "language", "price", "company" };

	final String base;
	int seq;
	final Map<String, Upload> uploads = new HashMap<String, Upload>();
	final Map<String, Row> users = new LinkedHashMap<String, Row>(), shows = new LinkedHashMap<String, Row>(),
			cases = new LinkedHashMap<String, Row>(), yues = new LinkedHashMap<String, Row>(),
			plans = new LinkedHashMap<String, Row>(), jingli = new LinkedHashMap<String, Row>(),
			cards = new LinkedHashMap<String, Row>();
	final List<Row> banners = new ArrayList<Row>(), feedback = new ArrayList<Row>();
	/** "fan>star" pairs, and "user|yyyy-MM-dd" rest days. */
	final Set<String> follows = new HashSet<String>(), rest = new HashSet<String>();

	Api(String base) {
		this.base = base;
		String[] titles = { "模咖，专业的模特O2O平台", "海量通告应接不暇", "时间管理自己做主" };
		int[] colors = { 0xf2c230, 0x61c685, 0xf86060 };
		for (int i = 0; i < 3; i++) {
			BufferedImage im = new BufferedImage(640, 300, BufferedImage.TYPE_INT_RGB);
			int[] px = new int[640 * 300];
			Arrays.fill(px, colors[i]);
			im.setRGB(0, 0, 640, 300, px, 0, 640);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			try {
				ImageIO.write(im, "png", png);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			banners.add(new Row().with("banner_id", id(), "title", titles[i], "img_url",
					store(new Upload(png.toByteArray(), "banner.png")), "url", ""));
		}
	}

	/** Answers one request; null for a path the app's server does not have. */
	Row call(String path, Map<String, String> p, Map<String, Upload> f) {
		String uid = p.get("user_id"), cur = p.get("current_user_id");
		Row me = users.get(uid), u;
		Row t = path.startsWith("/CaseApi/") ? cases.get(p.get("case_id")) : shows.get(p.get("show_id"));
		List<Row> rows = new ArrayList<Row>();
		switch (path) {
		case "/UserApi/register/":
			if (empty(p.get("user_name")) || empty(p.get("password"))) {
				return fail("用户名，密码不能为空");
			}
			if (byName(p.get("user_name")) != null) {
				return fail("该账号已被注册");
			}
			return ok("注册成功", member(newUser(p.get("user_name"), p.get("password"),
					"2".equals(p.get("type")) ? "2" : "1", p.get("nick_name"), "")));
		case "/UserApi/login/":
			u = byName(p.get("user_name"));
			if (u == null || !u.s("password").equals(p.get("password"))) {
				return fail("用户名或密码错误");
			}
			return ok("登录成功", member(u));
		case "/UserApi/thirdlogin/":
			String name = p.get("source") + ":" + p.get("id");
			u = byName(name);
			return ok("登录成功", member(u != null ? u : newUser(name, "", "1", p.get("nick_name"), p.get("user_img"))));
		case "/Api/reset/":
			u = byName(p.get("user_name"));
			if (u == null || empty(p.get("password"))) {
				return fail("该账号还没有注册");
			}
			u.put("password", p.get("password"));
			return ok("密码重置成功", null);
		case "/UserApi/userInfo/":
			u = users.get(uid);
			if (u == null) {
				return fail("用户不存在");
			}
			return ok("", pick(u, "user_id", "user_type", "user_img", "nick_name", "is_verify", "sex", "sign").with(
					"address", name("address", u.s("address")), "follow_count", count(u, true), "fans_count",
					count(u, false), "is_follow", follows.contains(cur + ">" + uid) ? "1" : "0"));
		case "/UserApi/modeluserInfo/":
			return me == null ? fail("用户不存在") : ok("", modelInfo(me));
		case "/UserApi/modeldata/":
			if (me == null) {
				return fail("请先登录");
			}
			for (String k : PROFILE) {
				if (p.containsKey(k)) {
					me.put(k, p.get(k));
				}
			}
			me.with("nick_name", or(p.get("nick_name"), me.s("nick_name")), "user_type", "2");
			return ok("资料保存成功", null);
		case "/UserApi/edituserinfo/":
			if (me == null) {
				return fail("请先登录");
			}
			me.with("nick_name", or(p.get("nick_name"), me.s("nick_name")), "sign", or(p.get("sign"), ""), "address",
					or(p.get("address"), me.s("address")));
			return ok("资料保存成功", null);
		case "/UserApi/uploadUserImg/":
			if (me == null || f.get("user_img") == null) {
				return fail("请选择头像");
			}
			me.put("user_img", store(f.get("user_img")));
			return ok("头像上传成功", me.s("user_img"));
		case "/UserApi/verify/":
			List<Upload> ids = files(f, "imgs");
			if (me == null || empty(p.get("name")) || empty(p.get("number")) || ids.size() < 2) {
				return fail("请填写身份证信息并上传两张照片");
			}
			me.with("is_verify", "2", "verify_name", p.get("name"), "verify_number", p.get("number"), "verify_imgs",
					Arrays.asList(store(ids.get(0)), store(ids.get(1))));
			return ok("提交成功，请等待审核", null);
		case "/UserApi/addjingli/":
			Row j = jingli.get(p.get("jl_id"));
			if (me == null || empty(p.get("type")) || empty(p.get("desc"))
					|| !empty(p.get("jl_id")) && (j == null || !j.s("user_id").equals(uid))) {
				return fail("请选择类别并输入内容");
			}
			if (j == null) {
				j = new Row().with("jl_id", id(), "user_id", uid);
				jingli.put(j.s("jl_id"), j);
			}
			j.with("type", p.get("type"), "desc", p.get("desc"));
			return ok("保存成功", j.s("jl_id"));
		case "/UserApi/deljingli/":
			j = jingli.get(p.get("jl_id"));
			if (j == null || !j.s("user_id").equals(uid)) {
				return fail("该经历不存在");
			}
			jingli.remove(j.s("jl_id"));
			return ok("删除成功", null);
		case "/UserApi/addmodelcard/":
			List<Upload> imgs = files(f, "imgs");
			if (me == null || imgs.size() < 5) {
				return fail("模特卡图片必须是5张");
			}
			Row card = new Row().with("card_id", id(), "user_id", uid, "width", "" + imgs.get(0).width, "height",
					"" + imgs.get(0).height, "jingli", rows);
			for (int i = 0; i < 5; i++) {
				card.put("img" + (i + 1), store(imgs.get(i)));
			}
			for (String id : or(p.get("jl_ids"), "").split(",")) {
				j = jingli.get(id);
				if (j != null && j.s("user_id").equals(uid)) {
					rows.add(pick(j, "type", "desc"));
				}
			}
			cards.put(card.s("card_id"), card);
			return ok("模特卡制作成功", null);
		case "/UserApi/modelcardlist/":
			for (Row c : reversed(cards)) {
				if (c.s("user_id").equals(uid)) {
					rows.add(pick(c, "card_id", "user_id", "width", "height").with("img_url", c.s("img1")));
				}
			}
			return rows.isEmpty() ? fail("还没有模特卡") : ok("", rows);
		case "/UserApi/modelinfo/":
			Row c = cards.get(p.get("card_id"));
			if (c == null) {
				return fail("模特卡不存在");
			}
			return ok("", new Row().with("modelinfo", modelInfo(users.get(c.s("user_id"))), "cardinfo",
					pick(c, "img1", "img2", "img3", "img4", "img5").with("jingli", c.get("jingli"))));
		case "/UserApi/follow/":
			u = users.get(cur);
			if (u == null || me == null || u == me) {
				return fail(u == null ? "请先登录" : me == null ? "用户不存在" : "不能关注自己");
			}
			return follows.add(cur + ">" + uid) ? ok("关注成功", null) : fail("已经关注过了");
		case "/UserApi/fanslist/":
			for (Row o : users.values()) {
				String id = o.s("user_id");
				if (follows.contains("2".equals(p.get("type")) ? id + ">" + uid : uid + ">" + id)) {
					rows.add(who(o).with("sign", o.s("sign"), "is_follow",
							follows.contains(or(cur, uid) + ">" + id) ? "1" : "0"));
				}
			}
			return list(rows, p);
		case "/HomeApi/banner/":
			return ok("", banners);
		case "/HomeApi/modellist/":
			Set<Row> seen = new HashSet<Row>();
			for (Row k : reversed(cards)) {
				u = users.get(k.s("user_id"));
				if ("2".equals(u.s("user_type")) && seen.add(u) && match(u, p)) {
					rows.add(who(u).with("card_id", k.s("card_id"), "model_img", k.s("img1"), "width", k.s("width"),
							"height", k.s("height"), "city", name("address", u.s("address")), "sign", u.s("sign"),
							"is_follow", "0"));
				}
			}
			return list(rows, p);

		case "/ShowApi/sendshow/":
			List<Row> il = new ArrayList<Row>();
			for (Upload up : files(f, "imgs")) {
				il.add(new Row().with("url", store(up), "width", "" + up.width, "height", "" + up.height));
			}
			if (me == null || il.isEmpty()) {
				return fail("发点美照吧");
			}
			t = thing(shows, "show_id", uid).with("title", or(p.get("title"), ""), "address", or(p.get("address"), ""),
					"imglist", il);
			return ok("发布成功", null);
		case "/ShowApi/showlist/":
		case "/ShowApi/usershowlist/":
			String owner = path.contains("user") ? uid : null;
			for (Row s : reversed(shows)) {
				String o = s.s("user_id");
				if (owner != null ? o.equals(owner) : !"2".equals(p.get("type")) || follows.contains(uid + ">" + o)) {
					rows.add(show(s, owner != null ? cur : uid));
				}
			}
			return list(rows, p);
		case "/ShowApi/showdetail/":
			return t == null ? fail("该秀已被删除") : ok("", show(t, uid));
		case "/ShowApi/delshow/":
		case "/CaseApi/delcase/":
			if (t == null || !t.s("user_id").equals(uid)) {
				return fail("不能删除");
			}
			(path.startsWith("/ShowApi/") ? shows : cases).values().remove(t);
			return ok("删除成功", rows);
		case "/ShowApi/good/":
		case "/CaseApi/good/":
			return me == null ? fail("请先登录") : t == null ? fail("内容已被删除")
					: t.<Set<String>>o("goods").add(uid) ? ok("点赞成功", null) : fail("已经赞过了");
		case "/ShowApi/canclegood/":
		case "/CaseApi/canclegood/":
			return t == null || !t.<Set<String>>o("goods").remove(uid) ? fail("还没有赞过") : ok("已取消赞", null);
		case "/ShowApi/goodlist/":
		case "/CaseApi/goodlist/":
			if (t != null) {
				for (String id : t.<Set<String>>o("goods")) {
					rows.add(0, who(users.get(id)));
				}
			}
			return list(rows, p);
		case "/ShowApi/comment/":
		case "/CaseApi/comment/":
			if (me == null || t == null || empty(p.get("content"))) {
				return fail(me == null ? "请先登录" : t == null ? "内容已被删除" : "说点什么吧...");
			}
			t.<List<Row>>o("comments").add(new Row().with("user_id", uid, "content", p.get("content"), "time", now()));
			return ok("评论成功", null);
		case "/ShowApi/commentlist/":
		case "/CaseApi/commentlist/":
			if (t != null) {
				for (Row m : t.<List<Row>>o("comments")) {
					rows.add(0, who(users.get(m.s("user_id"))).with("content", m.s("content"), "time", m.s("time")));
				}
			}
			return list(rows, p);

		// Unlike Baidu's reverse geocoder, which looks up places near the location sent, this
		// answer ignores every request parameter and returns all places registered through
		// PoiSearch.
		case "/geocoder/v2/":
			// Baidu's web geocoder (reverse, pois=1): the places registered with PoiSearch.addPlace.
			return new Row().with("status", 0, "result", new Row().with("pois", PoiSearch.places()));

		case "/CaseApi/sendcase/":
			if (me == null || empty(p.get("title"))) {
				return fail("请填写活动标题");
			}
			t = thing(cases, "case_id", uid).with("status", "1", "applies", new ArrayList<Row>());
			for (String k : new String[] { "title", "case_desc", "price", "start", "end", "address", "need_count" }) {
				t.put(k, or(p.get(k), ""));
			}
			t.put("time", or(p.get("time"), t.s("time")));
			return ok("发布成功", null);
		case "/CaseApi/caselist/":
			for (Row k : reversed(cases)) {
				if (!"2".equals(p.get("type")) || k.s("user_id").equals(uid) || applied(k, uid) != null) {
					rows.add(event(k, uid));
				}
			}
			return list(rows, p);
		case "/CaseApi/casedetail/":
			return t == null ? fail("该活动已被删除") : ok("", event(t, uid));
		case "/CaseApi/apply/":
			String why = me == null ? "请先登录" : t == null ? "该活动已被删除" : "2".equals(t.s("status")) ? "活动已结束！"
					: t.s("user_id").equals(uid) ? "不能报名自己的活动！" : !"2".equals(me.s("user_type")) ? "您不是模特哦，请到个人中心升级模特"
							: applied(t, uid) != null ? "您已经报过名了" : null;
			if (why != null) {
				return fail(why);
			}
			t.<List<Row>>o("applies").add(new Row().with("apply_id", id(), "user_id", uid, "status", "1"));
			return ok("报名成功", null);
		case "/CaseApi/applylist/":
			if (t != null) {
				for (Row a : t.<List<Row>>o("applies")) {
					rows.add(0, who(users.get(a.s("user_id"))).with("apply_id", a.s("apply_id"), "case_id",
							t.s("case_id"), "status", a.s("status"), "ry_token", ""));
				}
			}
			return list(rows, p);
		case "/CaseApi/response/":
			if (t == null || !t.s("user_id").equals(uid)) {
				return fail("只有发布者可以处理报名");
			}
			for (Row a : t.<List<Row>>o("applies")) {
				if (a.s("apply_id").equals(p.get("apply_id"))) {
					a.put("status", "1".equals(p.get("type")) ? "2" : "3");
					return ok("1".equals(p.get("type")) ? "已接受" : "已拒绝", null);
				}
			}
			return fail("该报名不存在");
		case "/CaseApi/closecase/":
			if (t == null || !t.s("user_id").equals(uid)) {
				return fail("只有发布者可以关闭活动");
			}
			t.put("status", "2");
			return ok("活动已关闭", null);

		case "/YueApi/yueta/":
			uid = p.get("to_user_id"); // the member booked; cur (u) books
			me = users.get(uid);
			u = users.get(cur);
			String date = p.get("date");
			why = u == null ? "请先登录" : me == null ? "用户不存在" : u == me ? "不能预约自己" : empty(date) ? "请选择日期"
					: rest.contains(uid + "|" + date) ? "TA这天休息哦" : null;
			for (Row y : yues.values()) {
				if (why == null && y.s("from_user_id").equals(cur) && y.s("to_user_id").equals(uid)
						&& y.s("date").equals(date) && !"3".equals(y.s("status"))) {
					why = "您已经预约过TA这一天了";
				}
			}
			if (why != null) {
				return fail(why);
			}
			Row y = new Row().with("yue_id", id(), "from_user_id", cur, "to_user_id", uid, "date", date, "time", now(),
					"status", "1", "cleared", new HashSet<String>());
			yues.put(y.s("yue_id"), y);
			return ok("预约成功，请等待TA的回复", null);
		case "/YueApi/yuelist/":
			for (Row k : reversed(yues)) {
				boolean in = k.s("to_user_id").equals(uid);
				if ((in || k.s("from_user_id").equals(uid)) && !k.<Set<String>>o("cleared").contains(uid)) {
					rows.add(who(users.get(k.s(in ? "from_user_id" : "to_user_id"))).with("type", in ? "2" : "1",
							"yue_id", k.s("yue_id"), "status", k.s("status"), "date", k.s("date"), "time",
							k.s("time"), "from_user_id", k.s("from_user_id"), "to_user_id", k.s("to_user_id")));
				}
			}
			return list(rows, p);
		case "/YueApi/response/":
			y = yues.get(p.get("yue_id"));
			if (y == null || !y.s("to_user_id").equals(uid)) {
				return fail("该预约不存在");
			}
			y.put("status", "1".equals(p.get("type")) ? "2" : "3");
			return ok("1".equals(p.get("type")) ? "已接受" : "已拒绝", null);
		case "/YueApi/cleardel/":
			if (me == null) {
				return fail("请先登录");
			}
			for (Row k : yues.values()) {
				k.<Set<String>>o("cleared").add(uid);
			}
			return ok("清空成功", null);

		case "/PlanApi/planlist/":
			String day = empty(p.get("date")) ? or(p.get("month"), "") : p.get("date");
			for (Row k : plans.values()) {
				if (k.s("user_id").equals(uid) && k.s("start").startsWith(day)) {
					rows.add(pick(k, "plan_id", "content", "start", "end", "status"));
				}
			}
			Collections.sort(rows, new Comparator<Row>() {
				public int compare(Row a, Row b) {
					return a.s("start").compareTo(b.s("start"));
				}
			});
			return ok("", new Row().with("list", rows, "sleep", rest.contains(uid + "|" + day) ? "1" : "0"));
		case "/PlanApi/sendplan/":
			Row k = plans.get(p.get("plan_id"));
			why = me == null ? "请先登录" : empty(p.get("content")) ? "请输入内容"
					: !or(p.get("start"), "").matches("\\S+ \\S+") ? "请输入开始时间" : empty(p.get("end")) ? "请输入结束时间"
							: !empty(p.get("plan_id")) && (k == null || !k.s("user_id").equals(uid)) ? "该日程不存在" : null;
			if (why != null) {
				return fail(why);
			}
			if (k == null) {
				k = new Row().with("plan_id", id(), "user_id", uid);
				plans.put(k.s("plan_id"), k);
			}
			k.with("content", p.get("content"), "start", p.get("start"), "end", p.get("end"), "status", or(p.get("type"), "2"));
			return ok("日程保存成功", null);
		case "/PlanApi/delplan/":
			k = plans.get(p.get("plan_id"));
			if (k == null || !k.s("user_id").equals(uid)) {
				return fail("该日程不存在");
			}
			plans.remove(k.s("plan_id"));
			return ok("日程已删除", null);
		case "/PlanApi/sleeplist/":
			String month = or(p.get("month"), "");
			Map<String, String> marks = new TreeMap<String, String>();
			for (Row pl : plans.values()) {
				if (pl.s("user_id").equals(uid) && pl.s("start").startsWith(month)) {
					marks.put(pl.s("start").substring(0, 10), "1");
				}
			}
			for (String r : rest) {
				if (r.startsWith(uid + "|" + month)) {
					marks.put(r.substring(r.indexOf('|') + 1), "2");
				}
			}
			for (Map.Entry<String, String> e : marks.entrySet()) {
				rows.add(new Row().with("date", e.getKey(), "type", e.getValue()));
			}
			return rows.isEmpty() ? fail("本月没有安排") : ok("", rows);
		case "/PlanApi/sleep/":
			if (me == null || empty(p.get("date"))) {
				return fail("请选择日期");
			}
			if ("1".equals(p.get("type"))) {
				rest.add(uid + "|" + p.get("date"));
				return ok("已设为休息日", null);
			}
			rest.remove(uid + "|" + p.get("date"));
			return ok("已设为工作日", null);

		case "/SetApi/getset/":
			// a visitor (nobody logged in) has the defaults: both pushes on
			return ok("", me == null ? new Row().with("yue_set", "1", "apply_set", "1") : pick(me, "yue_set", "apply_set"));
		case "/SetApi/setpurview/":
			if (me == null) {
				return fail("请先登录");
			}
			me.put("1".equals(p.get("type")) ? "yue_set" : "apply_set", "0".equals(p.get("purview")) ? "0" : "1");
			return ok("设置成功", null);
		case "/SetApi/submit/":
			if (empty(p.get("content"))) {
				return fail("说点什么吧...");
			}
			feedback.add(new Row().with("user_id", or(uid, ""), "content", p.get("content"), "contact",
					or(p.get("contact"), ""), "time", now()));
			return ok("提交成功，感谢您的反馈", null);
		case "/SetApi/version/":
			return ok("", new Row().with("update_level", updateLevel, "update_url", updateUrl));
		}
		return null;
	}

	String id() {
		return "" + ++seq;
	}

	String store(Upload up) {
		String name = (uploads.size() + 1) + up.ext;
		uploads.put(name, up);
		return base + "/upload/" + name;
	}

	Row newUser(String name, String pw, String type, String nick, String img) {
		Row u = new Row().with("user_id", id(), "user_name", name, "password", pw, "user_type", type, "nick_name",
				or(nick, name), "user_img", or(img, ""), "is_verify", "0", "yue_set", "1", "apply_set", "1");
		for (String k : PROFILE) {
			u.put(k, "");
		}
		users.put(u.s("user_id"), u);
		return u;
	}

	Row byName(String name) {
		for (Row u : users.values()) {
			if (u.s("user_name").equals(name)) {
				return u;
			}
		}
		return null;
	}

	/** The session the app keeps, with a new chat token. */
	Row member(Row u) {
		u.put("ry_token", UUID.randomUUID().toString().replace("-", ""));
		return pick(u, "user_id", "user_name", "nick_name", "user_img", "user_type", "ry_token");
	}

	static Row who(Row u) {
		return pick(u, "user_id", "user_type", "user_img", "nick_name", "is_verify");
	}

	String count(Row u, boolean follows) {
		int n = 0;
		for (String f : this.follows) {
			n += (follows ? f.startsWith(u.s("user_id") + ">") : f.endsWith(">" + u.s("user_id"))) ? 1 : 0;
		}
		return "" + n;
	}

	/** Profile with codes, their names (x_name) and the experiences; a non-model's address is its name. */
	Row modelInfo(Row u) {
		Row r = who(u);
		for (String k : PROFILE) {
			r.put(k, u.s(k));
		}
		for (String k : DICT.keySet()) {
			r.put(k + "_name", name(k, u.s(k)));
		}
		if (!"2".equals(u.s("user_type"))) {
			r.put("address", r.s("address_name"));
		}
		List<Row> jl = new ArrayList<Row>();
		for (Row j : jingli.values()) {
			if (j.s("user_id").equals(u.s("user_id"))) {
				jl.add(pick(j, "jl_id", "type", "desc"));
			}
		}
		return r.with("jingli", jl);
	}

	/** A new show or event by uid, with its likes and comments, stored in m. */
	Row thing(Map<String, Row> m, String key, String uid) {
		Row t = new Row().with(key, id(), "user_id", uid, "time", now(), "goods", new LinkedHashSet<String>(),
				"comments", new ArrayList<Row>());
		m.put(t.s(key), t);
		return t;
	}

	Row show(Row s, String viewer) {
		return counts(who(users.get(s.s("user_id"))), s, viewer).with("show_id", s.s("show_id"), "time", s.s("time"),
				"title", s.s("title"), "address", s.s("address"), "imglist", s.get("imglist"));
	}

	Row event(Row c, String viewer) {
		Row r = counts(who(users.get(c.s("user_id"))), c, viewer);
		for (String k : new String[] { "case_id", "title", "case_desc", "time", "start", "end", "address", "price",
				"need_count", "status" }) {
			r.put(k, c.s(k));
		}
		return r.with("apply_count", "" + c.<List<Row>>o("applies").size(), "type",
				c.s("user_id").equals(viewer) ? "0" : "1");
	}

	static Row counts(Row r, Row t, String viewer) {
		Set<String> goods = t.o("goods");
		return r.with("good_count", "" + goods.size(), "comment_count", "" + t.<List<Row>>o("comments").size(),
				"is_zan", goods.contains(viewer) ? "1" : "0");
	}

	static Row applied(Row c, String uid) {
		for (Row a : c.<List<Row>>o("applies")) {
			if (a.s("user_id").equals(uid)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * The home list's filters: style/work_type codes, sex/price/city/height picks where "0" is any, and
	 * is_company "1" for models with an agency.
	 */
	static boolean match(Row u, Map<String, String> p) {
		String h = p.get("height");
		int cm = num(u.s("height"), -1), k = num(h, 0);
		return (any(p.get("style")) || Arrays.asList(u.s("style").split(",")).contains(p.get("style")))
				&& (any(p.get("work_type")) || Arrays.asList(u.s("work_type").split(",")).contains(p.get("work_type")))
				&& (any(p.get("sex")) || p.get("sex").equals(u.s("sex")))
				&& (any(p.get("price")) || p.get("price").equals(u.s("price")))
				&& (any(p.get("city")) || p.get("city").equals(u.s("address")))
				&& (any(h) || k >= 1 && k < HEIGHTS.length && cm >= HEIGHTS[k - 1] && cm < HEIGHTS[k])
				&& (!"1".equals(p.get("is_company")) || !empty(u.s("company")));
	}

	static boolean any(String f) {
		return empty(f) || "0".equals(f);
	}

	/** The names of codes ("2,5" → "性感/知性"); a value that is not a code (a city name) is kept. */
	static String name(String k, String codes) {
		String[] a = DICT.get(k);
		StringBuilder b = new StringBuilder();
		for (String c : codes.split(",")) {
			String n = "";
			try {
				int i = Integer.parseInt(c.trim());
				n = i >= 1 && i <= a.length ? a[i - 1] : "";
			} catch (NumberFormatException e) {
				n = c;
			}
			if (!n.isEmpty()) {
				b.append(b.length() > 0 ? "/" : "").append(n);
			}
		}
		return b.toString();
	}

	static List<Row> reversed(Map<String, Row> m) {
		List<Row> l = new ArrayList<Row>(m.values());
		Collections.reverse(l);
		return l;
	}

	/** One page (page_num from 1, page_line default 10); an empty page answers status "0". */
	static Row list(List<Row> all, Map<String, String> p) {
		int line = Math.max(num(p.get("page_line"), 10), 1), from = (Math.max(num(p.get("page_num"), 1), 1) - 1) * line;
		List<Row> l = all.subList(Math.min(from, all.size()), Math.min(from + line, all.size()));
		return l.isEmpty() ? fail("没有更多数据") : ok("", new ArrayList<Row>(l));
	}

	/** The files sent as key[0], key[1], … in index order. */
	static List<Upload> files(Map<String, Upload> f, String key) {
		TreeMap<Integer, Upload> m = new TreeMap<Integer, Upload>();
		for (Map.Entry<String, Upload> e : f.entrySet()) {
			if (e.getKey().startsWith(key + "[")) {
				m.put(num(e.getKey().replaceAll("\\D", ""), 0), e.getValue());
			}
		}
		return new ArrayList<Upload>(m.values());
	}

	static Row pick(Row r, String... keys) {
		Row o = new Row();
		for (String k : keys) {
			o.put(k, r.s(k));
		}
		return o;
	}

	static Row ok(String info, Object data) {
		return new Row().with("status", "1", "info", info, "data", data == null ? "" : data);
	}

	static Row fail(String info) {
		return new Row().with("status", "0", "info", info);
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	static String or(String s, String d) {
		return empty(s) ? d : s;
	}

	static int num(String s, int d) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return d;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
