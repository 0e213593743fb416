package com.welnetix.p2p.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;

class FileDownloadHandler implements ResponseHandler<Integer> {
	private final String filePath;

	public FileDownloadHandler(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Writes the body to filePath, replacing any existing file, only on status 200 with a body.
	 * Any other status is returned without touching the file. A write that fails removes the
	 * partial file and throws.
	 */
	public Integer saveResponseToFile(HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		int status = response.getStatusLine().getStatusCode();
		if (status == HttpStatus.SC_OK && entity != null) {
			FileOutputStream fout = new FileOutputStream(filePath);
			try {
				entity.writeTo(fout);
			} catch (IOException e) {
				new File(filePath).delete();
				throw e;
			} finally {
				fout.close();
			}
		}
		return status;
	}

	@Override
	public Integer handleResponse(HttpResponse response) throws IOException {
		return saveResponseToFile(response);
	}
}
