package app.ui.callback;

public interface Callback {
    void onFirst();

    void onSecond();

    final class CallbackDefaults {
        /**
         * The body is empty, so calling this has no effect.
         */
        public static void attach(Callback callback) {
        }
    }
}
