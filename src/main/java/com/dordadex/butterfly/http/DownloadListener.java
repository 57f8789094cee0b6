/*
 * Listener that a file download reports to: progress as an int, then either success with a file
 * name or failure.
 */
package com.dordadex.butterfly.http;

public interface DownloadListener {
    /**
     * 下载成功
     */
    public void onDownloadSuccess(String fileName);

    /**
     * @param progress 下载进度
     */
    public void onDownloading(int progress);

    /**
     * 下载失败
     */
    public void onDownloadFailed();
}
