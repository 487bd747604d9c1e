package app.ui.callback;

/**
 * The two answers of a dialog made by AlertDialogs: onFirst for its negative button, onSecond
 * for its positive one. Both do nothing unless overridden.
 */
public interface Callback {
    default void onFirst() {
    }

    default void onSecond() {
    }

    final class CallbackDefaults {
        /**
         * The body is empty, so calling this has no effect.
         */
        public static void attach(Callback callback) {
        }
    }
}
