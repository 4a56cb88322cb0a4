package com.zensalio.multigrill.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat

class Permissions {

    companion object Factory {
        val instance: Permissions by lazy { Permissions() }
    }

    // Checks if the passed permission list is granted.
    fun hasPermissions(context: Context, vararg permissions: String): Boolean {
        var ret = true

        // Below API 23, permissions are granted at install time, so every permission counts as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // No dangerous permissions to handle
            Log.w("Permissions", "hasPermissions: API version < M, returning true by default")
        } else {
            for (permission in permissions) {
                // Check if the permission has already been granted
                val res = ContextCompat.checkSelfPermission(context, permission)
                // The first denied permission ends the check with false; an empty list returns
                // true.
                if (res == PackageManager.PERMISSION_DENIED) {
                    ret = false
                    break
                }
            }
        }

        return ret
    }
}
