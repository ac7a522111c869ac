/*
 * Handles the download button of the update dialog: it closes the shared dialog and opens the
 * update link with a view intent.
 */
package com.raldelio.housekeeping.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DownloadClickListener implements View.OnClickListener
{
    private final DataManager dataManager;
    private final Context context;

    DownloadClickListener(DataManager dataManager, Context context)
    {
        this.dataManager = dataManager;
        this.context = context;
    }

    @Override
    public void onClick(View v)
    {
        dataManager.dialog.dismiss();
        // Reads updateInfo through the static instance, which is the same object as dataManager
        // because only getInstance creates one.
        Uri uri = Uri.parse(DataManager.instance.updateInfo.getLinkUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
}
