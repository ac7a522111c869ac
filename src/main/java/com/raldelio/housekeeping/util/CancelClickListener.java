/*
 * Handles the ignore button of the update dialog: it closes the shared dialog and drops the
 * pending update info.
 */
package com.raldelio.housekeeping.util;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    private final DataManager dataManager;

    CancelClickListener(DataManager dataManager)
    {
        this.dataManager = dataManager;
    }

    @Override
    public void onClick(View v)
    {
        dataManager.dialog.dismiss();
        // With updateInfo null, showUpdateDialog reports no update until new info is set.
        dataManager.updateInfo = null;
    }
}
