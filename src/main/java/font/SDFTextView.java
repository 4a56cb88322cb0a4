/*
 * Text view that, outside the layout editor, applies the font named by its customFont attribute
 * and its shadow attributes, and can switch fonts later through setFont.
 */
package font;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zensalio.multigrill.prod.R;

public class SDFTextView extends AppCompatTextView {

    public SDFTextView(final Context context) {
        this(context, null);
    }

    public SDFTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // In the layout preview neither the font nor the shadow is applied.
        if (!isInEditMode()) {
            FontUtils.setCustomFont(this, context, attrs, R.styleable.FontableView, R.styleable.FontableView_customFont);

            FontUtils.setShadowInDip(this, context, attrs);
        }
    }


    /**
     * The id names a string resource whose value is the asset file name, not a font resource; an
     * empty string changes nothing.
     */
    public void setFont(int fontResId) {
        final Context context = getContext();
        FontUtils.setCustomFont(this, context, context.getResources().getString(fontResId));
    }

}
