package com.telterel.navigation.screen;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telterel.navigation.IScreenLink;
import com.telterel.navigation.NavigationConfiguration;
import com.telterel.navigation.Screen;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe astratta che definisce la struttura del template delle componenti della screen
 *
 */
public abstract class AbstractScreenTemplate implements Screen, ScreenComponent {
    /**
     * LOGGER
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractScreenTemplate.class);

    /**
     * Map che associa il componente di tipo {@link Screen} ai componenti di tipo {@link ScreenComponent}
     */
    protected static final HashMap<AbstractScreenTemplate, AbstractScreenTemplate> mergedMaps = new HashMap<>();
    /**
     * Mappa contenete i ScreenComponentAnchor associati ai ClassParams. Le specializzazioni sono uguali a getSpecificMap
     */
    private HashMap<ScreenComponentAnchor, ClassParams> total = null;
    /**
     * mappa contenete i ScreenComponentAnchor associati ai ClassParams
     */
    private final SparseArray<HashMap<ScreenComponentAnchor, ClassParams>> mapsByConfiguration = new SparseArray<>();

    /**
     * Carica il contenuto del template verificando se è stato fuso con l'altro componente e inserisce
     * le giuste viste nelle componenti
     *
     * @param activity the activity
     * @param merged   true if the load is caused by a merge, false otherwise
     */
    @Override
    public void loadContent(android.app.Activity activity, boolean merged) {
        // mergedMaps maps a nested template to the template that contains it. Because equals and
        // hashCode go by class name, any instance of the nested class finds the entry.
        final AbstractScreenTemplate screenFused = mergedMaps.get(this);

        // When the load is not caused by a merge and this template sits inside another, the outer
        // template loads first. Its anchors are filled before this template's own.
        if (!merged && screenFused != null) {
            screenFused.loadContent(activity, false);
        }

        // Each anchor whose class is itself a template gets a fresh instance registered with this
        // template as its outer one. If instantiation fails, the trace is printed and that class
        // stays unregistered.
        for (ClassParams classParams : getTotalMap(activity).values()) {
            if (AbstractScreenTemplate.class.isAssignableFrom(classParams.getViewClass())) {
                try {
                    AbstractScreenTemplate abstractScreenTemplate = (AbstractScreenTemplate) classParams.getViewClass().newInstance();
                    mergedMaps.put(abstractScreenTemplate, this);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        for (final ScreenComponentAnchor screenComponentAnchor : getTotalMap(activity).keySet()) {
            final ViewGroup container = activity.findViewById(screenComponentAnchor.getResId());
            loadTemplateComponent(activity, screenComponentAnchor, getTotalMap(activity).get(screenComponentAnchor), merged);
            // For a collapsible anchor, a height of 0 while VISIBLE means it held nothing before
            // this load. The container comes from the layout and is dereferenced here.
            if (screenComponentAnchor.isCollapsible() && container.getHeight() == 0 && container.getVisibility() == View.VISIBLE) {
                //se un contenente collassabile che prima non ospitava niente ora ospita qualcosa
                //allora lo faccio espandere
                expand(container);
            }
        }

        // Anchors listed in getAllScreenComponentAnchor but not mapped by this template are
        // emptied. The exception is an anchor the outer fused template also maps.
        for (ScreenComponentAnchor screenComponentAnchor : getAllScreenComponentAnchor()) {
            if (!getTotalMap(activity).containsKey(screenComponentAnchor)) {
                if (screenFused != null && screenFused.getTotalMap(activity).containsKey(screenComponentAnchor)) {
                    //se ho una stessa ScreenComponentAnchor in comune con quella fusa devo lasciare il suo contenuto
                    continue;
                }
                final ViewGroup container = activity.findViewById(screenComponentAnchor.getResId());
                if (container != null) {
                    final FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                    Fragment previousFragment = supportFragmentManager.findFragmentById(screenComponentAnchor.getResId());
                    if (previousFragment != null) {

                        if (screenComponentAnchor.isCollapsible()) {
                            collapse(container, supportFragmentManager, previousFragment);
                        } else {
                            // The replace drops the previous fragment and the follow-up remove
                            // drops the placeholder. This leaves no fragment in the container;
                            // both transactions run in commit order.
                            EmptyFragment fragment = new EmptyFragment();
                            final FragmentTransaction transaction = supportFragmentManager.beginTransaction();

                            if (screenComponentAnchor.getAnimationList() != null) {
                                //TODO animation
                            }
                            transaction.replace(screenComponentAnchor.getResId(), fragment, EmptyFragment.class.getName());
                            transaction.commit();
                            supportFragmentManager.beginTransaction().remove(fragment).commit();
                        }
                    } else {
                        if (screenComponentAnchor.isCollapsible()) {
                            // With no fragment to remove, a collapsible anchor is animated to 0
                            // and its views are removed at the end.
                            collapse(container);
                        }
                    }
                }
            }
        }

    }

    /**
     * Fa espandere il controllo {@link ViewGroup}}
     *
     * @param container the container {@link ViewGroup} che si vuole espandere
     */
    private void expand(final ViewGroup container) {
        // With no child yet, expansion waits for the next layout change and then unregisters
        // itself, so it runs only once. The view passed to the listener is the container it is
        // attached to.
        final View child = container.getChildAt(0);
        if (child != null) {
            expandView(container, child);
        } else {
            View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    expandView(container, v);
                    container.removeOnLayoutChangeListener(this);

                }
            };

            container.addOnLayoutChangeListener(listener);
        }
    }

    private void expandView(final ViewGroup container, View child) {
        // UNSPECIFIED on both axes gives the child's natural height, unbounded by the container's
        // current height of 0.
        child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        final int targetHeight = child.getMeasuredHeight();

        // The container's height goes from 0 to the measured height in 200 ms. It stays at that
        // fixed pixel value afterwards. For example, a child measured at 120 px leaves the
        // container at 120 px.
        ValueAnimator va = ValueAnimator.ofInt(0, targetHeight);

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newHeight = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                lp.height = newHeight;
                container.setLayoutParams(lp);
            }
        });
        va.setDuration(200);

        va.start();

    }

    /**
     * Fa collassare il controllo {@link ViewGroup}
     *
     * @param container the container {@link ViewGroup} che si vuole collassare
     */
    private void collapse(final ViewGroup container) {
        // Without a fragment, the end of the animation removes every child view of the container.
        collapse(container, null, null);
    }

    private void collapse(final ViewGroup container, final FragmentManager supportFragmentManager, final Fragment previousFragment) {

        // The height goes from its current value to 0 in 200 ms and stays 0 afterwards. This is
        // the state that loadContent checks before expanding.
        int finalHeight = container.getHeight();

        ValueAnimator mAnimator = ValueAnimator.ofInt(finalHeight, 0);

        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                layoutParams.height = value;
                container.setLayoutParams(layoutParams);
            }
        });

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }


            @Override
            public void onAnimationEnd(Animator animator) {
                // The removal runs when the animation ends, which may be after the activity state
                // is saved. Hence commitAllowingStateLoss.
                if (supportFragmentManager != null && previousFragment != null) {
                    supportFragmentManager.beginTransaction().remove(previousFragment).commitAllowingStateLoss();
                } else {
                    container.removeAllViews();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (previousFragment != null) {
                    supportFragmentManager.beginTransaction().remove(previousFragment).commitAllowingStateLoss();
                } else {
                    container.removeAllViews();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });
        mAnimator.setDuration(200);

        mAnimator.start();
    }

    /**
     * Carica il componente nella {@link ScreenComponentAnchor} associata
     *
     * @param activity             the activity
     * @param screenComponentAnchor the ScreenComponentAnchor associata al componente
     * @param classParams         the ClassParams associato al componente
     * @param merged               the merged
     */
    protected void loadTemplateComponent(Activity activity, ScreenComponentAnchor screenComponentAnchor, ClassParams classParams, boolean merged) {

        // A null ClassParams or view class loads nothing and leaves the anchor as it is.
        if (classParams != null && classParams.getViewClass() != null) {

            if (Fragment.class.isAssignableFrom(classParams.getViewClass())) {
                final FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                // The tag is the class name, the same tag used by the replace below. At most one
                // fragment per class is tracked this way.
                Fragment previousFragment = supportFragmentManager.findFragmentByTag(classParams.getViewClass().getName());
                int containerId = 0;

                if (previousFragment != null && previousFragment.getView() != null) {
                    ViewParent parent = previousFragment.getView().getParent();
                    if (parent != null) {
                        containerId = ((ViewGroup) parent).getId();
                    }
                }
                // The container id is read from the view's parent when the view exists. Otherwise
                // it comes from the field below.
                if (previousFragment != null && containerId == 0) {
                    try {
                        // risale la gerarchia fino alla classe appena sotto Object, che dichiara mContainerId
                        Class<?> clazz = previousFragment.getClass();
                        Class<?> superClass = clazz.getSuperclass();
                        Class<?> lastclass = clazz;
                        while (superClass != null) {
                            lastclass = clazz;
                            clazz = superClass;
                            superClass = clazz.getSuperclass();
                        }

                        // If the field is not found, the error is logged and containerId stays 0.
                        // A new fragment is then created.
                        Field field = lastclass.getDeclaredField("mContainerId");
                        field.setAccessible(true);
                        containerId = field.getInt(previousFragment);

                    } catch (NoSuchFieldException e) {
                        LOGGER.error("", e);
                    } catch (IllegalAccessException e) {
                        LOGGER.error("", e);
                    }


                }
                // An existing fragment is reused only if it is a ScreenComponent already in this
                // anchor. It receives updateUI only while its view exists.
                if (previousFragment != null && previousFragment instanceof ScreenComponent && containerId == screenComponentAnchor.getResId()) {

                    if (previousFragment.getView() != null) {
                        ((ScreenComponent) previousFragment).updateUI(classParams.getParams());
                    }

                } else {
                    // createFragment returns null when reflection fails.
                    final Fragment fragment = LoadViewUtils.createFragment(classParams.getViewClass(), classParams.getParams());
                    final FragmentTransaction transaction = supportFragmentManager.beginTransaction();

                    if (screenComponentAnchor.getAnimationList() != null) {
                        //TODO animation
                    }

                    transaction.replace(screenComponentAnchor.getResId(), fragment, classParams.getViewClass().getName());
                    // commitAllowingStateLoss lets the replace run after the state is saved. Such
                    // a change is not kept on restore.
                    transaction.commitAllowingStateLoss();

                }


            } else if (View.class.isAssignableFrom(classParams.getViewClass())) {

                // The View path keeps a single ScreenComponent child of the mapped class and updates
                // it. Otherwise every child is removed and a new view is created.
                final ViewGroup container = activity.findViewById(screenComponentAnchor.getResId());
                if (container == null) {
                    return;
                } else if (container.getChildCount() == 1) {
                    if (ScreenComponent.class.isAssignableFrom(container.getChildAt(0).getClass()) && container.getChildAt(0).getClass() == classParams.getViewClass()) {
                        ((ScreenComponent) container.getChildAt(0)).updateUI(classParams.getParams());
                        return;
                    }
                } else if (container.getChildCount() > 1) {
                    // More than one child is only logged. All children are then removed below.
                    LOGGER.error("ViewName=" + container.toString(), new RuntimeException("Più di una view nel container"));
                }

                container.removeAllViews();

                // The params are passed both to the factory and, for a ScreenComponent, to
                // updateUI.
                final View view = LoadViewUtils.createView(classParams.getViewClass(), activity, classParams.getParams());
                container.addView(view);
                if (ScreenComponent.class.isAssignableFrom(classParams.getViewClass())) {
                    ((ScreenComponent) view).updateUI(classParams.getParams());
                }
            } else if (Screen.class.isAssignableFrom(classParams.getViewClass())) {
                // per beccare il Screen che viene incapsulato vuoto
            } else {
                throw new RuntimeException("Il template può gestire solo fragment o view");
            }

        }


    }

    /**
     * on back pressed before change the screen. Call the checkOnBackPressed()
     *
     * @param activity the activity
     * @return <b>true</b> if your fragment/component has handled the invocation, false otherwise
     */
    @Override
    public boolean checkOnBackPressed(Activity activity) {
        // Anchors holding nested templates are skipped. For a fragment class, only the first
        // fragment of that exact class is asked. For a view, only the first child is asked.
        for (ScreenComponentAnchor screenComponentAnchor : getTotalMap(activity).keySet()) {

            Class<?> viewClass = getTotalMap(activity).get(screenComponentAnchor).getViewClass();
            if (AbstractScreenTemplate.class.isAssignableFrom(viewClass)) {
                continue;
            } else if (Fragment.class.isAssignableFrom(viewClass)) {
                Fragment[] screenComponentList = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().toArray(new Fragment[0]);
                for (Fragment fragment : screenComponentList) {
                    if (fragment != null && fragment.getClass().equals(viewClass)) {
                        // If the first fragment of the class does not handle the press, the search
                        // for that class stops.
                        if (fragment instanceof ScreenComponent && ((ScreenComponent) fragment).checkOnBackPressed()) {
                            return true;
                        } else {
                            break;
                        }
                    }

                }

            } else if (View.class.isAssignableFrom(viewClass)) {
                ViewGroup container = activity.findViewById(screenComponentAnchor.getResId());
                if (container != null && container.getChildCount() != 0) {
                    View view = container.getChildAt(0);
                    if (view != null && view instanceof ScreenComponent && ((ScreenComponent) view).checkOnBackPressed()) {
                        return true;
                    }
                }
            } else {
                LOGGER.error(viewClass.getName() + " is not actionable by checkOnBackPressed", new RuntimeException(viewClass.getName() + " is not actionable by checkOnBackPressed"));
            }
        }

        // If no component handles the press, the outer fused template is asked.
        final AbstractScreenTemplate screenFused = mergedMaps.get(this);
        return screenFused != null && screenFused.checkOnBackPressed(activity);
    }

    /**
     * on back pressed after change the screen
     *
     * @param activity the activity
     */
    @Override
    public void onBackPressed(Activity activity) {
        // This follows the same order as checkOnBackPressed, but every matching component is
        // notified and the outer template is always reached last.
        for (ScreenComponentAnchor screenComponentAnchor : getTotalMap(activity).keySet()) {

            Class<?> viewClass = getTotalMap(activity).get(screenComponentAnchor).getViewClass();
            if (AbstractScreenTemplate.class.isAssignableFrom(viewClass)) {
                continue;
            } else if (Fragment.class.isAssignableFrom(viewClass)) {
                Fragment[] screenComponentList = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().toArray(new Fragment[0]);
                for (Fragment fragment : screenComponentList) {
                    if (fragment != null && fragment.getClass().equals(viewClass)) {
                        if (fragment instanceof ScreenComponent) {
                            ((ScreenComponent) fragment).onBackPressed();
                        }
                        break;
                    }
                }

            } else if (View.class.isAssignableFrom(viewClass)) {
                ViewGroup container = activity.findViewById(screenComponentAnchor.getResId());
                if (container != null && container.getChildCount() != 0) {
                    View view = container.getChildAt(0);
                    if (view != null && view instanceof ScreenComponent) {
                        ((ScreenComponent) view).onBackPressed();
                    }
                }
            } else {
                LOGGER.error(viewClass.getName() + " is not actionable by checkOnBackPressed", new RuntimeException(viewClass.getName() + " is not actionable by checkOnBackPressed"));
            }
        }

        final AbstractScreenTemplate screenFused = mergedMaps.get(this);
        if (screenFused != null) {
            screenFused.onBackPressed(activity);
        }
    }

    /**
     * Equals.
     *
     * @param obj the obj
     * @return true, if successful
     */
    @Override
    public boolean equals(Object obj) {
        // Any two instances of the same class are equal. This is what lets mergedMaps entries
        // match instances created elsewhere.
        return this.getClass().getName().equals(obj.getClass().getName());
    }

    /**
     * Hash code.
     *
     * @return the int
     */
    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }

    /**
     * To string.
     *
     * @return the string
     */
    @Override
    public String toString() {
        return this.getClass().getName();
    }

    @Override
    public boolean checkOnBackPressed() {
        return false;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void updateUI(Object... params) {

    }

    /**
     * Return all the ScreenComponentAnchor. Method used only in debug mode
     *
     * @return all the ScreenComponentAnchor
     */
    protected abstract ScreenComponentAnchor[] getAllScreenComponentAnchor();

    /**
     * Return the configurationIdentifier key for specific mapping. If return 0, is the default configurationIdentifier.
     *
     * @param activity the activity
     * @return the configurationIdentifier
     */
    protected abstract int getConfigurationIdentifier(Activity activity);

    /**
     * Return the map with totals keys
     *
     * @param activity the activity
     * @return the total map
     */
    protected HashMap<ScreenComponentAnchor, ClassParams> getTotalMap(Activity activity) {
        // Built once and cached: default entries first, then specific entries replace those on the
        // same anchor. The configuration identifier is read only on the first call, so later
        // configuration changes are not reflected. Components added after this call do not appear.
        if (total == null) {
            total = new HashMap<>();
            total.putAll(getMap());
            for (ScreenComponentAnchor screenComponentAnchor : getSpecificMap(activity).keySet()) {
                total.remove(screenComponentAnchor);
                total.put(screenComponentAnchor, getSpecificMap(activity).get(screenComponentAnchor));
            }
        }
        return total;
    }

    /**
     * Verify if the ScreenTemplate passed is part of merge
     *
     * @param activity the activity
     * @return true if the abstractScreenTemplate was part of a merge
     */
    @Override
    public boolean isPartOfMerge(Activity activity) {
        // Answering true also removes the entry, so only the first call after a merge returns
        // true.
        if (mergedMaps.get(AbstractScreenTemplate.this) != null) {
            mergedMaps.remove(AbstractScreenTemplate.this);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Return the map of specifics keys for the specific context (ex: tablet portrait)
     *
     * @param activity the contest
     * @return the specific map
     */
    protected HashMap<ScreenComponentAnchor, ClassParams> getSpecificMap(Activity activity) {
        int conf = getConfigurationIdentifier(activity);
        HashMap<ScreenComponentAnchor, ClassParams> map = null;
        // A non-zero identifier returns the map filled by putScreenComponent for that identifier,
        // or an empty one.
        if (conf != 0) {
            map = mapsByConfiguration.get(conf);
        }
        if (map == null) {
            map = new HashMap<>();
        }
        mapsByConfiguration.put(conf, map);
        return map;
    }

    /**
     * Return the map of default keys
     *
     * @return the map
     */
    protected HashMap<ScreenComponentAnchor, ClassParams> getMap() {
        // The default mapping lives under key 0 of mapsByConfiguration. It is created empty when absent.
        HashMap<ScreenComponentAnchor, ClassParams> map = mapsByConfiguration.get(0);
        if (map == null) {
            map = new HashMap<>();
        }

        mapsByConfiguration.put(0, map);
        return map;
    }

    /**
     * Add a screen component to the default mapping
     *
     * @param screenComponentAnchor the container of screen context
     * @param viewClass             the view class that will be loaded in the screen component anchor
     */
    public void putScreenComponent(ScreenComponentAnchor screenComponentAnchor, Class viewClass) {
        putScreenComponent(0, screenComponentAnchor, viewClass);
    }

    /**
     * Add a screen component to the default mapping with custom parameter
     *
     * @param screenComponentAnchor the container of screen context
     * @param viewClass             the view class that will be loaded in the screen component anchor
     * @param params                the custom parameter
     */
    public void putScreenComponent(ScreenComponentAnchor screenComponentAnchor, Class viewClass, Object... params) {
        putScreenComponent(0, screenComponentAnchor, viewClass, params);
    }

    /**
     * Add a screen component to the specific mapping with custom parameter
     *
     * @param configurationIdentifier the configurationIdentifier id
     * @param screenComponentAnchor   the container of screen context
     * @param viewClass               the view class that will be loaded in the screen component anchor
     * @param params                  the custom parameter
     */
    public void putScreenComponent(int configurationIdentifier, ScreenComponentAnchor screenComponentAnchor, Class viewClass, Object... params) {
        // An anchor with the same resId replaces the earlier entry for that identifier.
        HashMap<ScreenComponentAnchor, ClassParams> map = mapsByConfiguration.get(configurationIdentifier);
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(screenComponentAnchor, new ClassParams(viewClass, params));
        mapsByConfiguration.put(configurationIdentifier, map);
    }

    /**
     * Check configurationIdentifier.
     *
     * @param activity             the activity
     * @param navigationConfiguration the navigation configuration
     * @throws RuntimeException the runtime exception
     */
    @Override
    public void checkConfiguration(Activity activity, NavigationConfiguration navigationConfiguration) throws RuntimeException {
        // Both checks run over every screen link. The first problem found throws RuntimeException.
        LOGGER.info("debug mode: check configurationIdentifier " + getConfigurationIdentifier(activity));
        testGetAllScreenComponentAnchor(activity, navigationConfiguration);
        testScreenComponentAnchorResId(activity, navigationConfiguration);
        LOGGER.info("configuration it's all OK");
    }

    /**
     * Verifica che tutte le {@link ScreenComponentAnchor} siano raccolte nella getAllScreenComponentAnchor
     *
     * @param activity the activity
     * @throws RuntimeException
     */
    protected void testGetAllScreenComponentAnchor(Activity activity, NavigationConfiguration navigationConfiguration) throws RuntimeException {

        for (IScreenLink screenLink : navigationConfiguration.getScreenLinkList()) {
            // Every screen link must hold an AbstractScreenTemplate, or the cast throws
            // ClassCastException.
            AbstractScreenTemplate screenTemplate = (AbstractScreenTemplate) screenLink.getScreen();
            for (ScreenComponentAnchor screenComponentAnchor : screenTemplate.getTotalMap(activity).keySet()) {
                boolean resultIsContained = false;
                // Anchors match by resId only.
                for (ScreenComponentAnchor listedAnchor : screenTemplate.getAllScreenComponentAnchor()) {
                    if (listedAnchor.equals(screenComponentAnchor)) {
                        resultIsContained = true;
                        break;
                    }
                }
                if (!resultIsContained) {
                    throw new RuntimeException("Il ScreenComponentAnchor " + screenComponentAnchor.toString() + " non è presente nella lista getAllScreenComponentAnchor");
                }
            }
        }
    }

    /**
     * Verifica che il resId associato ad ogni {@link ScreenComponentAnchor} sia presente nello
     * layout
     *
     * @param activity the activity
     * @throws RuntimeException
     */

    protected void testScreenComponentAnchorResId(Activity activity, NavigationConfiguration navigationConfiguration) throws RuntimeException {
        for (IScreenLink screenLink : navigationConfiguration.getScreenLinkList()) {
            AbstractScreenTemplate screenTemplate = (AbstractScreenTemplate) screenLink.getScreen();
            for (ScreenComponentAnchor screenComponentAnchor : screenTemplate.getTotalMap(activity).keySet()) {
                // The ids are looked up in the layout currently set on this activity.
                if (activity.findViewById(screenComponentAnchor.getResId()) == null) {
                    throw new RuntimeException("Il resId associato al " + screenComponentAnchor.toString() + " non è presente nel layout di " + activity.getClass().getName());
                }
            }
        }
    }
}
