package androidx.e.a;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OneShotPreDrawListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Abstract base whose abstract methods take transitions as plain Object; the shared-element naming
 * and view-collection helpers are concrete here.
 */
public abstract class q {

  /**
   * Fills bounds with the view's on-screen rectangle, e.g. a 100x40 view at screen (20, 300) gives
   * (20, 300, 120, 340).
   */
  protected void a(View view, Rect bounds) {
    int[] loc = new int[2];
    view.getLocationOnScreen(loc);
    bounds.set(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
  }

  /**
   * Returns each view's transition name in list order, then clears it on the view; the result
   * lines up index for index with views and may hold nulls.
   */
  ArrayList<String> a(ArrayList<View> views) {
    ArrayList<String> transitionNames = new ArrayList<>();

    int count = views.size();
    for (int i = 0; i < count; i++) {
      View view = views.get(i);
      transitionNames.add(ViewCompat.getTransitionName(view));
      ViewCompat.setTransitionName(view, null);
    }
    return transitionNames;
  }

  /**
   * Only the first sharedElementsIn.size() entries of sharedElementsOut are read, so it must be at
   * least that long; transitionNames must line up with sharedElementsIn by index.
   */
  void a(View view, ArrayList<View> sharedElementsOut,
      ArrayList<View> sharedElementsIn, ArrayList<String> transitionNames,
      Map<String, String> nameOverrides) {
    final int count = sharedElementsIn.size();
    final ArrayList<String> outNames = new ArrayList<>();

    for (int i = 0; i < count; i++) {
      View outView = sharedElementsOut.get(i);
      String name = ViewCompat.getTransitionName(outView);
      // Null names are recorded too, so outNames stays index-aligned with sharedElementsOut for
      // the restore loop.
      outNames.add(name);
      if (name != null) {
        ViewCompat.setTransitionName(outView, null);
        String inName = nameOverrides.get(name);
        // hand the outgoing name over to the matching incoming view
        for (int j = 0; j < count; j++) {
          if (inName.equals(transitionNames.get(j))) {
            ViewCompat.setTransitionName(sharedElementsIn.get(j), name);
            // Only the first incoming view whose name matches receives the outgoing name.
            break;
          }
        }
      }
    }

    // restore the original names in a deferred callback
    OneShotPreDrawListener.add(view, new Runnable() {
      @Override
      public void run() {
        for (int i = 0; i < count; i++) {
          ViewCompat.setTransitionName(sharedElementsIn.get(i), transitionNames.get(i));
          ViewCompat.setTransitionName(sharedElementsOut.get(i), outNames.get(i));
        }
      }
    });
  }

  /**
   * Collects visible leaf views and transition groups. A transition group is added whole without
   * visiting its children, and an invisible or gone view prunes its whole subtree.
   */
  void a(ArrayList<View> transitioningViews, View view) {
    if (view.getVisibility() == View.VISIBLE) {
      if (view instanceof ViewGroup) {
        ViewGroup viewGroup = (ViewGroup) view;
        if (ViewGroupCompat.isTransitionGroup(viewGroup)) {
          transitioningViews.add(viewGroup);
        } else {
          int count = viewGroup.getChildCount();
          for (int i = 0; i < count; i++) {
            a(transitioningViews, viewGroup.getChildAt(i));
          }
        }
      } else {
        transitioningViews.add(view);
      }
    }
  }

  /**
   * Maps transition name to view over the visible subtree; a later view with a duplicate name
   * replaces an earlier one. Children of an invisible view are skipped even if they are visible
   * themselves.
   */
  void a(Map<String, View> namedViews, View view) {
    if (view.getVisibility() == View.VISIBLE) {
      String transitionName = ViewCompat.getTransitionName(view);
      if (transitionName != null) {
        namedViews.put(transitionName, view);
      }
      if (view instanceof ViewGroup) {
        ViewGroup viewGroup = (ViewGroup) view;
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
          a(namedViews, viewGroup.getChildAt(i));
        }
      }
    }
  }

  void a(View view, final ArrayList<View> sharedViews,
      final Map<String, String> nameOverrides) {
    OneShotPreDrawListener.add(view, new Runnable() {
      @Override
      public void run() {
        int count = sharedViews.size();
        for (int i = 0; i < count; i++) {
          View sharedView = sharedViews.get(i);
          String name = ViewCompat.getTransitionName(sharedView);
          if (name != null) {
            // Reverse lookup: the name becomes the key whose value equals it, or null if there is
            // none.
            ViewCompat.setTransitionName(sharedView, q.a(nameOverrides, name));
          }
        }
      }
    });
  }

  void a(ViewGroup sceneRoot, final ArrayList<View> sharedViews,
      final Map<String, String> nameOverrides) {
    OneShotPreDrawListener.add(sceneRoot, new Runnable() {
      @Override
      public void run() {
        int count = sharedViews.size();
        for (int i = 0; i < count; i++) {
          View sharedView = sharedViews.get(i);
          String name = ViewCompat.getTransitionName(sharedView);
          // Forward lookup: a null name or one missing from nameOverrides becomes null.
          ViewCompat.setTransitionName(sharedView, nameOverrides.get(name));
        }
      }
    });
  }

  /**
   * Adds view and all its descendants breadth-first. Duplicates are checked only against entries
   * present before this call (index < count).
   */
  protected static void a(List<View> views, View view) {
    int count = views.size();
    if (a(views, view, count)) {
      // This is a child of an existing view. No need to add it.
      return;
    }
    views.add(view);
    // views.size() is re-read on each pass, so children appended below are expanded in turn.
    for (int index = count; index < views.size(); index++) {
      view = views.get(index);
      if (view instanceof ViewGroup) {
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
          View child = viewGroup.getChildAt(childIndex);
          if (!a(views, child, count)) {
            views.add(child);
          }
        }

      }
    }
  }

  /**
   * Identity comparison over the first max entries only.
   */
  private static boolean a(List<View> views, View view, int max) {
    for (int i = 0; i < max; i++) {
      if (views.get(i) == view) {
        return true;
      }
    }
    return false;
  }

  protected static boolean a(List list) {
    return list == null || list.isEmpty();
  }

  /**
   * Returns the first key, in map iteration order, whose value equals value, or null if none;
   * value must not be null.
   */
  static String a(Map<String, String> map, String value) {
    for (Map.Entry<String, String> entry : map.entrySet()) {
      if (value.equals(entry.getValue())) {
        return entry.getKey();
      }
    }
    return null;
  }

  public abstract Object a(Object first, Object second, Object third);

  public abstract void a(ViewGroup sceneRoot, Object transition);

  public abstract void a(Object transition, Rect epicenter);

  public abstract void a(Object transition, View view);

  public abstract void a(Object transition, View view, ArrayList<View> views);

  public abstract void a(Object transition, Object inQueue,
      ArrayList<View> views, Object transitionsQueue,
      ArrayList<View> viewsQueue, Object outQueue,
      ArrayList<View> viewsQueue1);

  public abstract void a(Object transition, ArrayList<View> views);

  public abstract void a(Object transition, ArrayList<View> oldViews,
      ArrayList<View> newViews);

  public abstract boolean a(Object transition);

  public abstract Object b(Object transition);

  public abstract Object b(Object first, Object second, Object third);

  public abstract void b(Object transition, View view);

  public abstract void b(Object transition, View view, ArrayList<View> views);

  public abstract void b(Object transition, ArrayList<View> oldViews,
      ArrayList<View> newViews);

  public abstract Object c(Object transition);

  public abstract void c(Object transition, View view);
}
