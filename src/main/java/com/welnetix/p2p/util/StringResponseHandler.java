/*
 * Reads a whole response body into a String. No status check is made, so any body is returned as
 * is.
 */
package com.welnetix.p2p.util;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

class StringResponseHandler implements ResponseHandler<String> {
	private String charset;

	public StringResponseHandler() {
	}

	public String readBodyText(HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			// With charset null the body is decoded as UTF-8; a response without an entity gives
			// null.
			return charset == null ? EntityUtils.toString(entity, "UTF-8") : EntityUtils.toString(entity, charset);
		}
		return null;
	}

	@Override
	public String handleResponse(HttpResponse response) throws IOException {
		return readBodyText(response);
	}
}
