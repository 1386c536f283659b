/*
 * Plain mutable holder for one download request: URL, target folder, MIME type, size and display
 * name, filled through the constructors and setters.
 */
package app.download.model;

/**
 * 下载需要使用到的参数模型
 */
public class DownloadItemInfo {
    /**
     * 下载链接
     */
    public String url;

    /**
     * 下载的下载文件夹
     */
    public String path;
    /**
     * 下载的内容类型
     */
    public String mimeType;
    /**
     * 文件大小
     */
    public long size;
    /**
     * 下载描述名称
     */
    public String name;

    /**
     * Leaves size at 0 and name null until their setters are called.
     */
    public DownloadItemInfo(String url, String path, String mimeType) {
        this.url = url;
        this.path = path;
        this.mimeType = mimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Leaves every field at its default: null strings and a size of 0.
     */
    public DownloadItemInfo() {
    }
}
