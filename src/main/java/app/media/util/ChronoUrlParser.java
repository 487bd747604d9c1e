package app.media.util;

import android.net.Uri;

import java.util.List;

/**
 * Reads chrono command URLs of the form ".../chrono/start/<id>" and ".../chrono/stop/<id>".
 * Both methods throw IllegalArgumentException (or NumberFormatException) on a null or bad URL.
 */
public class ChronoUrlParser {

    /**
     * "start" gives service action 1 (show), "stop" gives action 3 (close).
     */
    public static int parseType(String url) {
        String action = getSegments(url).get(0);
        if ("start".equals(action)) {
            return 1;
        } else if ("stop".equals(action)) {
            return 3;
        }
        throw new IllegalArgumentException("Unknown chrono action in " + url);
    }

    /**
     * The chrono id at the end of the URL.
     */
    public static long parseChronoId(String url) {
        return Long.parseLong(getSegments(url).get(1));
    }

    // The action and id segments, checked to follow a "chrono" segment.
    private static List<String> getSegments(String url) {
        if (url == null) {
            throw new IllegalArgumentException("No chrono url");
        }
        List<String> segments = Uri.parse(url).getPathSegments();
        int n = segments.size();
        if (n < 3 || !"chrono".equals(segments.get(n - 3))) {
            throw new IllegalArgumentException("Invalid chrono url " + url);
        }
        return segments.subList(n - 2, n);
    }
}
