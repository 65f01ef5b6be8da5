/*
 * Handles a choice in the attachment-source dialog by launching either the gallery picker or the
 * camera for a result. Request code 1 means gallery and 0 means camera, and the activity's
 * onActivityResult uses those codes to decide where the attachment file comes from.
 */
package com.cyvotia.app290563.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentSourceListener implements DialogInterface.OnClickListener {

    final MessagePostageActivity activity;
    /**
     * The same array that is shown in the dialog, so the clicked index maps to the item text.
     */
    final CharSequence[] items;
    final String galleryItemName;

    AttachmentSourceListener(
            final MessagePostageActivity activity,
            final CharSequence[] items,
            final String galleryItemName
    ) {
        this.activity = activity;

        this.items = items;

        this.galleryItemName = galleryItemName;
    }

    /**
     * Matches by item text rather than by index, so any item other than the gallery one is treated
     * as the camera.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // respond appropriately to the attachment source
        if (items[which].equals(galleryItemName)) {
            // pick a picture from the gallery storage
            final Intent pickIntent =
                    new Intent(
                            Intent.ACTION_PICK,
                            android.provider
                                    .MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    );
            // Request code 1 tells onActivityResult to resolve the returned content URI to a file
            // path.
            activity.startActivityForResult(pickIntent, 1);
        } else {
            // take a new picture
            final Intent pictureIntent =
                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes straight to the activity's cameraFile, so onActivityResult with
            // code 0 reuses that file as the attachment.
            pictureIntent
                    .putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(activity.cameraFile));
            activity.startActivityForResult(pictureIntent, 0);
        }
    }

}
