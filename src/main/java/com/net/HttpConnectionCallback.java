/*
 * Receives the response text of a request made through syncConnect.
 */
package com.net;

public interface HttpConnectionCallback {
	public void execute(String result);
}
