/*
 * Shows the sync screen: a spinner during the data sync, a prompt with the pending image size and
 * two buttons, and a download display. In that display the product image is revealed left to right
 * as images arrive, with a percentage and a downloaded-of-total size. It has no manager of its own
 * and reaches SyncPresenter through its SyncActivity, which calls showProgress,
 * showDownloadImagesDialog and showAndUpdateClipProgress. The buttons route back to the activity:
 * one starts the download and the other finishes as cancelled. The clip layer is set up on each
 * resume and must exist before progress updates can move it.
 */
package com.zensalio.kitchenapp.sync.activity;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telterel.app.BaseManager;
import com.telterel.app.utils.Log;
import com.telterel.base.BaseFragment;
import com.zensalio.kitchenapp.MainApplication;
import com.zensalio.kitchenapp.base.analytics.Analytics;
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager;
import com.zensalio.kitchenapp.sync.presenter.SyncPresenter;
import com.zensalio.multigrill.prod.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.DecimalFormat;
import java.text.MessageFormat;

public class SyncFragment extends BaseFragment {

    /**
     * Casts the host activity's manager; this fragment's onCreateManager returns null, so the
     * presenter comes from SyncActivity.
     */
    public SyncPresenter getSyncPresenter() {
        return (SyncPresenter) getSyncActivity().getManager();
    }

    public SyncActivity getSyncActivity() {
        return (SyncActivity) getActivityTyped();
    }

    @Override
    public String getNavigationTag() {
        Log.d("STACK", SyncFragment.class.getName());
        return SyncFragment.class.getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sync, null);

        setupClickListeners(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // track screen appearance
        AnalyticsManager.INSTANCE.trackScreenView(Analytics.Screen.OnboardingDownloadData);

        // Reloads both images on every resume so the clip layer exists before progress updates;
        // requireView means this must run while the view exists.
        setupProgressDrawables();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unsetupClickListeners(getView());
    }

    private void setupClickListeners(View view) {
        // The on-demand button cancels the image download, finishing the activity as cancelled;
        // the now button starts it.
        Button btn = view.findViewById(R.id.sync_download_images_button_ondemand);
        btn.setOnClickListener(v -> {
            cancelImagesDownload();
        });
        btn = view.findViewById(R.id.sync_download_images_button_now);
        btn.setOnClickListener(v -> {
            downloadNow();
        });
    }

    private void unsetupClickListeners(View view) {
        // Null checks cover either button being absent from the view being torn down.
        Button btn = view.findViewById(R.id.sync_download_images_button_ondemand);
        if (btn != null) {
            btn.setOnClickListener(null);
        }
        btn = view.findViewById(R.id.sync_download_images_button_now);
        if (btn != null) {
            btn.setOnClickListener(null);
        }
    }

    public void showProgress(boolean show) {
        if (getView() != null) {
            View progress = getView().findViewById(R.id.fragment_sync_progress);
            if (progress != null) {
                progress.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Loads the product image twice: once as the static base, falling back to a gray logo, and
     * once as a ClipDrawable at level 0, fully hidden, which showAndUpdateClipProgress later
     * reveals.
     */
    private void setupProgressDrawables() {
        ImageView base = requireView().findViewById(R.id.sync_download_base_image);
        ImageView clip = requireView().findViewById(R.id.sync_download_images_clip);

        final String imageUrl = getString(R.string.base_attachments_url) + getSyncPresenter().getProductImageUrl();
        MainApplication.getInstance().getPicasso().load(imageUrl)
                .error(R.drawable.sync_logo_gray).into(base);
        MainApplication.getInstance().getPicasso().load(imageUrl)
                .error(R.drawable.sync_logo_clip).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                final ClipDrawable drawable = new ClipDrawable(new BitmapDrawable(
                        clip.getResources(), bitmap), Gravity.START, ClipDrawable.HORIZONTAL);
                drawable.setLevel(0);
                clip.setImageDrawable(drawable);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                clip.setImageDrawable(errorDrawable);
                ((ClipDrawable)errorDrawable).setLevel(0);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
    }

    /**
     * Updates the download progress views. The progress level is scaled between 0 and 10,000,
     * the range used by ClipDrawable.
     *
     * @param updateClip whether the progress views should be updated
     */
    public void showAndUpdateClipProgress(final boolean updateClip, final long imagesDimension, final int imagesCount, final int downloaded) {
        if (getView() != null) {
            if (updateClip) {
                getView().findViewById(R.id.sync_download_images_button_now).setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.sync_download_images_button_ondemand).setVisibility(View.INVISIBLE);
                int updateLevel;
                if (imagesCount == 0) {
                    updateLevel = 0;
                } else {
                    // Scales the downloaded count to the 0 to 10000 clip range: 3 of 8 images
                    // gives 3750, shown below as 37% after integer division. Zero images gives 0
                    // instead of dividing by zero.
                    updateLevel = 10000 * downloaded / imagesCount;
                }
                Log.d("SYNC","progress=" +updateLevel);
                // The cast expects the ClipDrawable set by setupProgressDrawables; before the
                // image loads the drawable can be null, and the level is then skipped.
                final ClipDrawable clipDrawable = (ClipDrawable) ((ImageView) getView().findViewById(R.id.sync_download_images_clip)).getDrawable();
                if (clipDrawable != null) {
                    clipDrawable.setLevel(updateLevel);
                }

                final ProgressBar indeterminateProgress = getView().findViewById(R.id.sync_download_progress);
                indeterminateProgress.setVisibility(View.VISIBLE);
                indeterminateProgress.setProgress(updateLevel);
                indeterminateProgress.setMax(10000);

                final TextView tv = getView().findViewById(R.id.sync_download_images_text_percent);
                tv.setVisibility(View.VISIBLE);
                tv.setText(MessageFormat.format("{0}%", updateLevel / 100));

                final TextView filesizeTv = getView().findViewById(R.id.sync_download_images_text_filesize);
                if(filesizeTv != null) {
                    // Example: 2,097,152 bytes with 1 of 4 images gives 0.50 MB / 2.00 MB, with
                    // the first part bold. Totals of 1 MB or less switch to KB, and totals of 1 KB
                    // or less leave the text empty but visible.
                    if (imagesDimension > 0) {
                        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
                        final double mdimension = (double) imagesDimension / 1024D / 1024D;
                        // The byte product is taken in long arithmetic and divided as an integer,
                        // so the downloaded size follows the image count rather than the bytes
                        // actually received.
                        final double imgDim = imagesCount == 0 ? 0 : imagesDimension * downloaded / imagesCount;
                        final double mdownloaded = imgDim / 1024D / 1024D;
                        final DecimalFormat df = new DecimalFormat("0.00");
                        if(mdimension > 1D) {
                            SpannableString ssSize = new SpannableString(df.format(mdownloaded).concat(" MB / "));
                            ssSize.setSpan(new StyleSpan(Typeface.BOLD), 0, ssSize.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            ssBuilder.append(ssSize);
                            ssBuilder.append(df.format(mdimension).concat(" MB"));
                        }
                        else {
                            final double kdimension = (double) imagesDimension / 1024D;
                            final double kdownloaded = imgDim / 1024D;
                            if (kdimension > 1D) {
                                SpannableString ssSize = new SpannableString(df.format(kdownloaded).concat(" KB / "));
                                ssSize.setSpan(new StyleSpan(Typeface.BOLD), 0, ssSize.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                ssBuilder.append(ssSize);
                                ssBuilder.append(df.format(kdimension).concat(" KB"));
                            }
                        }
                        filesizeTv.setText(ssBuilder);
                        filesizeTv.setVisibility(View.VISIBLE);
                    } else {
                        filesizeTv.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Updates only the size text: above 1 MB it is shown in MB, above 1 KB in KB (1536 bytes gives
     * 1.50 KB), otherwise empty; a size of 0 or less removes the text from the layout.
     */
    public void showDownloadImagesDialog(boolean show, long dimension) {
        if (getView() == null) { return; }
        final TextView filesizeTv = getView().findViewById(R.id.sync_download_images_text_filesize);
        if(filesizeTv != null) {
            if (dimension > 0) {
                final String result;
                final double mdimension = (double) dimension / 1024D / 1024D;
                if(mdimension > 1D) {
                    final DecimalFormat df = new DecimalFormat("0.00");
                    result = df.format(mdimension).concat(" MB");
                }
                else {
                    final double kdimension = (double) dimension / 1024D;
                    if(kdimension > 1D) {
                        final DecimalFormat df = new DecimalFormat("0.00");
                        result = df.format(kdimension).concat(" KB");
                    }
                    else {
                        result = "";
                    }
                }
                filesizeTv.setText(result);
                filesizeTv.setVisibility(View.VISIBLE);
            } else {
                filesizeTv.setVisibility(View.GONE);
            }
        }
    }

    public void downloadNow() {
        // A null activity makes the click do nothing.
        if (getSyncActivity() != null) {
            getSyncActivity().startDownloadImages();
        }
    }

    public void cancelImagesDownload() {
        if (getSyncActivity() != null) {
            getSyncActivity().cancelImagesDownload();
        }
    }

    @Override
    public BaseManager onCreateManager() {
        // No manager: the presenter is read from SyncActivity through getSyncPresenter.
        return null;
    }
}
