/*
 * Button that applies the font named by its customFont attribute, except in the layout editor, and
 * applies the shadow attributes from the same styleable.
 */
package font;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.zensalio.multigrill.prod.R;

public class SDFButton extends AppCompatButton {

    public SDFButton(final Context context) {
        // With null attributes no font is found and the shadow is cleared.
        this(context, null);
    }

    public SDFButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            FontUtils.setCustomFont(this, context, attrs, R.styleable.FontableView, R.styleable.FontableView_customFont);
        }
        // Unlike the font, the shadow is also applied in edit mode.
        FontUtils.setShadowInDip(this, context, attrs);
    }

}
