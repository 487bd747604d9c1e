/*
 * Finds TrueType font files in the app's fonts asset folder and loads them as typefaces.
 * listFontFiles returns bare file names, which is the form loadTypeface expects because it adds
 * the folder prefix itself.
 */
package app.media.util;

import android.content.Context;
import android.graphics.Typeface;

import org.apache.commons.io.FilenameUtils;

import java.util.ArrayList;

public class FontUtil {

    public static boolean isTtf(String path) {
        String ext = FilenameUtils.getExtension(path);
        // Case-insensitive, so both a.ttf and B.TTF pass; a name with no extension gives an empty
        // string and fails.
        return ext.equalsIgnoreCase("ttf");
    }

    public static ArrayList<String> listFontFiles(Context context) throws Exception {
        ArrayList<String> ret = new ArrayList<>();
        String[] fonts = context.getAssets().list("fonts");
        if (fonts.length > 0) {
            for (String font : fonts) {
                if(isTtf(font)) {
                    ret.add(font);
                }
            }
        }
        return ret;
    }

    public static Typeface loadTypeface(Context context, String path) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + path);
    }

}
