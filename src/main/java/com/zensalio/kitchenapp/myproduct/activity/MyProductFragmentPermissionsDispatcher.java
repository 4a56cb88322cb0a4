/*
 * Gates a download in MyProductFragment behind the external-storage write permission on Android Q
 * and below. fireDownloadWithPermissionCheck runs the download at once when the SDK is newer than
 * Q or the permission is already held. Otherwise it stores the download arguments in a static
 * pending request and either shows the fragment's rationale or asks the system directly. The
 * fragment must forward its permission result to onRequestPermissionsResult, which runs the
 * pending download on success or shows a never-ask or denied message, then clears the pending
 * request.
 */
package com.zensalio.kitchenapp.myproduct.activity;

import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MyProductFragmentPermissionsDispatcher {
  private static final String[] PERMISSION_FIREDOWNLOAD = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_FIREDOWNLOAD = 0;

  private static GrantableRequest PENDING_FIREDOWNLOAD;

  static void fireDownloadWithPermissionCheck(MyProductFragment target, String url, String filename,
      String title) {
    // On SDK levels above Q the permission check is skipped entirely and the download starts
    // immediately.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
      target.fireDownload(url, filename, title);
    } else {
      FragmentActivity activity = target.requireActivity();
      if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_FIREDOWNLOAD)) {
        target.fireDownload(url, filename, title);
      } else {
        // Both branches store the pending request first: the rationale UI needs it to call
        // proceed() or cancel(), and the direct request needs it for grant() when the result
        // arrives.
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_FIREDOWNLOAD)) {
          PENDING_FIREDOWNLOAD = new MyProductFragmentFireDownloadPermissionRequest(target, url, filename, title);
          target.showRationaleForExternalStorage(PENDING_FIREDOWNLOAD);
        } else {
          PENDING_FIREDOWNLOAD = new MyProductFragmentFireDownloadPermissionRequest(target, url, filename, title);
          target.requestPermissions(PERMISSION_FIREDOWNLOAD, REQUEST_FIREDOWNLOAD);
        }
      }
    }
  }

  static void onRequestPermissionsResult(MyProductFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_FIREDOWNLOAD:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_FIREDOWNLOAD != null) {
            PENDING_FIREDOWNLOAD.grant();
          }
        } else {
          // After a denial, a false rationale flag means the user chose not to be asked again, so
          // the never-ask message is shown instead of the plain denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_FIREDOWNLOAD)) {
            target.showNeverAskForExternalStorage();
          } else {
            target.showDeniedForExternalStorage();
          }
        }
        // Cleared after both outcomes, so a later result with the same code cannot replay an
        // earlier download.
        PENDING_FIREDOWNLOAD = null;
        break;
      default:
        break;
    }
  }

  /**
   * Holds one download's arguments until the permission outcome is known; the fragment is held
   * weakly, so each callback silently does nothing if the fragment has already been collected.
   */
  private static final class MyProductFragmentFireDownloadPermissionRequest implements GrantableRequest {
    private final WeakReference<MyProductFragment> weakTarget;

    private final String url;

    private final String filename;

    private final String title;

    private MyProductFragmentFireDownloadPermissionRequest(MyProductFragment target, String url,
        String filename, String title) {
      this.weakTarget = new WeakReference<MyProductFragment>(target);
      this.url = url;
      this.filename = filename;
      this.title = title;
    }

    @Override
    public void proceed() {
      MyProductFragment target = weakTarget.get();
      if (target == null) return;
      // Re-issues the system request with the same code, so its result comes back through
      // onRequestPermissionsResult.
      target.requestPermissions(PERMISSION_FIREDOWNLOAD, REQUEST_FIREDOWNLOAD);
    }

    @Override
    public void cancel() {
      MyProductFragment target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForExternalStorage();
    }

    @Override
    public void grant() {
      MyProductFragment target = weakTarget.get();
      if (target == null) return;
      target.fireDownload(url, filename, title);
    }
  }
}
