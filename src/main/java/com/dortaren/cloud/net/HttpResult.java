/*
 * Pairs an executed response with the still-open client that produced it, so the caller can read
 * the body and then shut the client down.
 */
package com.dortaren.cloud.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

public class HttpResult {
	HttpClient client;
	HttpResponse response;

	public HttpResult(HttpClient client, HttpResponse response) {
		this.client = client;
		this.response = response;
	}

	public HttpClient getClient() {
		return client;
	}

	public HttpResponse getResponse() {
		return response;
	}
}
