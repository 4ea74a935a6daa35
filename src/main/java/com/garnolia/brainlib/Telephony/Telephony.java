/*
 * Builds an email intent for the running BrainlibActivity and opens an app chooser for it. email
 * sets the subject and text. It can also write a string to a file in the app's external cache
 * directory and attach that file as a stream, then it passes the chooser to startActivity. Each of
 * the static helpers around Intent calls logs the call through SafeDK's Logger and skips the call
 * when the Intent is null: startActivity returns without starting anything, and the others return
 * an object from DexBridge.
 */
package com.garnolia.brainlib.Telephony;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.garnolia.brainlib.core_android.BrainlibActivity;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Telephony {
    
    public static void email(final String address,
                             final String subject,
                             final String body,
                             final String attachedFileName,
                             final String attachedFileContents) {
        
        // The activity is read from a static field, so BrainlibActivity.instance must be set
        // before email is called; it supplies both the cache directory and the activity the
        // chooser starts from.
        final BrainlibActivity activity = BrainlibActivity.instance;
        
        // Uri.fromParts keeps the address as the mailto scheme-specific part, so an empty address
        // gives a mailto URI with no recipient.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        
        StringBuilder emailText = new StringBuilder(body);
        
        putExtra(emailIntent, Intent.EXTRA_SUBJECT, subject);
        putExtra(emailIntent, Intent.EXTRA_TEXT, emailText.toString());
        
        File attachedFile = null;
        // An attachment is made only when both the name and the contents are given; if either is
        // null, the mail goes out with its text alone.
        if (attachedFileName != null && attachedFileContents != null) {
            final File exportDir = activity.getExternalCacheDir();
            
            // A missing or unwritable cache directory leaves attachedFile null, so no stream extra
            // is added.
            if (exportDir != null && exportDir.canWrite()) {
                attachedFile = new File(exportDir.getAbsolutePath(), attachedFileName);
                
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(attachedFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                
                if (fos != null) {
                    try {
                        // getBytes with no argument encodes the contents with the platform default
                        // charset.
                        fos.write(attachedFileContents.getBytes());
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            
            // attachedFile is set before the stream is opened, so it can be non-null even when no
            // file was written; the exists check makes a failed open skip the attachment.
            if (attachedFile != null && attachedFile.exists()) {
                putExtra(emailIntent, Intent.EXTRA_STREAM,
                        Uri.fromFile(attachedFile));
            }
        }
        
        startActivity(activity,
                createChooser(emailIntent, "Send email..."));
    }
    
    public static void emailNoToAddress(final String subject,
                                        final String body) {
        // Passing an empty address and null attachment fields to email gives a mail with no
        // recipient and no attachment.
        email("", subject, body, null, null);
    }

    public static void startActivity(BrainlibActivity activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/garnolia/brainlib/core_android/BrainlibActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public static Intent createChooser(Intent target, CharSequence title) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->createChooser(Landroid/content/Intent;Ljava/lang/CharSequence;)Landroid/content/Intent;");
        if (target == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return Intent.createChooser(target, title);
    }

    public static Intent putExtra(Intent intent, String name, String value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }

    public static Intent putExtra(Intent intent, String name, Parcelable value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Landroid/os/Parcelable;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }
}
