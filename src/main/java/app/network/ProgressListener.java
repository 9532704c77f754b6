/*
 * Callback that reports progress as a current amount against a total.
 */
package app.network;

public interface ProgressListener {
    void onProgress(long current, long total);
}
