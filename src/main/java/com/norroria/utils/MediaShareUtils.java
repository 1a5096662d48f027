/*
 * Hands locally stored media to other apps through the system chooser. File paths are turned into
 * FileProvider content Uris under the authority that ChatManager supplies, and a read grant is
 * added so the receiving app can open them.
 */
package com.norroria.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.norroria.api.ChatManager;
import com.norroria.flycommons.LogMessage;
import com.norroria.flydatabase.FlyDatabaseManager;
import com.norroria.flydatabase.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaShareUtils {

     public void shareMediaExternal(List<String> mid, Context context) {
        try {
            ArrayList<Uri> uris = new ArrayList<>();
            for(String id : mid) {
                Message message = FlyDatabaseManager.MESSAGE.getMessage(id);
                String filePath= message.getMsgBody().getMedia().getLocalPath();
                uris.add(FileProvider.getUriForFile(context, ChatManager.INSTANCE.getFileProviderAuthority(), new File(filePath)));
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("*/*");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an
            // Activity. The chooser sets its own flags with setFlags, which replaces them.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent chooserIntent = Intent.createChooser(shareIntent, "Share Media");
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooserIntent);
        } catch (Exception e) {
            LogMessage.e("Contus Fly", e);
        }
    }

    public void shareMediaExternal(Context context,String imagePath) {
        try {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, ChatManager.INSTANCE.getFileProviderAuthority(), new File(imagePath)));
            share.setType("image/*");
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent chooserIntent = Intent.createChooser(share, "Share image");
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooserIntent);
        } catch (Exception e) {
            LogMessage.e("Contus Fly", e);
        }
    }

}
