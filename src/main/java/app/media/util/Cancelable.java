/*
 * Lets callers stop the looping sound and vibration threads that implement it.
 */
package app.media.util;

public interface Cancelable {
    void cancel();
    boolean isCancelled();
}
