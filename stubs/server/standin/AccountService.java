/*
 * Stand-in for the account back end that the account screens call: the sign-in API (/touguapi/... on the
 * five host names that IndexController.getUrl() picks from at random, all sharing one in-memory store),
 * the feedback handler, the app version service and the chat token service. A plain stand-in that lets
 * the screens run: users and SMS codes live in memory for the JVM's life, the version record
 * comes from stubs/data/account/version.json. Answers in the shapes util.my.JsonUtils reads:
 * {"state", "descr"} with descr the user JSON, the SMS code or a message; {"res"}; {"code", "token"}.
 */
package standin;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import standin.HttpStandIn.Reply;
import standin.HttpStandIn.Request;

public final class AccountService implements HttpStandIn.Service {

	/** The version record that cms.app.example answers; a missing file makes the request fail (404). */
	public static volatile File versionFile = new File(HttpStandIn.DATA, "account/version.json");

	private static final class User {
		int uid;
		String loginname, passwd, nickname, mobile = "";
		boolean disabled;
	}

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
	private final Random random = new Random();
	private int nextUid = 1000;

	static final AccountService INSTANCE = new AccountService();

	private AccountService() {
	}

	/** Marks a registered user as disabled: the login answers -3 from then on. */
	public static void disable(String loginname) {
		synchronized (INSTANCE) {
			INSTANCE.users.get(loginname).disabled = true;
		}
	}

	/** The SMS code last sent to that mobile and not yet used (what the user reads on the phone), or null. */
	public static String smsCode(String mobile) {
		synchronized (INSTANCE) {
			return INSTANCE.smsCodes.get(mobile);
		}
	}

	@Override
	public synchronized Reply answer(Request request) throws IOException {
		switch (request.host) {
		case "feedback.app.example":
			return addFeedback(request);
		case "cms.app.example":
			return versionFile.isFile() ? new Reply(200, "application/json; charset=utf-8",
					Files.readAllBytes(versionFile.toPath())) : Reply.notFound(request.path);
		case "203.0.113.23":
			return token(request);
		default:
			return touguapi(request);
		}
	}

	private Reply touguapi(Request request) {
		String name = request.path.substring(request.path.lastIndexOf('/') + 1);
		switch (name) {
		case "register": {
			String loginname = request.param("loginname");
			if (loginname.isEmpty() || request.param("passwd").isEmpty()) {
				return state(0, "用户名或密码不能为空");
			}
			if (users.containsKey(loginname)) {
				return state(-1, "该用户名已被注册");
			}
			User user = new User();
			user.uid = nextUid++;
			user.loginname = loginname;
			user.nickname = loginname;
			user.passwd = request.param("passwd");
			users.put(loginname, user);
			return state(1, "注册成功");
		}
		case "login": {
			User user = users.get(request.param("loginname"));
			if (user == null || !user.passwd.equals(request.param("passwd"))) {
				return state(-1, "用户名或密码错误");
			}
			return user.disabled ? state(-3, "帐号已被禁用") : state(1, userJson(user));
		}
		case "getuserinfo": {
			User user = byUid(request.param("uid"));
			return user == null ? state(0, "用户不存在") : state(1, userJson(user));
		}
		case "sendvalidatecode": {
			String mobile = request.param("mobile");
			if (!mobile.matches("1[0-9]{10}")) {
				return state(0, "手机号码有误");
			}
			String code = String.valueOf(100000 + random.nextInt(900000));
			smsCodes.put(mobile, code);
			return state(1, code);
		}
		case "updateusermobile": {
			User user = byUid(request.param("uid"));
			String mobile = request.param("newmobile");
			if (user == null) {
				return state(0, "用户不存在");
			}
			if (!user.passwd.equals(request.param("passwd"))) {
				return state(-1, "登录密码错误");
			}
			if (!checkCode(mobile, request.param("vcode"))) {
				return state(-2, "验证码错误");
			}
			if (byMobile(mobile) != null) {
				return state(-3, "该手机号已绑定其他账号");
			}
			user.mobile = mobile;
			return state(1, "绑定成功");
		}
		case "resetuserpassword": {
			String mobile = request.param("mobile");
			if (!checkCode(mobile, request.param("vcode"))) {
				return state(-2, "验证码错误");
			}
			User user = byMobile(mobile);
			if (user == null) {
				return state(-4, "该手机号没有绑定账号");
			}
			user.passwd = request.param("newpasswd");
			return state(1, "重置密码成功");
		}
		case "UpdateNickname": {
			User user = byUid(request.param("uid"));
			String nickname = request.param("nickname");
			if (user == null) {
				return state(0, "用户不存在");
			}
			if (!nickname.matches("[\\w\\u4e00-\\u9fa5]+")) {
				return state(-2, "昵称包含非法字符或为空");
			}
			user.nickname = nickname;
			return state(1, "修改成功");
		}
		default:
			return Reply.notFound(request.path);
		}
	}

	/** A code is good once, for the mobile it was sent to. */
	private boolean checkCode(String mobile, String code) {
		if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) {
			return false;
		}
		smsCodes.remove(mobile);
		return true;
	}

	/** AddFeedback.ashx: content is Base64 of the UTF-8 text; an empty text is refused. */
	private Reply addFeedback(Request request) {
		String text;
		try {
			text = new String(Base64.getDecoder().decode(request.param("content")), StandardCharsets.UTF_8).trim();
		} catch (IllegalArgumentException e) {
			text = "";
		}
		return Reply.json(text.isEmpty() ? "{\"res\":-3}" : "{\"res\":1}");
	}

	/** RongYunHandler.ashx?op=gettoken: a token made for that user id. */
	private Reply token(Request request) {
		String userid = request.param("userid");
		if (!"gettoken".equals(request.param("op")) || userid.isEmpty()) {
			return Reply.json("{\"code\":400}");
		}
		String token = Base64.getEncoder().encodeToString((userid + ":" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8));
		return Reply.json("{\"code\":200,\"userId\":" + JSON.toJSONString(userid) + ",\"token\":\"" + token + "\"}");
	}

	private User byUid(String uid) {
		for (User user : users.values()) {
			if (String.valueOf(user.uid).equals(uid)) {
				return user;
			}
		}
		return null;
	}

	private User byMobile(String mobile) {
		for (User user : users.values()) {
			if (!mobile.isEmpty() && mobile.equals(user.mobile)) {
				return user;
			}
		}
		return null;
	}

	private static String userJson(User user) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("uid", user.uid);
		json.put("loginname", user.loginname);
		json.put("account", user.loginname);
		json.put("nickname", user.nickname);
		json.put("mobile", user.mobile);
		// 绑定的手机号，隐去中间四位
		json.put("mobiledes", user.mobile.isEmpty() ? "" : user.mobile.substring(0, 3) + "****" + user.mobile.substring(7));
		json.put("avatar", "http://img.app.example/avatar/" + user.uid + ".png");
		return JSON.toJSONString(json);
	}

	private static Reply state(int state, String descr) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("state", state);
		json.put("descr", descr);
		return Reply.json(JSON.toJSONString(json));
	}
}
