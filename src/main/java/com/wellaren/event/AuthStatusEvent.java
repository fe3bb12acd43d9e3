package com.wellaren.event;

/**
 * The result of a sign-in flow started for result: its request code names the service.
 */
public final class AuthStatusEvent {
	public final int serviceType;
	public final int resultCode;

	public AuthStatusEvent(int serviceType, int resultCode) {
		this.serviceType = serviceType;
		this.resultCode = resultCode;
	}
}
