package com.cyvotia.app290563.filecache;

/**
 * Checks once, by reflection, whether Context.getExternalFilesDir is available.
 */
public final class ExternalFilesDirSupport {
    /**
     * Stays false unless the reflective lookup below finds the method.
     */
    private static boolean externalFilesDirSupported;

    static {
        // determine if getExternalFilesDir is available
        // by using reflection
        try {
            // Only the one-argument String signature counts; if that method is missing the flag
            // stays false.
            Class.forName("android.content.Context").getDeclaredMethod("getExternalFilesDir",
                    new Class[]{String.class});
            externalFilesDirSupported = true;
        } catch (ClassNotFoundException e) {
            // A missing Context class is treated as fatal.
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {

        }
    }
    @SuppressWarnings({"EmptyMethod"})
    public static void init() {
        // noop to allow JVM to initialize class
    }

    public static boolean isSupported()
    {

        return externalFilesDirSupported;

    }
}
