// Stands in for the backend's data and endpoints: all in memory,
// every answer computed from what was sent.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

final class Store {
	static final String ROOT = "TianTianCar/";
	static final String AVATAR = "avatar/default.png";
	static final String[] BANNED = { "法轮功", "赌博", "毒品", "枪支", "色情", "fuck" };
	static final String[] USER_KEYS = { "username", "password", "nickname", "sex", "age", "city", "carx", "carmodel",
			"carage", "job", "education", "blood", "constellation", "signature", "codepath", "iscarz", "isvip", "name",
			"background", "integralnum", "integralname", "integrallevel", "logintime", "carnum", "engnum" };
	static final String[] DETAIL_KEYS = { "NICKNAME", "SEX", "AGE", "CARMODEL", "carx", "CARAGE", "SIGNATURE", "CITY",
			"JOB", "EDUCATION", "BLOOD", "CONSTELLATION" };
	private static Map<String, byte[]> fixed;

	private final Random random = new Random();
	private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
	private final Map<String, double[]> positions = new LinkedHashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, String> lastCodes = new HashMap<>();
	private final Map<String, String> accounts = new HashMap<>();
	private final Set<String> follows = new LinkedHashSet<>();
	private final Set<String> reports = new HashSet<>();
	private final List<Map<String, String>> messages = new ArrayList<>();
	private final List<Map<String, String>> feedback = new ArrayList<>();
	private final List<Map<String, String>> posts = new ArrayList<>();
	private final List<Map<String, String>> comments = new ArrayList<>();
	private final List<Map<String, String>> rides = new ArrayList<>();
	private final List<Map<String, String>> gathers = new ArrayList<>();
	private final List<Map<String, String>> gatherComments = new ArrayList<>();
	private final Map<String, List<String>> signups = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private int seq;

	synchronized void reset() {
		for (Map<?, ?> m : new Map<?, ?>[] { users, positions, codes, lastCodes, accounts, signups, uploads })
			m.clear();
		for (List<?> l : new List<?>[] { messages, feedback, posts, comments, rides, gathers, gatherComments })
			l.clear();
		follows.clear();
		reports.clear();
		seq = 0;
	}

	synchronized String smsCode(String phone) {
		return lastCodes.get(phone);
	}

	synchronized byte[] file(String path) {
		byte[] b = uploads.get(path);
		return b != null ? b : fixed().get(path);
	}

	/** null for an unknown route. files: {filename, bytes} of the uploaded images. */
	synchronized Object call(String route, Map<String, String> p, List<Object[]> files) {
		switch (route) {
		case "ofUserController/getMessageCode": return messageCode(v(p, "phone"), v(p, "type"));
		case "ofUserController/registerUser": return register(p);
		case "ofUserController/loginUser": return login(p);
		case "ofUserController/findPassword": return findPassword(p);
		case "ofUserController/updatePasswordAction": return updatePassword(p);
		case "ofUserController/addAccount": return addAccount(p);
		case "ofUserController/addV": return addV(p);
		case "ofDetailsController/updateOFDetailAction": return updateDetail(p);
		case "ofDetailsController/getDetail": return detail(v(p, "myid"), v(p, "userid"));
		case "FeedbackController/addFeedback":
			feedback.add(row("userid", v(p, "userid"), "nickname", v(p, "nickname"), "context", v(p, "context"),
					"createtime", now()));
			return st("2");
		case "ofVermicelliController/addOfVermicelli": return follow(v(p, "userid"), v(p, "otherids"), true);
		case "ofVermicelliController/deleteOfVermicelli": return follow(v(p, "userid"), v(p, "otherids"), false);
		case "ofVermicelliController/getFriendsList": return m("body", m("friends", people(v(p, "userid"), 0)));
		case "ofVermicelliController/getAttentionList": return m("body", people(v(p, "userid"), 1));
		case "ofVermicelliController/getFansList": return m("body", people(v(p, "userid"), 2));
		case "ofReportController/report":
			reports.add(v(p, "FROMUSERNAME") + " " + v(p, "USERNAME"));
			return st("2");
		case "ofMessageController/getSystemMessage": return systemMessages(v(p, "userid"));
		case "ofDynamicController/addDynamic": return addDynamic(v(p, "userid"), v(p, "content"), files);
		case "ofDynamicController/getDynamicList": return feed(p, false);
		case "ofDynamicController/getUserDynamicList": return feed(p, true);
		case "ofDynamicController/deleteDynamic": return deleteDynamic(v(p, "id"));
		case "ofDynamicController/getAlbum": return album(v(p, "userid"));
		case "ofForwardController/addForward": return forward(p);
		case "ofCommentController/submitComment": return comment(p);
		case "TxilWindController/addTxilWind": return addRide(p);
		case "TxilWindController/getTxilWindList": return board(rides, v(p, "USERNAME"), v(p, "PAGEINDEX"));
		case "TxilWindController/getUserTxilWindList": return signupList("t" + v(p, "TAILWINDID"), v(p, "USERNAME"));
		case "TxilWindController/addUserTxilWind": return signUp(rides, "t", v(p, "TAILWINDID"), v(p, "USERNAME"));
		case "TxilWindController/TxilWindEnd": return close(rides, v(p, "TAILWINDID"), "1");
		case "TxilWindController/delTxilWind": return remove(rides, "t", v(p, "TAILWINDID"));
		case "GatherController/addGather": return addGather(p);
		case "GatherController/getGatherList": return board(gathers, v(p, "USERNAME"), v(p, "PAGEINDEX"));
		case "GatherController/getRegistartionList": return signupList("g" + v(p, "GATHERID"), v(p, "USERNAME"));
		case "GatherController/addRegistration": return signUp(gathers, "g", v(p, "GATHERID"), v(p, "USERNAME"));
		case "GatherController/RegistrationEnd":
			return close(gathers, v(p, "GATHERID"), v(p, "STATUS").isEmpty() ? "1" : v(p, "STATUS"));
		case "GatherController/delRegistration": return remove(gathers, "g", v(p, "GATHERID"));
		case "GatherController/addComment": return gatherComment(p);
		case "GatherController/getCommentList": return gatherComments(v(p, "GATHERID"));
		case "ofMapController/updateMapInfo": return updateMap(p);
		case "ofMapController/getSurround": return surround(p, false);
		case "ofMapController/getSurroundByCondition": return surround(p, true);
		case "CarouselController/getCarousel":
			return m("sobigurl", ROOT + "ad/ad_sobig.png", "bigurl", ROOT + "ad/ad_big.png", "url", ROOT + "ad/ad.png",
					"smallurl", ROOT + "ad/ad_small.png");
		default: return null;
		}
	}

	// users

	private Object messageCode(String phone, String type) {
		if (phone.isEmpty())
			return st("1");
		if (type.equals("0") && users.containsKey(phone))
			return st("3");
		if (type.equals("1") && !users.containsKey(phone))
			return st("1");
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone + "/" + type, code);
		lastCodes.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return st("2");
	}

	private boolean checkCode(String phone, String type, String code) {
		if (!code.equals(codes.get(phone + "/" + type)))
			return false;
		codes.remove(phone + "/" + type);
		return true;
	}

	private Map<String, String> newUser(String phone, String password) {
		Map<String, String> u = new LinkedHashMap<>();
		for (String k : USER_KEYS)
			u.put(k, "");
		u.put("id", String.valueOf(++seq));
		u.put("username", phone);
		u.put("password", password);
		u.put("codepath", AVATAR);
		u.put("iscarz", "0");
		u.put("isvip", "0");
		u.put("integralnum", "0");
		u.put("integrallevel", "0");
		users.put(phone, u);
		return u;
	}

	private Object register(Map<String, String> p) {
		String phone = v(p, "username");
		if (users.containsKey(phone))
			return st("2");
		if (phone.isEmpty() || !checkCode(phone, "0", v(p, "messageCode")))
			return st("1");
		newUser(phone, v(p, "password"));
		return st("3");
	}

	private Object login(Map<String, String> p) {
		Map<String, String> u = users.get(v(p, "USERNAME"));
		if (u == null || !u.get("password").equals(v(p, "PASSWORD")))
			return st("1");
		u.put("logintime", now());
		Map<String, Object> r = st("2");
		r.putAll(u);
		r.put("sysdate", now());
		return r;
	}

	private Object findPassword(Map<String, String> p) {
		Map<String, String> u = users.get(v(p, "username"));
		if (u == null || v(p, "password").isEmpty() || !checkCode(v(p, "username"), "1", v(p, "messageCode")))
			return st("1");
		u.put("password", v(p, "password"));
		return st("2");
	}

	private Object updatePassword(Map<String, String> p) {
		Map<String, String> u = users.get(v(p, "USERNAME"));
		if (u == null || !u.get("password").equals(v(p, "PASSWORD")) || v(p, "NEWPASSWORD").isEmpty())
			return st("1");
		u.put("password", v(p, "NEWPASSWORD"));
		return st("2");
	}

	private Object addAccount(Map<String, String> p) {
		String phone = v(p, "username");
		if (phone.isEmpty() || !checkCode(phone, "2", v(p, "messageCode")))
			return st("1");
		Map<String, String> u = users.get(phone);
		String status = "4";
		if (u == null) {
			u = newUser(phone, "");
			status = "5";
		}
		u.put("password", v(p, "pwd"));
		accounts.put(v(p, "type") + "/" + v(p, "account"), phone);
		return m("status", status, "username", phone, "password", u.get("password"), "nickname", u.get("nickname"));
	}

	private Object addV(Map<String, String> p) {
		Map<String, String> u = users.get(v(p, "username"));
		if (u == null)
			return st("1");
		u.put("name", v(p, "name"));
		u.put("carnum", v(p, "carnum"));
		u.put("engnum", v(p, "engnum"));
		u.put("iscarz", "1");
		return st("2");
	}

	private Object updateDetail(Map<String, String> p) {
		Map<String, String> u = users.get(v(p, "USERNAME"));
		if (u == null)
			return st("1");
		if (banned(v(p, "NICKNAME")))
			return st("3");
		for (String k : DETAIL_KEYS) {
			if (p.containsKey(k))
				u.put(k.toLowerCase(), p.get(k));
		}
		return st("2");
	}

	private Object detail(String me, String id) {
		Map<String, String> u = users.get(id);
		if (u == null)
			return st("1");
		Map<String, Object> r = st("2");
		r.put("id", Integer.valueOf(u.get("id")));
		for (String k : new String[] { "NICKNAME", "SEX", "AGE", "SIGNATURE", "CONSTELLATION", "BLOOD", "CARAGE",
				"CARMODEL", "EDUCATION", "JOB", "CITY", "USERNAME" })
			r.put(k, u.get(k.toLowerCase()));
		for (String k : new String[] { "nickname", "sex", "age", "signature", "carx", "codepath", "isvip" })
			r.put(k, u.get(k));
		r.put("userid", id);
		r.put("isCarZ", u.get("iscarz"));
		r.put("isGuanzhu", follows.contains(me + " " + id) ? "1" : "0");
		r.put("isReport", reports.contains(me + " " + id) ? "1" : "0");
		int fans = 0, following = 0, trends = 0;
		for (String f : follows) {
			if (f.endsWith(" " + id))
				fans++;
			if (f.startsWith(id + " "))
				following++;
		}
		for (Map<String, String> d : posts) {
			if (d.get("userId").equals(id))
				trends++;
		}
		r.put("fsnum", String.valueOf(fans));
		r.put("gznum", String.valueOf(following));
		r.put("tnum", String.valueOf(trends));
		double[] a = positions.get(me), b = positions.get(id);
		if (a != null && b != null)
			r.put("distance", String.valueOf(Math.round(metres(a[0], a[1], b[0], b[1]))));
		return r;
	}

	private String nick(String name) {
		Map<String, String> u = users.get(name);
		return u == null ? "" : u.get("nickname");
	}

	private String codepath(String name) {
		Map<String, String> u = users.get(name);
		return u == null ? AVATAR : u.get("codepath");
	}

	// follows and messages

	private Object follow(String me, String others, boolean add) {
		if (!users.containsKey(me))
			return st("1");
		for (String o : others.split(",")) {
			o = o.trim();
			if (!add) {
				follows.remove(me + " " + o);
			} else if (users.containsKey(o) && !o.equals(me) && follows.add(me + " " + o)) {
				String name = nick(me).isEmpty() ? me : nick(me);
				messages.add(row("to", o, "from", me, "msg", name + "关注了你", "createtime", now()));
			}
		}
		return st("2");
	}

	/** kind 0: follow each other, 1: the ones me follows, 2: the ones following me */
	private List<Object> people(String me, int kind) {
		List<Object> l = new ArrayList<>();
		for (Map<String, String> u : users.values()) {
			String o = u.get("username");
			boolean out = follows.contains(me + " " + o), in = follows.contains(o + " " + me);
			if (kind == 0 ? out && in : kind == 1 ? out : in)
				l.add(m("nickname", u.get("nickname"), "jid", o, "username", o, "codepath", u.get("codepath"),
						"signature", u.get("signature")));
		}
		return l;
	}

	@SuppressWarnings("unchecked")
	private Object systemMessages(String me) {
		Map<String, Map<String, Object>> bySender = new LinkedHashMap<>();
		for (int k = messages.size() - 1; k >= 0; k--) {
			Map<String, String> msg = messages.get(k);
			if (!msg.get("to").equals(me))
				continue;
			String from = msg.get("from");
			Map<String, Object> r = bySender.get(from);
			if (r == null)
				bySender.put(from, r = m("userid", from, "nickname", nick(from), "msg", msg.get("msg"), "count", 0,
						"createtime", msg.get("createtime")));
			r.put("count", (Integer) r.get("count") + 1);
		}
		return m("body", new ArrayList<>(bySender.values()));
	}

	// feed

	private Object addDynamic(String me, String content, List<Object[]> files) {
		if (!users.containsKey(me))
			return st("1");
		String id = String.valueOf(++seq);
		StringBuilder paths = new StringBuilder();
		for (Object[] f : files) {
			String name = ((String) f[0]).toLowerCase();
			String ext = name.substring(name.lastIndexOf('.') + 1).replaceAll("[^a-z0-9]", "");
			String path = "upload/" + id + "_" + uploads.size() + "." + (ext.isEmpty() ? "jpg" : ext);
			uploads.put(ROOT + path, (byte[]) f[1]);
			paths.append(paths.length() == 0 ? "" : ",").append(path);
		}
		posts.add(row("id", id, "userId", me, "content", content, "imagepath", paths.toString(), "createtime", now(),
				"isPost", "0", "forword", "0", "commentnums", "0"));
		return st("2");
	}

	private Map<String, String> post(String id) {
		for (Map<String, String> d : posts) {
			if (d.get("id").equals(id))
				return d;
		}
		return null;
	}

	private Map<String, Object> dynamic(Map<String, String> d, String sysdate) {
		Map<String, Object> r = new LinkedHashMap<>(d);
		r.put("id", Integer.valueOf(d.get("id")));
		r.put("type", 1);
		r.put("nickname", nick(d.get("userId")));
		r.put("codepath", codepath(d.get("userId")));
		r.put("praise", "0");
		r.put("isdelete", "0");
		r.put("sysdate", sysdate);
		if (d.get("imagepath").isEmpty())
			r.remove("imagepath");
		return r;
	}

	private Object feed(Map<String, String> p, boolean oneUser) {
		String me = v(p, "userid"), sysdate = v(p, "sysdate"), now = now();
		boolean cut = !sysdate.isEmpty() && !sysdate.equals("null");
		List<Map<String, String>> l = new ArrayList<>();
		for (int k = posts.size() - 1; k >= 0; k--) {
			Map<String, String> d = posts.get(k);
			if ((!oneUser || d.get("userId").equals(me)) && (!cut || d.get("createtime").compareTo(sysdate) <= 0))
				l.add(d);
		}
		List<Object> body = new ArrayList<>();
		for (Map<String, String> d : page(l, v(p, "pageIndex"))) {
			if (!oneUser) {
				body.add(dynamic(d, now));
				continue;
			}
			List<Object> cs = new ArrayList<>();
			for (Map<String, String> c : comments) {
				if (c.get("dynamicid").equals(d.get("id")))
					cs.add(m("userid", c.get("userid"), "nickname", nick(c.get("userid")), "codepath",
							codepath(c.get("userid")), "content", c.get("content"), "createtime", c.get("createtime")));
			}
			body.add(m("dynamic", dynamic(d, now), "comment", cs));
		}
		return m("body", body);
	}

	private Object forward(Map<String, String> p) {
		String me = v(p, "userid");
		Map<String, String> src = post(v(p, "soucedynamicid"));
		if (src == null || !users.containsKey(me))
			return st("1");
		posts.add(row("id", String.valueOf(++seq), "userId", me, "content", src.get("content"), "imagepath",
				src.get("imagepath"), "createtime", now(), "isPost", "1", "forword", "0", "commentnums", "0",
				"forwardcontent", v(p, "content"), "fromnickname", nick(v(p, "fromuserid")), "fromuserid",
				v(p, "fromuserid"), "fromdynamicid", v(p, "fromdynamicid"), "souceuserid", v(p, "souceuserid"),
				"soucedynamicid", v(p, "soucedynamicid")));
		src.put("forword", String.valueOf(num(src.get("forword")) + 1));
		return st("2");
	}

	private Object comment(Map<String, String> p) {
		Map<String, String> d = post(v(p, "dynamicid"));
		if (d == null || !users.containsKey(v(p, "userid")))
			return st("1");
		comments.add(row("dynamicid", d.get("id"), "userid", v(p, "userid"), "touserid", v(p, "touserid"), "content",
				v(p, "content"), "createtime", now()));
		d.put("commentnums", String.valueOf(num(d.get("commentnums")) + 1));
		return st("2");
	}

	private Object deleteDynamic(String id) {
		Map<String, String> d = post(id);
		if (d == null)
			return st("1");
		posts.remove(d);
		comments.removeIf(c -> c.get("dynamicid").equals(id));
		return st("2");
	}

	private Object album(String me) {
		List<Object> body = new ArrayList<>();
		for (int k = posts.size() - 1; k >= 0; k--) {
			Map<String, String> d = posts.get(k);
			if (d.get("userId").equals(me) && d.get("isPost").equals("0") && !d.get("imagepath").isEmpty()) {
				for (String path : d.get("imagepath").split(","))
					body.add(m("path", path));
			}
		}
		return m("body", body);
	}

	// carpool (rides) and gatherings

	private Object addRide(Map<String, String> p) {
		if (!users.containsKey(v(p, "USERNAME")))
			return st("0");
		if (banned(v(p, "GOADDRESS")) || banned(v(p, "ARRIVEADDRESS")) || banned(v(p, "REMARKS")))
			return st("2");
		String id = String.valueOf(++seq);
		rides.add(row("id", id, "username", v(p, "USERNAME"), "userType", v(p, "USERTYPE"), "startTime",
				v(p, "STARTTIME"), "goAddress", v(p, "GOADDRESS"), "arriveAddress", v(p, "ARRIVEADDRESS"), "remarks",
				v(p, "REMARKS"), "hopeOrWilling", v(p, "HOPEORWILLING"), "hopeOrWillingCount",
				v(p, "HOPEORWILLINGCOUNT"), "status", "0", "createtime", now()));
		signups.put("t" + id, new ArrayList<>());
		return st("1");
	}

	private Object addGather(Map<String, String> p) {
		if (!users.containsKey(v(p, "USERNAME")))
			return st("0");
		if (banned(v(p, "TITLE")))
			return st("2");
		if (banned(v(p, "REMARKS")))
			return st("3");
		String id = String.valueOf(++seq);
		gathers.add(row("id", id, "username", v(p, "USERNAME"), "title", v(p, "TITLE"), "object", v(p, "OBJECT"),
				"type", v(p, "TYPE"), "startTime", v(p, "STARTTIME"), "address", v(p, "ADDRESS"), "remarks",
				v(p, "REMARKS"), "status", "0", "createtime", now()));
		signups.put("g" + id, new ArrayList<>());
		return st("1");
	}

	private Object board(List<Map<String, String>> list, String who, String pageIndex) {
		List<Map<String, String>> l = new ArrayList<>();
		for (int k = list.size() - 1; k >= 0; k--) {
			if (who.isEmpty() || list.get(k).get("username").equals(who))
				l.add(list.get(k));
		}
		List<Object> body = new ArrayList<>();
		for (Map<String, String> r : page(l, pageIndex)) {
			Map<String, Object> x = new LinkedHashMap<>(r);
			Map<String, String> u = users.get(r.get("username"));
			x.put("nickname", u == null ? "" : u.get("nickname"));
			x.put("sex", u == null ? "" : u.get("sex"));
			x.put("codepath", codepath(r.get("username")));
			if (list == gathers) {
				x.put("registrationCount", signups.get("g" + r.get("id")).size());
				int n = 0;
				for (Map<String, String> c : gatherComments) {
					if (c.get("gatherid").equals(r.get("id")))
						n++;
				}
				x.put("commentCount", n);
			}
			body.add(x);
		}
		return m("body", body);
	}

	private Map<String, String> find(List<Map<String, String>> list, String id) {
		for (Map<String, String> r : list) {
			if (r.get("id").equals(id))
				return r;
		}
		return null;
	}

	private Object signupList(String key, String me) {
		List<Object> body = new ArrayList<>();
		List<String> l = signups.get(key);
		if (l != null) {
			for (String n : l) {
				Map<String, String> u = users.get(n);
				body.add(m("username", n, "nickname", u.get("nickname"), "sex", u.get("sex"), "age", u.get("age"),
						"codepath", u.get("codepath")));
			}
		}
		return m("body", body, "repeatStatus", l != null && l.contains(me) ? "1" : "0");
	}

	private Object signUp(List<Map<String, String>> list, String kind, String id, String me) {
		Map<String, String> r = find(list, id);
		if (r == null || !users.containsKey(me) || r.get("status").equals("1") || signups.get(kind + id).contains(me))
			return st("0");
		signups.get(kind + id).add(me);
		return st("1");
	}

	private Object close(List<Map<String, String>> list, String id, String status) {
		Map<String, String> r = find(list, id);
		if (r == null)
			return st("0");
		r.put("status", status);
		return st("1");
	}

	private Object remove(List<Map<String, String>> list, String kind, String id) {
		Map<String, String> r = find(list, id);
		if (r == null)
			return st("0");
		list.remove(r);
		signups.remove(kind + id);
		if (list == gathers)
			gatherComments.removeIf(c -> c.get("gatherid").equals(id));
		return st("1");
	}

	private Object gatherComment(Map<String, String> p) {
		if (find(gathers, v(p, "GATHERID")) == null || !users.containsKey(v(p, "USERNAME")))
			return st("0");
		gatherComments.add(row("gatherid", v(p, "GATHERID"), "username", v(p, "USERNAME"), "comment",
				v(p, "COMMENT"), "createtime", now()));
		return st("1");
	}

	private Object gatherComments(String id) {
		List<Object> body = new ArrayList<>();
		for (int k = gatherComments.size() - 1; k >= 0; k--) {
			Map<String, String> c = gatherComments.get(k);
			if (c.get("gatherid").equals(id))
				body.add(m("username", c.get("username"), "nickname", nick(c.get("username")), "codepath",
						codepath(c.get("username")), "comment", c.get("comment"), "createtime", c.get("createtime")));
		}
		return m("body", body);
	}

	// map

	private Object updateMap(Map<String, String> p) {
		try {
			if (!users.containsKey(v(p, "username")))
				return st("1");
			positions.put(v(p, "username"), new double[] { Double.parseDouble(v(p, "x")), Double.parseDouble(v(p, "y")) });
			return st("2");
		} catch (NumberFormatException e) {
			return st("1");
		}
	}

	private Object surround(Map<String, String> p, boolean filtered) {
		String me = v(p, "username");
		double x, y;
		try {
			x = Double.parseDouble(v(p, "x"));
			y = Double.parseDouble(v(p, "y"));
		} catch (NumberFormatException e) {
			return st("1");
		}
		List<Object[]> found = new ArrayList<>();
		for (Map.Entry<String, double[]> e : positions.entrySet()) {
			String n = e.getKey();
			Map<String, String> u = users.get(n);
			if (n.equals(me) || filtered && !fits(u, v(p, "sex"), v(p, "age"), v(p, "iscarz")))
				continue;
			double[] q = e.getValue();
			double d = metres(x, y, q[0], q[1]);
			found.add(new Object[] { d, m("SEX", u.get("sex"), "age", u.get("age"), "distance",
					String.valueOf(Math.round(d)), "id", Integer.valueOf(u.get("id")), "nickname", u.get("nickname"),
					"personimg", u.get("codepath"), "signature", u.get("signature"), "userid", n, "x", q[0], "y", q[1],
					"isCarZ", u.get("iscarz"), "carx", u.get("carx"), "isReport",
					reports.contains(me + " " + n) ? "1" : "0") });
		}
		found.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
		List<Object> body = new ArrayList<>();
		for (Object[] f : found)
			body.add(f[1]);
		return m("BODY", body);
	}

	/** sex "0" man, "1" woman; age "0" under 26, "26"/"36"/"46" ten-year bands, "56" and over. */
	private static boolean fits(Map<String, String> u, String sex, String age, String iscarz) {
		if (sex.equals("0") && !u.get("sex").equals("男") || sex.equals("1") && !u.get("sex").equals("女"))
			return false;
		if (!iscarz.isEmpty() && !iscarz.equals(u.get("iscarz")))
			return false;
		if (age.isEmpty())
			return true;
		int a;
		try {
			a = Integer.parseInt(u.get("age").trim());
		} catch (NumberFormatException e) {
			return false;
		}
		int lo = num(age), hi = lo == 0 ? 25 : lo >= 56 ? Integer.MAX_VALUE : lo + 9;
		return a >= lo && a <= hi;
	}

	/** metres between two longitude/latitude positions (haversine) */
	static double metres(double x1, double y1, double x2, double y2) {
		double r = Math.PI / 180;
		double a = Math.pow(Math.sin((y2 - y1) * r / 2), 2)
				+ Math.cos(y1 * r) * Math.cos(y2 * r) * Math.pow(Math.sin((x2 - x1) * r / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	// helpers

	private static String v(Map<String, String> p, String k) {
		String s = p.get(k);
		return s == null ? "" : s;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static boolean banned(String s) {
		for (String w : BANNED) {
			if (s.toLowerCase().contains(w))
				return true;
		}
		return false;
	}

	private static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	private static <T> List<T> page(List<T> l, String index) {
		int from = Math.min(l.size(), Math.max(0, num(index)) * 10);
		return l.subList(from, Math.min(l.size(), from + 10));
	}

	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2)
			r.put((String) kv[k], kv[k + 1]);
		return r;
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> r = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2)
			r.put(kv[k], kv[k + 1]);
		return r;
	}

	private static Map<String, Object> st(String status) {
		return m("status", status);
	}

	/** the files every run serves: placeholder avatar, start-screen ads, about page */
	private static synchronized Map<String, byte[]> fixed() {
		if (fixed == null) {
			Map<String, byte[]> f = new HashMap<>();
			f.put(ROOT + AVATAR, png(64, 64, 0x8fa8c0));
			f.put(ROOT + "ad/ad_sobig.png", png(144, 256, 0x3b7dd8));
			f.put(ROOT + "ad/ad_big.png", png(108, 192, 0x2e9e5b));
			f.put(ROOT + "ad/ad.png", png(72, 128, 0xe08a1e));
			f.put(ROOT + "ad/ad_small.png", png(54, 96, 0xc0392b));
			f.put(ROOT + "about.html", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>关于我们</title></head>"
					+ "<body><h3>关于本应用</h3><p>这是一款车友社交应用：发布动态和图片，发起顺风车和集合活动，"
					+ "查看附近的车友，关注好友并与他们聊天。</p><p>祝您出行愉快！</p></body></html>")
					.getBytes(StandardCharsets.UTF_8));
			fixed = f;
		}
		return fixed;
	}

	private static byte[] png(int w, int h, int rgb) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++)
				img.setRGB(x, y, rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
