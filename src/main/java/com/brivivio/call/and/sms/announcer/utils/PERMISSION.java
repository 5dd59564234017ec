/*
 * Checks Android runtime permissions for contacts, for SMS, or for both, and asks the user for
 * whatever is missing. Each check returns true on devices below Android 6.0 (API level M) or when
 * every needed permission is already granted. Otherwise it returns false after showing an
 * explanatory OK/Cancel dialog or calling requestPermissions directly. The user's answer arrives
 * later in the activity's permission-result callback, keyed by the request-code constants, so
 * false means "not granted yet" rather than "denied". A shared private helper builds the dialog,
 * and its OK button issues the actual request.
 */
package com.brivivio.call.and.sms.announcer.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.brivivio.call.and.sms.announcer.R;

public class PERMISSION {

    /**
     * Request codes passed to requestPermissions; the activity's result callback compares against
     * these to tell which request has finished.
     */
    public static final int REQUEST_PERMISSION_CONTACT = 123;
    public static final int REQUEST_PERMISSION_SMS = 222;
    public static final int REQUEST_PERMISSION_SMS_CONTACT = 111;


    /**
     * With a null cancelListener this only checks and returns false without prompting, so a caller
     * can test silently. With a listener it shows the rationale dialog when the system says one is
     * due, and otherwise requests straight away.
     */
    public static Boolean hasContactPermission(final Activity activity, DialogInterface.OnClickListener cancelListener) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int hasReadContactPermission = activity.checkSelfPermission(Manifest.permission.READ_CONTACTS);
            if (hasReadContactPermission != PackageManager.PERMISSION_GRANTED) {
                if (cancelListener != null) {
                    // The rationale flag is true after an earlier denial where the user did not
                    // choose "don't ask again". In that case the explanation comes first, and the
                    // request only happens if OK is pressed.
                    if (activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                        showMessageOKCancel(activity, activity.getString(R.string.app_name) + " need to access your contacts for this feature.",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                                                REQUEST_PERMISSION_CONTACT);
                                    }
                                }, cancelListener);

                        // The dialog does not block, so false is returned before the user has
                        // answered.
                        return false;
                    }
                    activity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_PERMISSION_CONTACT);
                }
                return false;
            }
        }
        return true;
    }

    public static Boolean hasSMSPermission(final Activity activity, DialogInterface.OnClickListener cancelListener) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int hasSMSReadPermission = activity.checkSelfPermission(Manifest.permission.READ_SMS);
            int hasSMSReceivePermission = activity.checkSelfPermission(Manifest.permission.RECEIVE_SMS);
            // READ_SMS and RECEIVE_SMS are needed together; lacking either one counts as not
            // permitted, and both are requested in one call.
            if (hasSMSReadPermission != PackageManager.PERMISSION_GRANTED || hasSMSReceivePermission != PackageManager.PERMISSION_GRANTED) {
                if (cancelListener != null) {
                    // Whether to explain first is decided by READ_SMS alone, even though
                    // RECEIVE_SMS is requested as well.
                    if (activity.shouldShowRequestPermissionRationale(android.Manifest.permission.READ_SMS)) {
                        showMessageOKCancel(activity, activity.getString(R.string.app_name) + " need access to you SMS for this feature.",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.requestPermissions(new String[]{android.Manifest.permission.READ_SMS, android.Manifest.permission.RECEIVE_SMS},
                                                REQUEST_PERMISSION_SMS);
                                    }
                                }, cancelListener);
                        return false;
                    }
                    activity.requestPermissions(new String[]{android.Manifest.permission.READ_SMS, android.Manifest.permission.RECEIVE_SMS},
                            REQUEST_PERMISSION_SMS);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Combined check for contacts plus both SMS permissions. It has no silent mode: whenever
     * anything is missing it prompts, whatever cancelListener is. With a null listener, Cancel
     * simply dismisses the dialog.
     */
    public static Boolean hasSMSContactPermission(final Activity activity, DialogInterface.OnClickListener cancelListener) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int hasReadContactPermission = activity.checkSelfPermission(Manifest.permission.READ_CONTACTS);
            int hasSMSRecievePermission = activity.checkSelfPermission(android.Manifest.permission.RECEIVE_SMS);
            int hasSMSReadPermission = activity.checkSelfPermission(android.Manifest.permission.READ_SMS);
            if (hasReadContactPermission != PackageManager.PERMISSION_GRANTED || hasSMSRecievePermission != PackageManager.PERMISSION_GRANTED || hasSMSReadPermission != PackageManager.PERMISSION_GRANTED) {
                // The explanation dialog appears only when the rationale flag is set for all three
                // permissions. If any flag is false, for example on a first-time request, the code
                // requests directly.
                if (activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)
                        && activity.shouldShowRequestPermissionRationale(android.Manifest.permission.RECEIVE_SMS)
                        && activity.shouldShowRequestPermissionRationale(android.Manifest.permission.READ_SMS)) {
                    showMessageOKCancel(activity, activity.getString(R.string.app_name) + " need to read your contacts read your SMS " +
                                    "your contacts for this feature.",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Results from this three-permission request come back under
                                    // REQUEST_PERMISSION_CONTACT, the same code that
                                    // hasContactPermission uses.
                                    activity.requestPermissions(new String[]
                                                    {android.Manifest.permission.READ_SMS, android.Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS},
                                            REQUEST_PERMISSION_CONTACT);
                                }
                            }, cancelListener);

                    return false;
                }
                activity.requestPermissions(new String[]{android.Manifest.permission.READ_SMS, android.Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS}, REQUEST_PERMISSION_CONTACT);
                return false;
            }
        }
        return true;
    }

    /**
     * The dialog is not cancelable, so neither back nor an outside tap closes it silently. The
     * user must press OK or Cancel, and the matching listener decides what happens next.
     */
    private static void showMessageOKCancel(Activity activity, String message,
                                            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", cancelListener)
                .setCancelable(false)
                .create()
                .show();
    }
}
