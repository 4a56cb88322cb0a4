/*
 * Composite view that inflates grill_layout and shows a grill's plates according to a
 * Configuration. Position 1 shows the open layout with left and right plate images; any other
 * position shows the closed layout with up and down images. Each image is a drawable found by a
 * name built from the upper or lower plate type. setConfiguration stores the configuration and
 * rebuilds the views at once.
 */
package viewcustom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.zensalio.multigrill.base.model.Configuration;
import com.zensalio.multigrill.prod.R;

public class GrillLayout extends RelativeLayout {
    /**
     * Looked up once in init from the inflated layout; refreshLayout assumes all of them exist.
     */
    private ImageView up, down, left, right;
    private LinearLayout openLayout, closeLayout;
    private Configuration configuration;

    public GrillLayout(Context context) {
        super(context);
        init();
    }

    public GrillLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflates with this view as the parent, so the children are attached directly to it.
        RelativeLayout.inflate(getContext(), R.layout.grill_layout, this);
        up = findViewById(R.id.up);
        down = findViewById(R.id.down);
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);
        openLayout = findViewById(R.id.open_layout);
        closeLayout = findViewById(R.id.closed_layout);

    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
        refreshLayout();
    }

    private void refreshLayout() {
        if (configuration != null) {
            // Only position 1 counts as open; 2 and every other value show the closed layout.
            closeLayout.setVisibility(configuration.getPosition() == 1 ? GONE : VISIBLE);
            openLayout.setVisibility(configuration.getPosition() == 1 ? VISIBLE : GONE);
            String upperType = configuration.getUpperType();
            String lowerType = configuration.getLowerType();
            // If either type is empty, only visibility changes and the images from an earlier
            // configuration stay.
            if (!TextUtils.isEmpty(upperType) && !TextUtils.isEmpty(lowerType)) {
                // Lower-casing and trimming turn " Flat " into "flat", giving names such as
                // "plate_flat_up".
                upperType = upperType.toLowerCase().trim();
                lowerType = lowerType.toLowerCase().trim();

                // Reuses the visibility set above instead of checking the position again.
                if (closeLayout.getVisibility() == VISIBLE) {
                    int id = getResources().getIdentifier("plate_" + upperType + "_up", "drawable", getContext().getPackageName());
                    // getIdentifier returns 0 when no drawable has that name, and the image is
                    // then left unchanged.
                    if (id > 0) {
                        up.setImageDrawable(ContextCompat.getDrawable(getContext(), id));
                        if (configuration.getPosition() == 2) {
                            // The cast assumes the image's parent is a LinearLayout; the margin is
                            // written into the existing params object.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) up.getLayoutParams();
                            // In position 2 the spacing dimension goes below the upper plate.
                            params.setMargins(0, 0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.configurator_grid_view_spacing));
                        }
                    }
                    id = getResources().getIdentifier("plate_" + lowerType + "_down", "drawable", getContext().getPackageName());
                    if (id > 0) {
                        down.setImageDrawable(ContextCompat.getDrawable(getContext(), id));
                        if (configuration.getPosition() == 2) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) down.getLayoutParams();
                            // In position 2 the spacing dimension goes above the lower plate.
                            params.setMargins(0, getContext().getResources().getDimensionPixelSize(R.dimen.configurator_grid_view_spacing), 0, 0);
                        }
                    }
                } else {
                    // The left image uses the upper type's "_left" drawable.
                    int id = getResources().getIdentifier("plate_" + upperType + "_left", "drawable", getContext().getPackageName());
                    if (id > 0) {
                        left.setImageDrawable(ContextCompat.getDrawable(getContext(), id));
                    }
                    // The right image uses the lower type's "_right" drawable.
                    id = getResources().getIdentifier("plate_" + lowerType + "_right", "drawable", getContext().getPackageName());
                    if (id > 0) {
                        right.setImageDrawable(ContextCompat.getDrawable(getContext(), id));
                    }
                }
            }
        }
        // Runs even when no configuration is set.
        invalidate();
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
