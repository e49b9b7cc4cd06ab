// Stand-in for ksoap2-android's HttpResponseException: the server answered with a non-2xx status.
package org.ksoap2.transport;

import java.io.IOException;

public class HttpResponseException extends IOException {
	private static final long serialVersionUID = 1L;
	private final int statusCode;

	public HttpResponseException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
