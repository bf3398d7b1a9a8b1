package cl.fenbenix.eltelon.Helpers;

/**
 * Completion hook for Fetcher calls. result is false only on failure, and getMedias only ever
 * passes true.
 */
public interface FetcherCallBack {
    void finished(boolean result);
}
