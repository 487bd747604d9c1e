/*
 * Holds three coroutine scopes, built once when the class loads, around one shared SupervisorJob,
 * each scope with its own dispatcher.
 */
package app.resources.ids;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class Scopes {

    public static final CompletableJob job;

    public static final CoroutineScope mainScope;
    public static final CoroutineScope ioScope;
    public static final CoroutineScope defaultScope;

    public static final CoroutineScope getIoScope() {
        return ioScope;
    }

    public static final CoroutineScope getDefaultScope() {
        return defaultScope;
    }

    static {
        // Because the job is a supervisor, a failed child does not cancel its siblings, but
        // completing or cancelling this one job ends all three scopes at once.
        job = SupervisorKt.SupervisorJob(null);
        mainScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault().plus(job));
        ioScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(job));
        defaultScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(job));
    }
}
