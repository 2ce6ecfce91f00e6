/*
 * Callbacks for a web call: the response with its action, or a WebException.
 */
package com.solrefen.universpromo.web;

public interface WebListener {
	
	public void onFinish(String response, String action);
	public void onError(WebException e);
	
}
