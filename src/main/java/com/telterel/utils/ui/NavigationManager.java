/*
 * Keeps one shared instance that swaps fragments into containers through an activity's manager, a
 * fragment's host manager or a fragment's child manager, using fade in and fade out unless the
 * caller passes other animations. Back-stacked transactions are named by the activity's or
 * fragment's navigation tag, or else its simple class name. A fragment loaded without the back
 * stack through the overloads that take a container id or a current fragment is remembered in one
 * field. popFragment removes that fragment before popping, and removeFragment clears the field
 * when it removes that fragment.
 */
package com.telterel.utils.ui;

import android.annotation.SuppressLint;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telterel.app.utils.Log;
import com.telterel.base.BaseActivity;
import com.telterel.base.NavigationTag;
import com.zensalio.multigrill.prod.R;

/**
 * Singleton class to manage the loading of the Fragments.
 */
public class NavigationManager
{
  /**
   * Lazily created by getInstance and dropped by freeResources.
   */
  private static NavigationManager instance = null;
  /**
   * Default enter and exit animations, set once when the instance is created.
   */
  int animIn;
  int animOut;
  /**
   * Single slot; each new load that bypasses the back stack overwrites it.
   */
  Fragment activeFragmentNonInBackStack;

  /**
   * Synchronized so concurrent first calls cannot build two instances.
   */
  public static synchronized NavigationManager getInstance() {
    if (instance == null) {
      instance = new NavigationManager();

      instance.animIn = android.R.anim.fade_in;
      instance.animOut = android.R.anim.fade_out;
    }
    return instance;
  }

  /**
   * Releases the reference of the class.
   */
  public static void freeResources() {
    // A later getInstance builds a new instance, losing any remembered fragment.
    if (instance != null) {
      instance = null;
    }
  }

  public void popFragmentToMain(BaseActivity act) {
    FragmentManager fragmentManager = act.getSupportFragmentManager();

    if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
      // Uses the bottom entry's name with the inclusive flag, so that entry is popped too; an
      // empty stack does nothing.
      fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
  }

  /**
   * Removes a Fragment from the FragmentManager stack.
   *
   * @param act
   *         the Activity where the Fragment must be removed
   * @return the number of Fragments on the stack
   */
  public int popFragment(BaseActivity act) {
    return popFragment(act, animIn, animOut);
  }

  public int popFragment(BaseActivity act, int animIn, int animOut) {
    FragmentManager fragmentManager = act.getSupportFragmentManager();

    if (fragmentManager != null) {
      // Count taken before any pop; the result is derived from it, not read back after the
      // asynchronous pop.
      int count = fragmentManager.getBackStackEntryCount();

      try {
        // The remembered fragment is removed first; a failure is only printed and the back-stack
        // pop still follows.
        if(activeFragmentNonInBackStack != null)
        {
          fragmentManager.beginTransaction().setCustomAnimations(animIn, animOut, animIn, animOut).remove(activeFragmentNonInBackStack).commit();
          // Cleared only when the remove transaction committed without throwing.
          activeFragmentNonInBackStack = null;
        }
      } catch ( Exception e )
      {
        e.printStackTrace();
      }

      if(fragmentManager.getBackStackEntryCount() > 0)
      {
        // Logs how many views under the window's root carry the content frame id.
        Log.w("STACK", "contetn: " + BaseActivity.getViewsById(act.getWindow().getDecorView().getRootView(), R.id.content_frame).size());
        fragmentManager.popBackStack();
        count--;
      }
      // Example: three back-stack entries give 2, and an empty stack returns 0.
      return count;
    }
    return 0;
  }

  /**
   * Replaces the current visible Fragment.
   * Creates a new Transaction by adding the Fragment to the BackStack.
   *
   * @param act
   *         the Activity to add the Fragment
   * @param fragment
   *         the Fragment to load
   * @param addToBackstack
   *         the Transaction should be added to the BackStack
   */
  public void loadFragment(AppCompatActivity act, Fragment fragment,
                           boolean addToBackstack) {
    loadFragment(act, fragment, addToBackstack, animIn, animOut);
  }
  @SuppressLint("CommitTransaction")
  public void loadFragment(AppCompatActivity act, Fragment fragment,
                           boolean addToBackstack, int animIN, int animOUT) {
    // The activity's own manager; the target container is always the content frame in this
    // overload.
    FragmentManager fragmentManager = act.getSupportFragmentManager();
    printFragmentListInBackStack(fragmentManager);
    if (addToBackstack) {
      // Back-stack entry name, later usable with popBackStack by name.
      String activityName = act.getClass().getSimpleName
          ();
      if(act instanceof NavigationTag)
        activityName = ((NavigationTag)act).getNavigationTag();
      fragmentManager.beginTransaction()
          .setCustomAnimations(animIN, animOUT, animIN, animOUT)
          .replace(R.id.content_frame, fragment)
          .addToBackStack(activityName).commit();
    } else {
      Log.w("STACK", "loadFragment");
      // In this branch both pop animations are animIN, and the fragment is not remembered, so
      // popFragment will not remove it.
      fragmentManager.beginTransaction()
          .setCustomAnimations(animIN, animOUT, animIN, animIN)
          .replace(R.id.content_frame, fragment).commit();
    }
  }

  public void loadFragment(AppCompatActivity act, Fragment fragment,
                           boolean addToBackstack, int idContainer) {
    // Same as the next overload with the default animations.
    loadFragment(act, fragment, addToBackstack, animIn, animOut, idContainer);
  }
  @SuppressLint("CommitTransaction")
  public void loadFragment(AppCompatActivity act, Fragment fragment,
                           boolean addToBackstack, int animIN, int animOUT, int idContainer) {
    FragmentManager fragmentManager = act.getSupportFragmentManager();
    printFragmentListInBackStack(fragmentManager);
    if (addToBackstack) {
      String activityName = act.getClass().getSimpleName
          ();
      if(act instanceof NavigationTag)
        activityName = ((NavigationTag)act).getNavigationTag();
      fragmentManager.beginTransaction()
          .setCustomAnimations(animIN, animOUT, animIN, animOUT)
          .replace(idContainer, fragment)
          .addToBackStack(activityName).commit();
    } else {
      Log.w("STACK", "loadFragment");
      fragmentManager.beginTransaction()
          .setCustomAnimations(animIN, animOUT, animIN, animIN)
          .replace(idContainer, fragment).commit();
      // Remembered so popFragment can remove it, since no back-stack entry covers it.
      activeFragmentNonInBackStack = fragment;
    }
  }

  /**
   * Replaces the actual visible Fragment.
   * Creates a new Transaction by adding the Fragment to the BackStack.
   *
   * @param currentFragment
   *         the Fragment to replace
   * @param newFragment
   *         the Fragment to load on the screen
   * @param addToBackstack
   *         the Transaction should be added to the BackStack
   * @param fragmentTag
   *         the Tag of the Fragment
   * @param fragmentContainer
   *         the ID of the layer container, if it's <code>null</code> R.id.content_frame is used
   */
  public void loadFragment(Fragment currentFragment,
                           Fragment newFragment,
                           boolean addToBackstack,
                           String fragmentTag,
                           Integer fragmentContainer) {
    loadFragment(currentFragment, newFragment, addToBackstack, fragmentTag,
        fragmentContainer,
        animIn, animOut);
  }

   @SuppressLint("CommitTransaction")
  public void loadFragment(Fragment currentFragment,
                          Fragment newFragment,
                          boolean addToBackstack,
                          String fragmentTag,
                          Integer fragmentContainer,
                          int animIn,
                          int animOut) {
    // A null container selects the content frame.
    if (fragmentContainer == null)
      fragmentContainer = R.id.content_frame;
    // Uses the manager of the activity hosting currentFragment, so currentFragment must be
    // attached when this is called.
    FragmentManager fragmentManager = currentFragment.getActivity().getSupportFragmentManager();
    printFragmentListInBackStack(fragmentManager);
    if (addToBackstack) {
      // The entry is named after the fragment being replaced, not the new one.
      String fragmentName = currentFragment.getClass().getSimpleName();
      if(currentFragment instanceof NavigationTag)
        fragmentName = ((NavigationTag)currentFragment).getNavigationTag();
      fragmentManager.beginTransaction()
          .setCustomAnimations(animIn, animOut, animIn, animOut)
          .replace(fragmentContainer, newFragment, fragmentTag)
          .addToBackStack(fragmentName).commit();
    } else {
      fragmentManager.beginTransaction()
          .setCustomAnimations(animIn, animOut, animIn, animOut)
          .replace(fragmentContainer, newFragment, fragmentTag)
          .commit();
      // Shares the single slot with activity-level loads, replacing any fragment remembered
      // before.
      activeFragmentNonInBackStack = newFragment;
    }
  }

  public void loadChildFragment(Fragment currentFragment,
                          Fragment newFragment,
                          boolean addToBackstack,
                          String fragmentTag,
                          Integer fragmentContainer) {
    loadChildFragment(currentFragment, newFragment, addToBackstack, fragmentTag,
        fragmentContainer,
        animIn, animOut);
  }

  @SuppressLint("CommitTransaction")
  public void loadChildFragment(Fragment currentFragment,
                           Fragment newFragment,
                           boolean addToBackstack,
                           String fragmentTag,
                           Integer fragmentContainer,
                           int animIn,
                           int animOut) {
    if (fragmentContainer == null)
      fragmentContainer = R.id.content_frame;
    // The child manager of currentFragment, so the container must be inside that fragment's own
    // views.
    FragmentManager fragmentManager = currentFragment.getChildFragmentManager();
    printFragmentListInBackStack(fragmentManager);
    if (addToBackstack) {
      String fragmentName = currentFragment.getClass().getSimpleName();
      if(currentFragment instanceof NavigationTag)
        fragmentName = ((NavigationTag)currentFragment).getNavigationTag();
      fragmentManager.beginTransaction()
          .setCustomAnimations(animIn, animOut, animIn, animOut)
          .replace(fragmentContainer, newFragment, fragmentTag)
          .addToBackStack(fragmentName).commit();
    } else {
      fragmentManager.beginTransaction()
          .setCustomAnimations(animIn, animOut, animIn, animOut)
          .replace(fragmentContainer, newFragment, fragmentTag)
          .commit();
      // Recorded in the same single slot used by top-level loads.
      activeFragmentNonInBackStack = newFragment;
    }
  }


  public void printFragmentListInBackStack(FragmentManager fm) {
    Log.i("STACK", "--- Fragment nel Back Stack ---");
    if(fm != null && fm.getBackStackEntryCount() > 0) {
      // Logs from the top of the stack down to index 0.
      for (int entry = fm.getBackStackEntryCount() - 1; entry >= 0; entry--) {
        Log.i("STACK", "Position n." + entry + ": " + fm.getBackStackEntryAt(entry).getName());
      }
    }
    Log.i("STACK", "------- Fine Back Stack -------");
  }

  public void removeFragment(Fragment fragment) {
    removeFragment(fragment, animIn, animOut);
  }

  public void removeFragment(Fragment fragment, int animIn, int animOut) {
    // The manager the fragment is currently attached to; when it is null nothing is removed but
    // the remembered fragment is still cleared below.
    FragmentManager fragmentManager = fragment.getFragmentManager();
    printFragmentListInBackStack(fragmentManager);
    if (fragmentManager != null) {
      fragmentManager.beginTransaction()
          .setCustomAnimations(animIn, animOut, animIn, animOut)
          .remove(fragment)
          .commit();
    }
    // Clears the slot only when the removed fragment is the one remembered.
    if(activeFragmentNonInBackStack != null && activeFragmentNonInBackStack.equals(fragment))
    {
      activeFragmentNonInBackStack = null;
    }

  }

  public int getAnimIn() {
    return animIn;
  }

  public int getAnimOut() {
    return animOut;
  }


}
