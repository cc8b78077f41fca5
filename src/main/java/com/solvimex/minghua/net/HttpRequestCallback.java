/*
 * Receives a request's result: the response body or an error text.
 */
package com.solvimex.minghua.net;

public interface HttpRequestCallback {

	public void onSuccess(String json);

	public void onFailure(String error);

}
