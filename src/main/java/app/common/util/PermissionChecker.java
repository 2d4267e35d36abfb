/*
 * Reports whether any of several runtime permissions is currently denied for the held context. It
 * checks each one through ContextCompat and stops at the first denial; no arguments returns false.
 */
package app.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionChecker {

    private Context context;

    public PermissionChecker(Context context){
        this.context = context;
    }

    private boolean isDenied(String permission) {
        int res = ContextCompat.checkSelfPermission(context, permission);
        return res == PackageManager.PERMISSION_DENIED;
    }

    public boolean anyDenied(String... permission) {
        for (String s : permission){
            if(isDenied(s)){
                return true;
            }
        }
        return false;
    }

}
