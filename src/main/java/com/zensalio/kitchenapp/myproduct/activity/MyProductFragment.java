/*
 * Detail screen for the user's selected appliance: category and model titles, image, an optional
 * YouTube video link, FAQ text and a downloadable PDF manual. onViewCreated registers two download
 * broadcast receivers and onDestroyView unregisters them. onStart refills every view from the
 * presenter's product. Tapping the manual goes through the permissions dispatcher into
 * fireDownload, which queues a DownloadManager request. When that download completes, mOnComplete
 * resolves the local file and opens it as a PDF through FileProvider. Changing the product goes
 * through SettingsActivity, and an OK result restarts the host activity.
 */
package com.zensalio.kitchenapp.myproduct.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.androidquery.AQuery;
import com.telterel.app.utils.Log;
import com.telterel.base.BaseFragment;
import com.zensalio.kitchenapp.base.analytics.Analytics;
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager;
import com.zensalio.kitchenapp.base.shared.model.bo.Product;
import com.zensalio.kitchenapp.base.shared.model.bo.ProductCategory;
import com.zensalio.kitchenapp.base.utils.ResourcesManager;
import com.zensalio.kitchenapp.main.activity.MainActivity;
import com.zensalio.kitchenapp.myproduct.presenter.MyProductPresenter;
import com.zensalio.kitchenapp.myproduct.view.MyProductView;
import com.zensalio.kitchenapp.settings.activity.SettingsActivity;
import com.zensalio.multigrill.prod.R;

import java.io.File;

import permissions.dispatcher.PermissionRequest;

public class MyProductFragment extends BaseFragment implements MyProductView {
    private static final String TAG = MyProductFragment.class.getSimpleName();
    /**
     * Set in setupDownloadManager and cleared in destroyDownloadManager; getFilePath checks it so
     * a broadcast arriving after teardown yields no path.
     */
    private DownloadManager mDownloadManager;
    /**
     * Registered and unregistered together with mOnComplete; its body is empty.
     */
    private final BroadcastReceiver mOnNotificationClick = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    private final BroadcastReceiver mOnComplete = new BroadcastReceiver() {
        private String getFilePath(Intent intent) {
            String filePath = null;

            if (mDownloadManager != null) {
                Bundle extras = intent.getExtras();
                DownloadManager.Query q = new DownloadManager.Query();
                q.setFilterById(extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID));
                Cursor c = mDownloadManager.query(q);
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        String path = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                        filePath = path.replaceAll("file://", "");
                    }
                }
                c.close();
            }
            return filePath;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String filePath = getFilePath(intent);

            // The "manual" substring matches the "_manual.pdf" suffix that setupManual gives every
            // manual file name.
            if ((filePath != null) && filePath.contains("manual")) {
                Product product = getPresenter().getProduct();
                if (product != null) {
                    String pdfTitle = product.getTitle();
                    File pdfFile = new File(filePath);

                    Intent intentShareFile = new Intent(Intent.ACTION_VIEW);
                    // FileProvider only resolves the file if this authority string matches a
                    // provider declared for the app whose paths cover the download location.
                    final Uri pdfFileUri = FileProvider.getUriForFile(requireContext(), "com.zensalio.multigrill.prod.provider", pdfFile);
                    intentShareFile.setDataAndType(pdfFileUri, "application/pdf");
                    // NO_HISTORY keeps the viewer out of the back stack, and the read grant lets
                    // the chosen app open the content URI.
                    intentShareFile.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // The chooser is titled with the product title. If no app can show it, the
                    // error is only logged, and the download is counted in analytics either way.
                    Intent shareFileIntent = Intent.createChooser(intentShareFile, pdfTitle);
                    try {
                        startActivity(shareFileIntent);
                    } catch (ActivityNotFoundException ex) {
                        Log.e(TAG, "onReceive: ", ex);
                    }
                    AnalyticsManager.INSTANCE.trackDownload(Analytics.FileType.UserManual, product.getTitle());
                }

            }
        }
    };

    private static boolean isValidYouTubeURL(String url) {
        String lowercasedUrl = url.toLowerCase();

        return ResourcesManager.isValidURL(lowercasedUrl) && (lowercasedUrl.contains("youtube.com") || lowercasedUrl.contains("youtu.be"));
    }

    @Override
    public String getNavigationTag() {
        return MyProductFragment.class.getName();
    }

    /**
     * Returns the presenter that onCreateManager created.
     */
    public MyProductPresenter getPresenter() {
        return getManager();
    }

    @Override
    public MyProductPresenter onCreateManager() {
        return new MyProductPresenter(this);
    }

    @Override
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(R.layout.fragment_myproduct, null);
        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The receivers registered here are unregistered in onDestroyView, which keeps
        // registration paired one to one with the view's life.
        setCurrentMenuSelectionHighlighted(R.id.appliance_imageview, R.id.appliance_textview, R.id.appliance_selected_view, true);
        setupDownloadManager();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the dispatcher continue the permission-checked manual download or run the rationale
        // and never-ask handlers below.
        MyProductFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.INSTANCE.trackScreenView(Analytics.Screen.ApplianceDetail);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start so the screen reflects a product changed elsewhere. refreshImage,
        // setupFAQ and setupManual use the product without a null check, so it must already be
        // loaded.
        setupManual();
        refreshTitle();
        refreshImage();
        setupFAQ();
        requireView().findViewById(R.id.submit).setOnClickListener(view -> {
            Product product = getPresenter().getProduct();
            if (product != null) {
                AnalyticsManager.INSTANCE.trackModify(product.getTitle());
            }

            Intent i = new Intent(getMainActivity(), SettingsActivity.class);
            i.putExtra("IS_FROM_SETTING_ACTIVITY", false);
            // Request code 1875 is the one handled in onActivityResult.
            startActivityForResult(i, 1875);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed settings results leave the screen as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Activity activity = getActivity();
        switch (requestCode) {
            case 1875:
                if (activity != null) {
                    // Starts a fresh instance of the same activity class and finishes this one
                    // with no animation, so the whole screen is rebuilt for the new selection.
                    startActivity(new Intent(activity, activity.getClass()));
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receivers that onViewCreated registered; unregistering a receiver that
        // is not registered throws IllegalArgumentException, so the two calls must stay paired.
        destroyDownloadManager();
    }

    private void refreshTitle() {
        if (getPresenter() == null || getView() == null) {
            return;
        }

        TextView title = requireView().findViewById(R.id.myproduct_detail_title);
        ProductCategory category = getPresenter().getProductCategory();
        if (category != null) {
            title.setText(category.getTitle());
        }

        title = requireView().findViewById(R.id.myproduct_detail_model);
        Product model = getPresenter().getProduct();
        if (model != null) {
            title.setText(model.getTitle());
        }
    }

    private void refreshImage() {
        AQuery aq = new AQuery(getActivity());
        String imageUrl = getString(R.string.base_attachments_url);
        Product model = getPresenter().getProduct();
        // The image address is the base attachments string followed by the product's image path;
        // the two booleans are AQuery's memory-cache and file-cache switches.
        aq.id(R.id.myproduct_detail_image).image(imageUrl + model.getImageUrl(), false, true);

        // The play button is looked up in the activity's view tree, not in this fragment's view.
        View playButton = requireActivity().findViewById(R.id.list_recipes_preparation_video_tooltip);

        // Without a valid YouTube link the button is hidden and any listener from an earlier
        // onStart is removed.
        if (model.getVideoUrl() == null || !isValidYouTubeURL(model.getVideoUrl())) {
            playButton.setVisibility(View.INVISIBLE);
            requireView().findViewById(R.id.myproduct_detail_title_container).setOnClickListener(null);
        } else {
            playButton.setVisibility(View.VISIBLE);
            requireView().findViewById(R.id.myproduct_detail_title_container).setOnClickListener(view -> {
                try {
                    Uri url = Uri.parse(model.getVideoUrl());
                    // Only launches when some activity can handle the URI; any exception is logged
                    // and its message shown as a toast.
                    if (isUriAvailable(requireContext(), url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, url);
                        requireActivity().startActivity(intent);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "onClick: ", ex);
                    Toast.makeText(view.getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void setupFAQ() {
        StringBuilder faqText = new StringBuilder();
        // A null description becomes an empty string, which hides the FAQ container.
        faqText.append(java.util.Objects.toString(getPresenter().getProduct().getDescription(), ""));

        View faqContainer = requireView().findViewById(R.id.myproduct_detail_faq_container);
        if (!TextUtils.isEmpty(faqText)) {
            faqContainer.setVisibility(View.VISIBLE);
            faqContainer.setOnClickListener(view -> {
                AnalyticsManager.INSTANCE.trackFaq(getPresenter().getProduct().getTitle());
                Intent faqIntent = new Intent(requireActivity(), FaqActivity.class);
                // The FAQ screen reads this text from the same "FAQ_EXTRA_TEXT" key.
                faqIntent.putExtra("FAQ_EXTRA_TEXT", faqText.toString());
                getMainActivity().startActivity(faqIntent);
            });
        } else {
            faqContainer.setVisibility(View.GONE);
        }
    }

    private void setupManual() {
        View rootView = getView();
        if (rootView == null)
            return;
        View instructionBookContainer = rootView.findViewById(R.id.myproduct_detail_manual_container);
        String manualUrl = getPresenter().getProduct().getManualUrl();
        // The manual is offered only for a non-null path that starts with "/" and forms a valid
        // URL with the base attachments string, e.g. "/files/m.pdf".
        if (manualUrl == null || !manualUrl.startsWith("/") || !ResourcesManager.isValidURL(getString(R.string.base_attachments_url) + manualUrl)) {
            instructionBookContainer.setVisibility(View.GONE);
        } else {
            instructionBookContainer.setVisibility(View.VISIBLE);
            instructionBookContainer.setOnClickListener(view -> {
                String desc = getString(R.string.appliance_instruction_book) + " " + getPresenter().getProduct().getTitle();
                // The file name is the product title plus "_manual.pdf" with spaces turned into
                // underscores, e.g. "Pro 2" becomes "Pro_2_manual.pdf". The download description
                // shown is the instruction-book string plus the title.
                MyProductFragmentPermissionsDispatcher.fireDownloadWithPermissionCheck(this, manualUrl, (getPresenter().getProduct().getTitle() + "_manual.pdf").replace(" ", "_"), desc);
            });
        }
    }

    private void setupDownloadManager() {
        mDownloadManager = (DownloadManager) requireContext().getSystemService(Context.DOWNLOAD_SERVICE);
        requireActivity().registerReceiver(mOnComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        requireActivity().registerReceiver(mOnNotificationClick, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
    }

    private void destroyDownloadManager() {
        requireActivity().unregisterReceiver(mOnComplete);
        requireActivity().unregisterReceiver(mOnNotificationClick);
        mDownloadManager = null;
    }


    /**
     * An empty path does nothing. The download URL is the base attachments string plus the
     * relative path. mDownloadManager must be set, which holds only between onViewCreated and
     * onDestroyView.
     */
    public void fireDownload(String url, final String filename, final String title) {
        if (TextUtils.isEmpty(url))
            return;
        Uri file_uri = Uri.parse(getString(R.string.base_attachments_url) + url);
        // create folder
        Activity a = getActivity();
        if (a != null) {
            File externalFilesDir = a.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                //noinspection ResultOfMethodCallIgnored
                externalFilesDir.mkdirs();
            }
        }


        // file download request
        DownloadManager.Request r = new DownloadManager.Request(file_uri)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                        DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(title).setDescription(filename)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

        // add request to queue
        mDownloadManager.enqueue(r);
    }

    @SuppressLint("NoCorrespondingNeedsPermission")
    void showRationaleForExternalStorage(final PermissionRequest request) {
        // OK lets the dispatcher go on with the permission request and Cancel abandons it.
        new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.permission_external_storage_rationale)
                .setPositiveButton(android.R.string.ok, (dialog, button) -> request.proceed())
                .setNegativeButton(android.R.string.cancel, (dialog, button) -> request.cancel())
                .show();
    }

    void showDeniedForExternalStorage() {
    }

    /**
     * OK opens this app's system details page so the user can grant storage access there. NEW_TASK
     * is needed because the activity is started from a Context, and the other two flags keep that
     * page out of history and recents.
     */
    void showNeverAskForExternalStorage() {
        new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.permission_external_storage_denied)
                .setPositiveButton(android.R.string.ok, (dialog, button) -> {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + requireContext().getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    requireContext().startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public boolean isUriAvailable(Context context, Uri uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = context.getPackageManager();
        // resolveActivity returns null when no installed activity handles a VIEW intent for this
        // URI.
        return packageManager.resolveActivity(intent, 0) != null;
    }
}
