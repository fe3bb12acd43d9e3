package lib.auth;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the sign-in services: Facebook and Twitter log-in, which know no user until a
 * test's own call sets one, and account sign-up and password reset on in-memory accounts.
 */
public final class SignInService {
	public static final String FACEBOOK = "facebook";
	public static final String TWITTER = "twitter";

	private static final Map<String, String> providerUsers = new HashMap<String, String>();
	private static final Map<String, String> emails = new HashMap<String, String>();

	public static synchronized void setUser(String provider, String userName) {
		providerUsers.put(provider, userName);
	}

	/** The provider's signed-in user name, or null when none is. */
	public static synchronized String logIn(String provider) {
		return providerUsers.get(provider);
	}

	/** Makes the account; returns null, or the error when the user name is taken. */
	public static synchronized String signUp(String userName, String password, String email, String name) {
		if (emails.containsKey(userName)) {
			return "The user name " + userName + " is taken.";
		}
		emails.put(userName, email);
		return null;
	}

	/** Sends a reset email; returns null, or the error when no account has the email. */
	public static synchronized String resetPassword(String email) {
		return emails.containsValue(email) ? null : "No account has the email " + email + ".";
	}
}
