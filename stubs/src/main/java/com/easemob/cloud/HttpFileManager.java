// Stand-in for the Easemob chat SDK (outside code): downloads a chat file from the chat server to
// this device, with the given headers, telling the progress in percent.
package com.easemob.cloud;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpFileManager {

	public HttpFileManager(Context context, String serverUrl) {
	}

	public void downloadFile(String remoteUrl, String localPath, Map<String, String> headers, CloudOperationCallback callback) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(remoteUrl).openConnection();
			for (Map.Entry<String, String> h : headers.entrySet()) {
				c.setRequestProperty(h.getKey(), h.getValue());
			}
			if (c.getResponseCode() != 200) {
				callback.onError("HTTP " + c.getResponseCode());
				return;
			}
			int length = c.getContentLength(), done = 0;
			File file = new File(localPath);
			file.getParentFile().mkdirs();
			try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					done += n;
					if (length > 0) {
						callback.onProgress(done * 100 / length);
					}
				}
			}
			callback.onSuccess(localPath);
		} catch (Exception e) {
			callback.onError(e.getMessage());
		}
	}
}
