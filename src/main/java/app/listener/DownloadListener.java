/*
 * Empty interface that declares no methods, so implementers owe nothing.
 */
package app.listener;

public interface DownloadListener {
}
