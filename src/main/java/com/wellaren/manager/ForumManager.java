/*
 * Sends every forum request through one private call. That call posts a form to the module's url
 * plus "/" plus the action, and parses the JSON reply into a ServiceResult of the requested type.
 * Sessions live only in memory, one per module id, and are created on first use. loadConfig and
 * signIn copy a successful reply into that session. Any exception is logged and becomes a default,
 * unsuccessful result.
 */
package com.wellaren.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellaren.data.forum.ForumMessage;
import com.wellaren.data.forum.ForumSession;
import com.wellaren.util.ErrorLogger;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Talks to each forum module's API at the module's url, keeping a session per module.
 */
public final class ForumManager {
	private final ModuleManager moduleManager;
	/**
	 * Keyed by module id and only touched inside the synchronized getSession, so two threads never
	 * create two sessions for one module.
	 */
	private final Map<Long, ForumSession> sessions = new HashMap<Long, ForumSession>();

	public ForumManager(ModuleManager moduleManager) {
		this.moduleManager = moduleManager;
	}

	/** The module's session, signed out until signIn; no network. */
	public synchronized ForumSession getSession(Long moduleId) {
		ForumSession session = sessions.get(moduleId);
		if (session == null) {
			session = new ForumSession();
			sessions.put(moduleId, session);
		}
		return session;
	}

	public ServiceResult<ForumSession.Config> loadConfig(Long moduleId) {
		ServiceResult<ForumSession.Config> result = call(moduleId, "config",
				new TypeToken<ServiceResult<ForumSession.Config>>() {}.getType());
		if (result.success) {
			getSession(moduleId).config = result.data;
		}
		return result;
	}

	public ServiceResult<ForumSession> signIn(Long moduleId, String userName, String password) {
		ServiceResult<ForumSession> result = call(moduleId, "login",
				new TypeToken<ServiceResult<ForumSession>>() {}.getType(), "user", userName, "password", password);
		if (result.success) {
			// Only user and token are copied, so a config loaded earlier stays in the session.
			getSession(moduleId).user = result.data.user;
			getSession(moduleId).token = result.data.token;
		}
		return result;
	}

	/**
	 * Clears the session locally only; the server isn't told.
	 */
	public void signOut(Long moduleId) {
		getSession(moduleId).user = null;
		getSession(moduleId).token = null;
	}

	public ServiceResult<List<ForumMessage>> getMessages(Long moduleId, String boxId, int page, int pageSize) {
		return call(moduleId, "messages", new TypeToken<ServiceResult<List<ForumMessage>>>() {}.getType(),
				"box", boxId, "page", String.valueOf(page), "size", String.valueOf(pageSize));
	}

	public ServiceResult<ForumMessage> getMessage(Long moduleId, String boxId, String messageId) {
		return call(moduleId, "message", new TypeToken<ServiceResult<ForumMessage>>() {}.getType(),
				"box", boxId, "id", messageId);
	}

	public ServiceResult<Object> sendMessage(Long moduleId, String to, String subject, String body) {
		return call(moduleId, "send", new TypeToken<ServiceResult<Object>>() {}.getType(),
				"to", to, "subject", subject, "body", body);
	}

	/** Posts the session's token and the name/value pairs to the action. */
	private <T> ServiceResult<T> call(Long moduleId, String action, Type type, String... params) {
		try {
			String token = getSession(moduleId).token;
			// A signed-out session sends an empty token. For example, page 1 of the inbox at 20 a
			// page, with no token, posts token=&box=inbox&page=1&size=20.
			StringBuilder form = new StringBuilder("token=").append(token == null ? "" : token);
			// Params alternate name and value, and only the values are URL-encoded. A null value
			// makes encode throw, which ends in the unsuccessful result.
			for (int i = 0; i < params.length; i += 2) {
				form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(
					moduleManager.getModule(moduleId).url + "/" + action).openConnection();
			// Turning output on makes HttpURLConnection send a POST, with the form as its body.
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// An HTTP error status makes getInputStream throw, so that case also ends in the
			// catch.
			return new Gson().fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), type);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			return new ServiceResult<T>();
		}
	}
}
