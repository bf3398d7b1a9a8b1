package cl.fenbenix.eltelon.Helpers;

/**
 * Completion hook for Fetcher calls. result is false only on failure.
 */
public interface FetcherCallBack {
    void finished(boolean result);
}
