/*
 * Accepts only regular files whose names start with "session_", except "session_download";
 * SessionQueue.restore uses it to pick the stored sessions to reload.
 */
package com.cyvotia.app290563.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {

    @Override
    public final boolean accept(File pathname) {
        String filename = pathname.getName();
        if(pathname.isFile() &&
                filename.startsWith("session_") &&
                !filename.equals("session_download")) {
            return true;
        }
        return false;
    }
}
