package com.bradetro.frame.moudle.download;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * msgDesc:下载文件 远程文件信息
 */
public class DownloadLogic {

    /**
     * The remote file's length (Content-Length of a HEAD request); 0 when the server does not
     * give it or the request fails. Blocks, so call it off the main thread.
     */
    public int getFileLength(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return 0;
            }
            return Math.max(connection.getContentLength(), 0);
        } catch (Exception e) {
            return 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
