/*
 * Lookup table from HttpMultipartMode ordinal to case number: STRICT maps to 1, BROWSER_COMPATIBLE
 * to 2, others to 0.
 */
package unnamed;

import org.apache.http.entity.mime.HttpMultipartMode;

public final class MultipartModeSwitchMap {
    public static final int[] modeMap = new int[HttpMultipartMode.values().length];

    static {
        // Catching NoSuchFieldError lets the table still load if a constant is missing from the
        // runtime library.
        try {
            modeMap[HttpMultipartMode.STRICT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            modeMap[HttpMultipartMode.BROWSER_COMPATIBLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }

}
