package com.wellaren.data.forum;

/**
 * A forum module's session: its config, and the user and token once signed in.
 */
public final class ForumSession {
	public User user;
	public Config config;
	public String token;

	public boolean isSignedIn() {
		return token != null;
	}

	public boolean isMessageEnabled() {
		return config != null && "1".equals(config.messageEnabled);
	}

	public boolean isConversationEnabled() {
		return config != null && "1".equals(config.conversationEnabled);
	}

	public static final class User {
		public String userName;
		public String avatarUrl;
	}

	/** Each flag is on only as "1". */
	public static final class Config {
		public String allowRegistration;
		public String messageEnabled;
		public String conversationEnabled;
	}
}
