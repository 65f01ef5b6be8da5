/*
 * Screen for composing a text message with an optional picture and posting it to a URL passed in
 * the launch intent. onCreate reads the URL, picks the camera output file and wires the listeners.
 * The attachment button leads through dialog 2 and a picker or the camera back to
 * onActivityResult, which sets attachmentFile. The submit button starts a background upload while
 * dialog 3 is shown, and SubmissionCallback then shows dialog 4, or stores errorCode and shows
 * dialog 5. The URL and the attachment path survive recreation through onSaveInstanceState.
 */
package com.cyvotia.app290563.messagepostage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.activity.BaseActivity;
import com.cyvotia.app290563.config.AppConfig;
import com.cyvotia.app290563.filecache.ExternalFilesDirSupport;

import java.io.File;
import java.security.InvalidParameterException;

public class MessagePostageActivity extends BaseActivity {

    // parameters
    String url;
    /**
     * Read from config on every create; when true, the submit listener swaps in the custom HTTP
     * client from NetworkUtils before running the task.
     */
    boolean useCustomHttpClient;

    /**
     * Set by SubmissionCallback.onError just before dialog 5 is shown; onCreateDialog reads it to
     * pick the message: 1 server, 2 secure connection, 3 network, 4 missing picture, anything else
     * general.
     */
    int errorCode;

    // UI elements
    EditText messageEditor;
    private Button attachmentButton;
    Button submitButton;
    ImageView attachmentIndicator;
    /**
     * Fixed path where the camera writes its picture; onDestroy deletes it when the activity
     * finishes.
     */
    File cameraFile;
    /**
     * Picture to upload with the message, or null for none; SubmissionCallback clears it after a
     * successful submission.
     */
    File attachmentFile;

    static {
        // Runs once when the class loads, before onCreate consults isSupported.
        ExternalFilesDirSupport.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // call the super method
        super.onCreate(savedInstanceState);

        // extract the target URL
        if (savedInstanceState == null) {
            // A fresh launch must carry the URL extra; without it the activity fails at once with
            // InvalidParameterException.
            final Intent intent = getIntent();
            if (intent.hasExtra("com.cyvotia.app290563.UiExtra.URL")) {
                url = intent.getStringExtra("com.cyvotia.app290563.UiExtra.URL");
            } else {
                throw new InvalidParameterException();
            }
        } else {
            // On recreation the URL comes from the saved bundle instead of the intent, because
            // onSaveInstanceState always stores it.
            url = savedInstanceState.getString("com.cyvotia.app290563.UiExtra.URL");
            // restore the path to the attachment picture
            final String picturePath =
                    savedInstanceState.getString("attachment_picture_file_path");
            // The key is written only when an attachment existed, so null here means no picture
            // was chosen.
            if (picturePath != null) {
                attachmentFile = new File(picturePath);
            }
        }

        // if the URL is undefined, throw an exception
        if (url == null || url.trim().length() == 0) {
            // Rejects a missing, empty or whitespace-only URL from either source; for example, "
            // " trims to length 0 and throws.
            throw new InvalidParameterException();
        }

        // check whether we should use a custom HTTP client
        final AppConfig config =
                ServiceRegistry.getInstance().getAppConfig().getConfig();
        useCustomHttpClient = config.getAllowUntrustedSslCertificates();

        // determine where the picture taken by the camera is stored
        if (ExternalFilesDirSupport.isSupported()) {
            // Keeps the camera file in the app's own pictures directory when that API is
            // available; otherwise builds a path under Android/data/<package>/files on external
            // storage.
            cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "camera_picture.jpg");
        } else {
            cameraFile = new File(Environment.getExternalStorageDirectory(),
                    String.format("/Android/data/%s/files/camera_picture.jpg", getPackageName()));
        }

        // set the layout
        setContentView(R.layout.message_postage_activity);

        // initialize UI elements
        messageEditor = (EditText) findViewById(
                R.id.message_postage_activity_text_editor);
        attachmentButton = (Button) findViewById(
                R.id.message_postage_activity_attachment_button);
        attachmentIndicator = (ImageView) findViewById(
                R.id.message_postage_activity_attachment_indicator);
        submitButton = (Button) findViewById(
                R.id.message_postage_activity_submission_button);

        // register listeners
        messageEditor.addTextChangedListener(new SubmitButtonWatcher(this));
        attachmentButton.setOnClickListener(new AttachmentClickListener(this));
        // The listeners hold this activity and read or write its package-private fields directly,
        // so renaming or hiding those fields breaks them.
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the URL so that the else branch in onCreate can restore it without the intent.
        outState.putString("com.cyvotia.app290563.UiExtra.URL", url);
        // save the path to the attachment picture
        if (attachmentFile != null) {
            // Only the path is saved; the picture itself stays where it is on storage.
            outState.putString("attachment_picture_file_path",
                    attachmentFile.getPath());
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes through the default handling; the two zero arguments to
        // overridePendingTransition then turn off the exit animation.
        super.onBackPressed();
        // remove transitional effects
        overridePendingTransition(0, 0);
    }

    /**
     * Builds dialogs on demand for showDialog: 2 attachment source, 3 progress, 4 success, 5
     * error; any other id returns null. Built dialogs are cached by the framework, which is why
     * SubmissionCallback removes 3 and 5 so they are rebuilt.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;
        switch (id) {
            case 2: {
            /* construct a dialog
             * that prompts a user for an attachment source
             */
                // construct a dialog builder
                final AlertDialog.Builder builder =
                        new AlertDialog.Builder(this);
                // construct elements for the body of the dialog
                final String galleryItemName =
                        getString(R.string
                                .message_postage_activity_attachment_dialog_gallery_item_name);
                // The gallery label is passed separately so that AttachmentSourceListener can tell
                // the two items apart by their text.
                final CharSequence[] items = {
                        galleryItemName,
                        getString(R.string
                                .message_postage_activity_attachment_dialog_camera_item_name)
                };
                // compose the dialog
                builder.setCancelable(true).setTitle(
                        getString(R.string
                                .message_postage_activity_attachment_dialog_title)
                ).setItems(items, new AttachmentSourceListener(this, items,
                        galleryItemName));
                // build the dialog
                dialog = builder.create();
                break;
            }
            case 3: {
            /* construct a dialog that notifies a user
             * about some background action in progress
             */
                final ProgressDialog progressDialog =
                        new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string
                        .message_postage_activity_progress_dialog_notification));
                // Not cancelable, so it stays up until SubmissionCallback removes it when the task
                // reports back.
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                dialog = progressDialog;
                break;
            }
            case 4: {
                // build the message dialog
                dialog = buildNotificationDialog(
                        getString(R.string
                                .message_postage_activity_success_notification
                        ));
                break;
            }
            case 5: {
                // errorCode must already be set when this case runs; SubmissionCallback writes it
                // before calling showDialog(5).
                String errorMessage;
                // decipher the error
                switch (errorCode) {
                    case 1: {
                        errorMessage =
                                getString(R.string
                                        .message_postage_activity_server_error_notification);
                        break;
                    }
                    case 2: {
                        errorMessage =
                                getString(R.string
                                        .message_postage_activity_secure_connection_error_notification);
                        break;
                    }
                    case 3: {
                        errorMessage =
                                getString(R.string
                                        .message_postage_activity_network_error_notification);
                        break;
                    }
                    case 4: {
                        errorMessage =
                                getString(R.string
                                        .message_postage_activity_attachment_picture_absense_error_notification);
                        break;
                    }
                    default: {
                        // Covers any code the task does not assign, including the initial 0.
                        errorMessage =
                                getString(R.string
                                        .message_postage_activity_general_error_notification);
                    }
                }
                // build the dialog
                dialog = buildNotificationDialog(errorMessage);
                break;
            }
        }
        return dialog;
    }

    /**
     * Shared by the success and error dialogs: not cancelable, with one neutral button whose
     * listener dismisses the dialog.
     */
    private AlertDialog buildNotificationDialog(final String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).setMessage(message).setNeutralButton(
                getString(R.string.outcome_dialog_single_button_caption),
                new DismissDialogListener(this));
        return builder.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        // check whether we've got a picture
        if (resultCode == Activity.RESULT_OK) {
            // derive a picture path
            switch (requestCode) {
                // Gallery result: the content URI is queried for its DATA column to get a file
                // path that the upload can open.
                case 1: {
                    // obtain and parse the picture URI
                    final Uri pictureUri = data.getData();
                    final String[] proj = {MediaStore.Images.Media.DATA};
                /* NOTE that this DEPRECATED call
                 * is essential for getting the right path
                 */
                    final Cursor cursor =
                            managedQuery(pictureUri, proj, null, null, null);
                    // The path is read from the first row of the query result.
                    cursor.moveToFirst();
                    final String absolutePicturePath =
                            cursor.getString(
                                    cursor.getColumnIndexOrThrow(
                                            MediaStore.Images.Media.DATA
                                    )
                            );
                    attachmentFile = new File(absolutePicturePath);
                    break;
                }
                case 0: {
                    // Camera result: the picture was written to cameraFile, so that file becomes
                    // the attachment.
                    attachmentFile = cameraFile;
                    break;
                }
            }
            // mark the existence of the attachment
            attachmentIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deleting cameraFile on finish also removes a camera attachment that was never sent.
     */
    @Override
    protected void onDestroy() {
        // delete the picture taken by the camera, if any, unless the activity is only recreated
        if (isFinishing()) cameraFile.delete();
        // call the super method
        super.onDestroy();
    }

}
