/*
 * Plain public fields; a new instance has success false and both message and data null.
 */
package com.wellaren.manager;

/**
 * A remote service's answer. Unsuccessful with no message when the service could not be reached.
 */
public final class ServiceResult<T> {
	public boolean success;
	public String message;
	public T data;
}
