/*
 * Empty abstract base type; subclasses inherit no members from it.
 */
package app.download.install;

public abstract class DownloadTaskBase {
}
