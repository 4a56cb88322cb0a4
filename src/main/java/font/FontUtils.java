/*
 * Applies custom typefaces and shadow attributes to text views. setCustomFont reads a font name
 * from a styled attribute, loads that file from the app's assets under "fonts/" through a
 * soft-reference cache shared by all callers, and sets the typeface on the view. setShadowInDip
 * reads the shadow attributes and either sets or clears the paint's shadow layer. setDefaultFont
 * swaps a static Typeface field by reflection.
 */
package font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telterel.app.utils.Log;
import com.zensalio.multigrill.prod.R;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class FontUtils {

    /**
     * Keyed by the asset file name. Soft references let the garbage collector reclaim typefaces
     * under memory pressure, after which getFont loads them again. All access synchronizes on this
     * map.
     */
    private static final Map<String, SoftReference<Typeface>> FONT_CACHE = new HashMap<>();
    private static final String TAG = "FontUtils";


    public static void setDefaultFont(Context context, String staticTypefaceFieldName, Integer fontId) {
        // Resolves the font resource to a Typeface and hands it to replaceFont, so the named
        // static field on Typeface now refers to it.
        replaceFont(staticTypefaceFieldName, context.getResources().getFont(fontId));
    }

    // Overwrites a static Typeface field (e.g. a default typeface) through reflection
    protected static void replaceFont(String staticTypefaceFieldName, Typeface newTypeface) {
        Field field = null;
        try {
            field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            // The target is null because the field is static; a missing or inaccessible field is
            // only logged and leaves Typeface unchanged.
            field.set(null, newTypeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e(TAG, "replaceFont: ", e);
        }
    }

    public static void setCustomFont(View view, Context context, AttributeSet attr, int[] attribute, int fontFamilyKey) {
        final TypedArray styleFontable = context.obtainStyledAttributes(attr, attribute);

        String customFont = styleFontable.getString(fontFamilyKey);

        // A missing or empty attribute leaves the view's current typeface in place.
        setCustomFont(view, context, customFont);
        // Recycled only after the font name has been read, because the TypedArray must not be used
        // once recycled.
        styleFontable.recycle();
    }

    public static boolean setCustomFont(View view, Context context, String customFont) {
        // Null and "" both return false without touching the view.
        if (TextUtils.isEmpty(customFont)) {
            return false;
        }

        try {
            Typeface currentTypeface = getFont(context, customFont);
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(currentTypeface);
            } else if (view instanceof Button) {
                ((Button) view).setTypeface(currentTypeface);
            }
            // Views that are not TextViews are left unchanged yet still report true.
            return true;
        } catch (Exception e) {
            // Any failure, such as a font file missing from assets, is logged and reported as
            // false instead of being thrown.
            Log.e(TAG, "Could not get typeface: " + customFont, e);
            return false;
        }
    }

    private static Typeface getFont(Context context, String fontName) {
        synchronized (FONT_CACHE) {
            if (FONT_CACHE.get(fontName) != null) {
                SoftReference<Typeface> reference = FONT_CACHE.get(fontName);
                // A cached entry whose typeface has been collected falls through and is reloaded
                // below.
                if (reference.get() != null) {
                    return reference.get();
                }
            }

            // The name is a file path relative to the fonts folder; "Roboto.ttf" loads
            // "fonts/Roboto.ttf".
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
            // Overwrites any cleared reference for the same name.
            FONT_CACHE.put(fontName, new SoftReference<>(typeface));

            return typeface;
        }
    }

    public static <T extends TextView> void setShadowInDip(T textView, Context context, AttributeSet attrs) {
        final TypedArray shadow = context.obtainStyledAttributes(attrs,
                R.styleable.FontableView);
        // getDimension converts the declared unit to pixels, so 2dp on a density-2 screen gives
        // 4.0.
        float shadowRadius = shadow.getDimension(R.styleable.FontableView_android_shadowRadius, 0);
        // Offsets are rounded up: 1.5 becomes 2.0 and -1.5 becomes -1.0.
        float shadowDx = (float) Math.ceil(shadow.getDimension(R.styleable.FontableView_android_shadowDx, 0));
        float shadowDy = (float) Math.ceil(shadow.getDimension(R.styleable.FontableView_android_shadowDy, 0));
        int shadowColor = shadow.getColor(R.styleable.FontableView_android_shadowColor, 0);
        // An unset or fully transparent colour of 0 removes any shadow rather than drawing one.
        if (shadowColor != 0) {
            textView.setShadowLayer(shadowRadius, shadowDx, shadowDy,
                    shadowColor);
        } else {
            textView.getPaint().clearShadowLayer();
        }
        shadow.recycle();
    }

}
