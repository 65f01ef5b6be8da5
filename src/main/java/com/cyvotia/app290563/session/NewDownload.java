package com.cyvotia.app290563.session;

import android.content.Context;

import java.io.IOException;

public class NewDownload extends Session {

    public NewDownload() {
        super("download", SessionType.DOWNLOAD);
    }

    @Override
    public final boolean needsSending() {
        // If download is marked as sent, don't send again
        return !this.params.containsKey("sent");
    }

    @Override
    public final boolean delete(final Context ctx) throws IOException {
        // Keeps the stored file and only marks it as sent
        this.params.put("sent", "true");
        this.write(ctx);
        // Returns false to the caller; after this write, needsSending reports false for the
        // record.
        return false;
    }

}
