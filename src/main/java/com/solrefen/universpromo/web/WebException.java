/*
 * getException builds an exception holding only a code, with both message ids 0. The action stays
 * unset until WebThread.run stamps it, just before handing the exception to its listener.
 */
package com.solrefen.universpromo.web;

import com.solrefen.universpromo.exception.GenericException;

/**
 * A failed web request. The code tells what failed: 3 a malformed URL, 4 a connection or read
 * failure, and an HTTP status (such as 404) for an answer that is not 200. The action names the
 * request it belongs to, so a WebListener serving several requests knows which one failed.
 */
public class WebException extends GenericException {
	private static final long serialVersionUID = 1L;

	private String action;

	public WebException(int code, int shortMessage, int longMessage) {
		super(code, shortMessage, longMessage);
	}

	public static WebException getException(int code) {
		return new WebException(code, 0, 0);
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
