package app.resources.ids;

import i.a.e0;
import i.a.f0;
import i.a.q0;
import i.a.s;
import i.a.x1;

public final class Scopes {

    public static final s job;

    public static final e0 mainScope;
    public static final e0 ioScope;
    public static final e0 defaultScope;

    public static final e0 getIoScope() {
        return ioScope;
    }

    public static final e0 getDefaultScope() {
        return defaultScope;
    }

    static {
        // All three scopes below are built from this one job value, created once when the class
        // loads.
        job = x1.b(null, 1, null);
        mainScope = f0.a(q0.a().plus(job));
        ioScope = f0.a(q0.b().plus(job));
        defaultScope = f0.a(q0.c().plus(job));
    }
}
