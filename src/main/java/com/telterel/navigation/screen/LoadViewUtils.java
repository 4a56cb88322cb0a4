/*
 * Builds views and fragments by reflection from a class and a parameter array, which the screen
 * template uses to fill its anchors. Each factory takes the first public method named newInstance,
 * in the order getMethods returns, skipping no-argument ones when parameters are given. Without
 * such a method it falls back to a constructor. Any reflection failure is logged and null is
 * returned instead of an exception.
 */
package com.telterel.navigation.screen;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadViewUtils {

    private final static Logger logger = LoggerFactory.getLogger(LoadViewUtils.class);

    /**
     * Create a view
     *
     * @param viewClass the view class
     * @param params    the parameters
     * @param <T>       the view type
     * @return the view
     */
    public static <T> T createView(final Class viewClass, Context context, final Object... params) {
        Method method = null;
        T view = null;
        try {
            Method[] methods = viewClass.getMethods();

            for (Method m : methods) {
                if (m.getName().equals("newInstance")) {
                    // With params {"a"} a no-argument newInstance is skipped, while empty or null
                    // params accept any newInstance; argument types are never compared.
                    if (params != null && params.length > 0 && m.getParameterTypes().length <= 0) {
                        continue;
                    }
                    method = m;
                    break;
                }
            }
            if (method != null) {

                // The context is put first, so for params {"a"} the call becomes
                // newInstance(context, "a").
                if (method.getParameterTypes().length > 0) {
                    List<Object> args = new ArrayList<>(Arrays.asList(params));
                    args.add(0, context);
                    // The null receiver means the factory must be static.
                    view = (T) method.invoke(null, args.toArray());
                } else {
                    view = (T) method.invoke(null);
                }


            } else {
                logger.info("The View haven't the 'newInstance' method. Create new instance with constructor.");
                Constructor constructor = null;
                // The fallback needs a public constructor taking a single Context.
                try {
                    constructor = viewClass.getConstructor(Context.class);

                } catch (NoSuchMethodException e) {
                    constructor = viewClass.getConstructor(Context.class);
                }

                view = (T) constructor.newInstance(context);


            }

        } catch (final Exception e) {
            // Errors thrown inside the factory or constructor also end here, so callers must
            // handle a null result.
            logger.error("Impossible create the View with reflection.", e);
        }
        return view;
    }

    /**
     * Create the fragment with the reflection
     *
     * @param fragmentClass the fragment class
     * @param params        the parameter
     * @return the fragment
     */
    public static Fragment createFragment(final Class fragmentClass, final Object... params) {
        Method method = null;
        Fragment fragment = null;
        try {
            Method[] methods = fragmentClass.getMethods();

            for (Method m : methods) {
                if (m.getName().equals("newInstance")) {
                    if (params != null && params.length > 0 && m.getParameterTypes().length <= 0) {
                        continue;
                    }
                    method = m;
                    break;
                }
            }
            if (method != null) {

                if (method.getParameterTypes().length > 0) {
                    // Unlike createView, no context is added here: params are the whole argument
                    // list.
                    fragment = (Fragment) method.invoke(null, params);
                } else {
                    fragment = (Fragment) method.invoke(null);
                }


            } else {
                logger.info("The Fragment haven't the 'newInstance' method. Create new instance with empty constructor.");
                // This path needs an accessible no-argument constructor.
                fragment = (Fragment) fragmentClass.newInstance();
            }

        } catch (final Exception e) {
            logger.error("Impossible create the Fragment with reflection.", e);
        }
        return fragment;
    }
}
