/*
 * Keeps one navigation state per activity class (a root link, the current link and a stack of
 * links to return to) and drives screen changes through it. onCreate must run first: it stores the
 * configuration and root, then either restores the current link from a saved Bundle or loads the
 * given links. loadScreen moves forward and goBack moves backward. Both first pass the target
 * through the configured triggers in checkConditions, which may redirect or block it. A link with
 * a previous screen returns along that chain, and one without returns to the top of the stack;
 * onSaveInstanceState and onFinish save and drop the state.
 */
package com.telterel.navigation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;

import com.telterel.navigation.screenlink.GroupScreenLink;
import com.telterel.navigation.screenlink.IgnoreScreenLink;

import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavigationManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(NavigationManager.class);

    /**
     * Managers are keyed by activity class name, so two live activities of the same class share
     * one manager and its stack. Entries are added by onCreate through create and removed only by
     * onFinish.
     */
    private static final HashMap<String, NavigationManager> instances = new HashMap<>();

    /**
     * Links to return to when the current link has no previous screen. loadScreen pushes the link
     * being left and pops down to a target already present; goBack peeks the top and pops it
     * unless a trigger redirected; reaching the root clears it.
     */
    private Stack<IScreenLink> stack = new Stack<>();

    /**
     * rootScreenLink is set by onCreate and compared with equals in isRoot. currentScreenLink is
     * where navigation stands: forward and back moves set it before loading its screen, and it is
     * null until a new instance's first load.
     */
    private IScreenLink rootScreenLink, currentScreenLink;

    private NavigationConfiguration navigationConfiguration;

    private NavigationManager() {

    }

    /**
     * Returns the manager stored for this activity's class, or null with a warning if onCreate has
     * not run for that class or onFinish has since removed it.
     */
    public static NavigationManager getReservedInstance(Activity activity) {
        NavigationManager ret = instances.get(activity.getClass().getName());
        if (ret == null) LOGGER.warn("the NavigationManager has not bene initialized by onCreate method");
        return ret;
    }

    /**
     * Gets or creates the manager for the activity's class; an existing one is reused as it
     * stands.
     */
    private static NavigationManager create(Activity activity) {
        NavigationManager ret = instances.get(activity.getClass().getName());
        if (ret == null) {
            ret = new NavigationManager();
            instances.put(activity.getClass().getName(), ret);
        }
        return ret;
    }

    /**
     * Throws before onCreate has set the root. Matching uses equals, so for ScreenLink a link with
     * the same class, tag and name counts as root even when it is another instance.
     */
    public boolean isRoot(IScreenLink screenLink) {
        if (rootScreenLink == null) {
            throw new RuntimeException("first call the onCreate method to set the root RootScreenLink");
        }
        return rootScreenLink.equals(screenLink);
    }

    protected IScreenLink getRoot(Activity activity) {
        return rootScreenLink;
    }

    /**
     * Returns false when the activity, the link or the manager is missing, or when a trigger
     * blocks the move, and true otherwise. The checked target decides the stack change: a reload
     * of the current link leaves it alone, the root clears it, a link already in it pops down to
     * it, a first load pushes nothing, and otherwise the link being left may be pushed.
     */
    public static boolean loadScreen(Activity activity, IScreenLink screenLink) {
        if (activity == null) {
            LOGGER.error("activity must not be null");
            return false;
        }
        if (screenLink != null) {
            NavigationManager nm = getReservedInstance(activity);
            if (nm != null) {

                // forward is true here; the result is the requested link, another link chosen by a
                // trigger, or null to block.
                IScreenLink checkedScreenLink = nm.checkConditions(activity, nm.currentScreenLink, screenLink, true);
                LOGGER.debug("loadScreen {} and after trigger {}", screenLink, checkedScreenLink);
                if (checkedScreenLink != null) {

                    // Gestione della navigazione
                    if (checkedScreenLink == nm.currentScreenLink) {
                        // La schermata esterna è rimasta uguale
                        if (nm.currentScreenLink instanceof GroupScreenLink) {
                            // Il counter della schermata esterna va incrementato cliccando su uno dei fragment esterni
                            // Il caso del navigazioneLibero nel GroupScreenLink è gestito nella funzione goBack, per decrementare il counter (indietro...)
                            if (!((GroupScreenLink) nm.currentScreenLink).incrementCounter()) {
                                ((GroupScreenLink) nm.currentScreenLink).reset();
                                // incrementCounter returned false, so the group is reset and
                                // navigation leaves it: to its merge link without touching the
                                // stack, or else through mergeBranche to the stack top or the
                                // root.
                                if (((GroupScreenLink) nm.currentScreenLink).getMergeOn() != null) {
                                    nm.goToNoHistory(activity, ((GroupScreenLink) nm.currentScreenLink).getMergeOn());
                                    return true;
                                } else {
                                    // Its result is returned as is; the stack top is loaded
                                    // through loadScreen again, where a target found in the stack
                                    // gets popped.
                                    return mergeBranche(activity);
                                }
                            }
                        }
                        // A non-group reload, or a group whose counter advanced, reloads the same
                        // link with no stack change.
                        nm.goToNoHistory(activity, checkedScreenLink);
                        return true;
                    } else if (nm.isRoot(checkedScreenLink)) {
                        // Ripulire tutto lo stack
                        nm.stack.clear();
                    } else if (!nm.stack.isEmpty() && nm.stack.contains(checkedScreenLink)) {
                        try {
                            // Example: with stack [A, B, C] and target B, the loop pops C and then
                            // B, leaving [A] while B becomes current. Both contains and this loop
                            // match by equals.
                            while (!nm.stack.pop().equals(checkedScreenLink)) {
                                // Pops the entries above the target, then the target itself.
                            }
                        } catch (EmptyStackException e) {
                            // Non dovrebbe mai capitare perché lo stack è controllato prima
                            LOGGER.error("NON DOVREBBE MAI CAPITARE!!!", e);
                        }
                    } else if (nm.currentScreenLink == null) {
                        // Primo caricamento: nessuna schermata corrente da aggiungere allo stack
                    } else if (nm.navigationConfiguration.useDisclaimerInsteadStack()) {
                        // All'interno di una single call la prima volta non viene aggiunta la schermata dopo il root
                        if (checkedScreenLink.getPreviousScreen() == null && (nm.currentScreenLink.getPreviousScreen() != null || nm.isRoot(nm.currentScreenLink))) {
                            // E.g. going from root R to a link T with no previous screen pushes R,
                            // so back from T returns to R. Leaving a non-root link whose own
                            // previous screen is null pushes nothing.
                            nm.stack.push(nm.currentScreenLink);
                        }
                    } else if (checkedScreenLink.getPreviousScreen() == null && !(nm.currentScreenLink instanceof IgnoreScreenLink)) {
                        // Default mode: the link being left is pushed whenever the target has no
                        // previous screen, unless it is an IgnoreScreenLink. A target with a
                        // previous screen returns along that chain instead.
                        nm.stack.push(nm.currentScreenLink);
                    }

                    // The root, pop, first-load and push cases all end here, loading the target as
                    // a forward single call.
                    nm.goToNoHistory(activity, checkedScreenLink);

                    return true;
                } else {
                    //interrompi il flusso
                    LOGGER.info("Condizione bloccante: il fragment non verrà caricato.");
                    return false;
                }

            } else {
                LOGGER.error("first call the onCreate method to initialize the NavigationManager");
                return false;
            }
        } else {
            LOGGER.error("ScreenLink non può essere null!");
            return false;
        }
    }

    /**
     * Sets the current link before loading its screen with singleCall true, so the link changes
     * even when its screen is null and only an error is logged. The stack is not touched; a null
     * link leaves everything unchanged.
     */
    private void goToNoHistory(Activity activity, IScreenLink screenLink) {
        if (screenLink != null) {
            currentScreenLink = screenLink;
            Screen nestedScreen = currentScreenLink.getScreen();

            if (nestedScreen != null) {
                nestedScreen.loadContent(activity, true);
            } else {
                LOGGER.error("nestedScreen is null in method goToNoHistory");
            }
        } else {
            LOGGER.error("screen is null in method goToNoHistory");
        }
    }

    /**
     * Returns false only when there is no manager, no current link, or the current link is root.
     * It returns true in every other case, including when the screen handles back itself, a
     * trigger blocks the move, or no route back exists, so the caller can treat back as consumed.
     */
    public static boolean goBack(Activity activity) {
        NavigationManager nm = getReservedInstance(activity);

        if (nm != null) {
            if (nm.currentScreenLink != null) {
                Screen nestedScreen = nm.currentScreenLink.getScreen();
                // A true checkOnBackPressed means the screen consumed back: nothing else runs and
                // true is returned. Otherwise the screen's onBackPressed runs before the manager
                // moves.
                if (nestedScreen == null || !nestedScreen.checkOnBackPressed(activity)) {
                    if (nestedScreen != null) nestedScreen.onBackPressed(activity);

                    // At the root, false is returned after the screen's onBackPressed has already
                    // run.
                    if (!nm.isRoot(nm.currentScreenLink)) {
                        if (nm.currentScreenLink.getPreviousScreen() != null) {
                            // A group that is not at its first element steps back inside itself:
                            // the candidate is the current link, so only its counter moves.
                            // Otherwise the candidate is the previous screen. If a trigger blocks
                            // (null), nothing moves and true is still returned.
                            final boolean navigazioneLibero = (nm.currentScreenLink instanceof GroupScreenLink) && !((GroupScreenLink) nm.currentScreenLink).isFirstElement();
                            // current = caso particolare per il GroupScreenLink
                            IScreenLink backScreenLink = nm.checkConditions(activity, nm.currentScreenLink, navigazioneLibero ? nm.currentScreenLink : nm.currentScreenLink.getPreviousScreen(), false);

                            // Gestione navigazione all'indietro
                            if (backScreenLink != null) {
                                // A group that resolves to itself only decrements its counter.
                                // Current stays as it is and its screen is loaded again below. A
                                // failed decrement throws in debug mode and is only logged
                                // otherwise.
                                if (nm.currentScreenLink instanceof GroupScreenLink && backScreenLink.equals(nm.currentScreenLink)) {
                                    if (!((GroupScreenLink) nm.currentScreenLink).decrementCounter()) {
                                        if (nm.navigationConfiguration.isDebugMode()) {
                                            throw new RuntimeException("Non dovrebbe accadere che il contatore del GroupScreenLink vada sotto lo zero");
                                        } else {
                                            LOGGER.error("Non dovrebbe accadere che il contatore del GroupScreenLink vada sotto lo zero");
                                        }
                                    }
                                } else {
                                    nm.currentScreenLink = backScreenLink;
                                }

                                // The screen being left is part of a merge: current has moved
                                // without a load, and goBack runs again from the new link. That
                                // link is passed over, and its own screen's back handling runs in
                                // the nested call.
                                if (nestedScreen != null && nestedScreen.isPartOfMerge(activity)) {
                                    goBack(activity);
                                    return true;
                                } else {
                                    // Back loads use singleCall false, unlike forward loads
                                    // through goToNoHistory.
                                    backScreenLink.getScreen().loadContent(activity, false);
                                }
                            }
                        } else if (!nm.stack.isEmpty()) {
                            // With no previous screen, back returns to the stack top. It is only
                            // peeked here, so a blocking trigger keeps both the entry and the
                            // current link.
                            final IScreenLink lastStackScreenLink = nm.stack.peek();
                            final IScreenLink newScreenLink = nm.checkConditions(activity, nm.currentScreenLink, lastStackScreenLink, false);

                            // Rimuovo il Link dall'insieme di quelli fatti
                            if (newScreenLink == lastStackScreenLink) {
                                // If a trigger redirected, the stack entry stays for a later back.
                                // Popped first, so the repeated back of a merge sees the entry below.
                                nm.stack.pop();
                            }

                            // A blocked move (null) still returns true below, with current
                            // unchanged.
                            if (newScreenLink != null) {
                                nm.currentScreenLink = newScreenLink;

                                if (nestedScreen != null && nestedScreen.isPartOfMerge(activity)) {
                                    goBack(activity);
                                    return true;
                                } else {
                                    newScreenLink.getScreen().loadContent(activity, false);
                                }
                            }

                            return true;
                        } else {
                            LOGGER.error("Problemi di navigazione.");
                            // The link is not root, has no previous screen and the stack is empty:
                            // the root is tried through the triggers and, if not blocked, loaded
                            // as a forward single call without touching the stack. True is
                            // returned either way.
                            final IScreenLink rootScreenLink = nm.checkConditions(activity, nm.currentScreenLink, nm.getRoot(activity), false);
                            if (rootScreenLink != null) {
                                nm.goToNoHistory(activity, rootScreenLink);
                            }
                        }
                    } else {
                        // Sono già in root
                        return false;
                    }
                }

                // Restituisco sempre true perché in ogni caso non voglio che esca dall'app
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Controlla le condizioni e restituisce la Screen nella quale andare in base alla condizione
     *
     * @param candidateScreenLink la schermata dove andare
     * @return la schermata possibile nella quale andare, null se una condizione blocca la navigazione
     */
    private IScreenLink checkConditions(
            Activity activity,
            IScreenLink fromScreenLink,
            IScreenLink candidateScreenLink,
            boolean forward
    ) {
        // Se il tag per il resolver è negativo non faccio i controlli
        if (candidateScreenLink.getTag() < 0) {
            // E.g. a link with tag -1 is returned as is, and no trigger runs in either direction.
            return candidateScreenLink;
        }
        // se sono presenti delle condizioni prima di andare nel Fragment
        HashSet<IScreenLink> screens = new HashSet<>();
        // Triggers run in list order; an empty or null list leaves the candidate unchanged.
        List<NavigationTrigger> navigationTriggers = navigationConfiguration.getNavigationTriggerList();
        if (navigationTriggers != null && navigationTriggers.size() > 0) {
            for (NavigationTrigger trigger : navigationTriggers) {
                IScreenLink condScreenLink = trigger.checkTrigger(activity, fromScreenLink, candidateScreenLink, forward);
                if (condScreenLink == null) {
                    // The first trigger that blocks ends the check, and later triggers are not
                    // called.
                    return null;
                } else if (condScreenLink != candidateScreenLink) {
                    // Redirects are compared to the candidate by reference but collected by equals
                    // and hashCode, so two triggers returning equal links count once.
                    screens.add(condScreenLink);
                }
            }
        }
        if (screens.size() >= 1) {
            if (screens.size() > 1) {
                // Conflicting redirects are only logged with a stack trace; the exception is not
                // thrown.
                RuntimeException runtimeException = new RuntimeException("Soddisfatte diverse condizioni con diversi risultati");
                LOGGER.error("Errore nelle conditions", runtimeException);
            }

            // E.g. triggers returning the candidate and then X give {X}, so X is returned. With
            // several redirects, the one returned is whichever the HashSet yields first, not the
            // first in list order.
            return screens.iterator().next();
        }

        return candidateScreenLink;
    }

    /**
     * Leaves a branch by loading the stack top, or the root when the stack is empty, through
     * loadScreen so that triggers and stack rules apply, and returns that call's result. Unlike
     * loadScreen, it throws when no manager exists.
     */
    public static boolean mergeBranche(Activity activity) {
        NavigationManager nm = getReservedInstance(activity);
        if (nm != null) {
            if (!nm.stack.isEmpty()) {
                return loadScreen(activity, nm.stack.peek());
            } else {
                LOGGER.warn("lastForkScreenLink is null! Go to root");
                return loadScreen(activity, nm.getRoot(activity));
            }
        } else {
            throw new RuntimeException("first call the onCreate method to initialize the NavigationManager");
        }
    }

    public static void onCreate(
            Activity activity,
            NavigationConfiguration navigationConfiguration,
            IScreenLink rootScreenLink,
            Bundle savedInstanceState
    ) {
        // The root doubles as the only initial link, so without saved state the root is loaded
        // through loadScreen.
        onCreate(activity, navigationConfiguration, rootScreenLink, savedInstanceState, rootScreenLink);
    }

    public static void onCreate(
            Activity activity,
            NavigationConfiguration navigationConfiguration,
            IScreenLink rootScreenLink,
            Bundle savedInstanceState,
            IScreenLink... stackScreenLinks
    ) {
        // Bad arguments throw here, before any manager is created or changed.
        if (activity == null) {
            throw new RuntimeException("the activity is null!!!");
        }

        if (navigationConfiguration == null) {
            throw new RuntimeException("set NavigationConfiguration before use!");
        }

        if (rootScreenLink == null || rootScreenLink.getScreen() == null) {
            throw new RuntimeException("set root ScreenLink with a not null Screen before use!");
        }

        // In debug mode the root screen checks the configuration, and may throw, before anything
        // is set up.
        if (navigationConfiguration.isDebugMode()) {
            rootScreenLink.getScreen().checkConfiguration(activity, navigationConfiguration);
        }

        NavigationManager nm = create(activity);
        nm.navigationConfiguration = navigationConfiguration;

        nm.rootScreenLink = rootScreenLink;

        // The stack is cleared but currentScreenLink is not reset, so for a reused instance the
        // loads below compare the target with the previous current link.
        nm.stack.clear();

        if (savedInstanceState != null) {
            Bundle b = savedInstanceState.getBundle(activity.getClass().getName());
            if (b != null) {
                // This is the Bundle that onSaveInstanceState writes under the activity's class
                // name; once it is present, a missing active link throws.
                IScreenLink activeScreenLink = (IScreenLink) b.get("nm_active_screen");
                if (activeScreenLink == null) {
                    throw new RuntimeException("ActiveScreen can not be null. There are problem in savedInstanceState.");
                }

                IScreenLink lastForkScreenLink = (IScreenLink) b.get("nm_last_fork_screen");

                // forkHandled starts true when no fork was saved, so the loop then stops at the
                // active link.
                boolean forkHandled = lastForkScreenLink == null;
                boolean currentNotFound = true;
                // Saved copies hold only name and tag, so each one is matched by equals against
                // the configured list to get the instance that has its screen and previous screen.
                // The fork is pushed at most once, so a restored stack holds at most one link.
                for (IScreenLink screenLink : navigationConfiguration.getScreenLinkList()) {
                    if (screenLink.equals(activeScreenLink)) {
                        nm.currentScreenLink = screenLink;
                        currentNotFound = false;
                    }
                    if (lastForkScreenLink != null && !forkHandled && screenLink.equals(lastForkScreenLink)) {
                        nm.stack.push(screenLink);
                        forkHandled = true;
                    }
                    if (!currentNotFound && forkHandled) {
                        break;
                    }
                }

                if (!currentNotFound) {
                    // Loaded as it was saved: loadScreen would take it for a reload of the same
                    // link and move a group's counter.
                    nm.goToNoHistory(activity, nm.currentScreenLink);
                } else {
                    // An active link that is absent from the list falls back to a forward load of
                    // the root.
                    LOGGER.error("problem with screenLinkList", new RuntimeException("Error: currentScreenLink not founded. The " + activeScreenLink.toString() + " not present in ScreenLinkList."));
                    loadScreen(activity, rootScreenLink);
                }
            } else {
                if (navigationConfiguration.isDebugMode()) {
                    LOGGER.warn("NavigationManager.onSaveInstanceState not called in the activity: {}", activity.getClass().getName());
                } else {
                    LOGGER.warn("NavigationManager.onSaveInstanceState not called in the activity: {}", activity.getClass().getName());
                }
                // With no saved Bundle for this activity, the given links are loaded as on a fresh
                // start.
                if (stackScreenLinks != null && stackScreenLinks.length > 0) {
                    if (stackScreenLinks.length == 1) {
                        loadScreen(activity, stackScreenLinks[0]);
                    } else {
                        for (int i = 0, last = stackScreenLinks.length - 1; i < last; i++) {
                            nm.stack.push(stackScreenLinks[i]);
                        }
                        loadScreen(activity, stackScreenLinks[stackScreenLinks.length - 1]);
                    }
                } else {
                    loadScreen(activity, rootScreenLink);
                }
            }
        } else if (stackScreenLinks != null && stackScreenLinks.length > 0) {
            if (stackScreenLinks.length == 1) {
                loadScreen(activity, stackScreenLinks[0]);
            } else {
                // All links but the last are pushed in order, then the last is loaded. E.g. (A, B,
                // C) gives stack [A, B] with C current; if C were the root, loadScreen would clear
                // the stack again.
                for (int i = 0, last = stackScreenLinks.length - 1; i < last; i++) {
                    nm.stack.push(stackScreenLinks[i]);
                }
                loadScreen(activity, stackScreenLinks[stackScreenLinks.length - 1]);
            }
        } else {
            loadScreen(activity, rootScreenLink);
        }
    }

    /**
     * Stores the current link and the stack top under the activity's class name, each only if it
     * is Parcelable. The Bundle is written even when empty; onCreate then finds it and throws for
     * the missing active link, so a restore needs a Parcelable current link.
     */
    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        if (outState != null) {
            NavigationManager nm = getReservedInstance(activity);
            if (nm != null) {
                Bundle b = new Bundle();

                if (nm.currentScreenLink != null && Parcelable.class.isAssignableFrom(nm.currentScreenLink.getClass())) {
                    b.putParcelable("nm_active_screen", (Parcelable) nm.currentScreenLink);
                }
                // The stack top is the link that onCreate pushes back on restore.
                if (!nm.stack.isEmpty() && nm.stack.peek() instanceof Parcelable) {
                    b.putParcelable("nm_last_fork_screen", (Parcelable) nm.stack.peek());
                }

                outState.putBundle(activity.getClass().getName(), b);
            }
        }
    }

    /**
     * Drops the manager for the activity's class. Until onCreate runs again, loadScreen and goBack
     * return false and mergeBranche throws, and this holds for every activity of that class.
     */
    public static void onFinish(Activity activity) {
        instances.remove(activity.getClass().getName());
    }
}
