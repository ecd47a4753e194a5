/*
 * Builds the download confirmation for an ad's app and passes the button taps to the caller's
 * listener. The dialog is made on the activity UnionActivityUtils reports as current, falling back
 * to the given context, and the caller shows it.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.banner.DrawAdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

public final class UnionSDKDialog {
    private UnionSDKDialog() {
    }

    /**
     * The two answers of the dialog; a tap on either button also dismisses the dialog, as
     * AlertDialog buttons do.
     */
    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }

    /**
     * Builds, without showing it, the confirmation before an ad's app is downloaded, on the current
     * activity when there is one. It names the app, or the ad's title when the app has no name.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener,
                                                DrawAdInfo adInfo) {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        // An AlertDialog built on a non-activity context has no window token and throws when
        // shown, so the activity comes first; the fallback covers the time before any activity was
        // created.
        Context dialogContext = activity != null ? activity : context;
        String appName = "";
        if (adInfo != null) {
            // A title "T" with an empty app name gives "T"; a null ad info leaves an empty name in
            // the message.
            appName = TextUtils.isEmpty(adInfo.appName) ? adInfo.title : adInfo.appName;
        }
        return new AlertDialog.Builder(dialogContext)
                .setTitle(R.string.download_dialog_title)
                .setMessage(dialogContext.getString(R.string.download_dialog_message, appName))
                .setNegativeButton(R.string.download_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener is called without a null check, so it must be given.
                        listener.onCancel();
                    }
                })
                .setPositiveButton(R.string.download_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDownload();
                    }
                })
                .create();
    }
}
