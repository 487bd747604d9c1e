/*
 * Creating a binder builds one ContextHelper and drops it; neither keeps the context passed in.
 */
package app.ui.callback;

import android.content.Context;

public final class ContextBinder {

    public ContextBinder(Context mContext) {
        new ContextHelper(mContext);
    }

    public final class ContextHelper {
        public ContextHelper(Context mContext) {
        }
    }
}
