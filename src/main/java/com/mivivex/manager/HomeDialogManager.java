/*
 * Queues dialogs so only one is on screen at a time. addRequest appends a dialog and hooks its
 * dismissal, show displays the head of the queue when none is showing, and each dismissal removes
 * that dialog and shows the next one.
 */
package com.mivivex.manager;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class HomeDialogManager {
    List<Dialog> mList = new ArrayList<Dialog>();

    /**
     * Adding a dialog does not display it; call show afterwards. The listener set here replaces
     * any dismiss listener the dialog already had.
     */
    public void addRequest(final Dialog dialog) {
        mList.add(dialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mList.remove(dialog);
                show();
            }
        });
    }

    public void show(){
        if (!isShowing() && mList.size() > 0) {
            mList.get(0).show();
        }
    }

    private boolean isShowing() {
        boolean isShowing = false;
        for (Dialog dialog : mList) {
            if (dialog.isShowing()) {
                isShowing = true;
                break;
            }
        }
        return isShowing;
    }
}
