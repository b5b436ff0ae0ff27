// Stand-in for Easemob chat SDK's EMChatManager: chat accounts kept in memory while the app runs.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final Map<String, String> accounts = new HashMap<String, String>();

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * Registers nothing remotely, unlike the SDK, which creates the account on the Easemob server.
	 */
	public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			throw new EaseMobException(-1, "用户名或密码为空");
		}
		if (accounts.containsKey(username)) {
			throw new EaseMobException(-1015, "用户已存在");
		}
		accounts.put(username, password);
	}
}
