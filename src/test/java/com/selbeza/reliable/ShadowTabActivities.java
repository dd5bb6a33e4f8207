/*
 * Makes tab switches in a Robolectric TabHost start and show the activity named by the selected
 * tab's content Intent. Both tab setters call super and then show(). show() builds each tab's
 * activity once per tag through an ActivityController kept in `started`, hides the other children
 * of the tab content, shows that activity's decor view and records the tag in `shown`. The first
 * switch on a host whose context is an ActivityGroup registers application lifecycle callbacks.
 * These track the group's resumed state in `groupResumed` and resume or pause the shown tab's
 * activity to match. A switch resumes the tab's activity only while the group is resumed.
 */
package com.selbeza.reliable;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowTabHost;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric's TabHost never starts the activity of a tab whose content is an Intent (the
 * framework does that through LocalActivityManager, which Robolectric cannot run). This shadow
 * does what Android does for MainActivity's tabs: the current tab's activity is created on first
 * use, its window's decor view shown in the tab content, the previous tab's activity paused, and
 * the ActivityGroup's current activity set; when the group pauses or resumes, so does the shown
 * tab's activity (ActivityGroup.onResume/onPause through LocalActivityManager).
 */
@Implements(TabHost.class)
public class ShadowTabActivities extends ShadowTabHost {
    /**
     * Controllers keyed by tab tag. An entry is added the first time its tab is shown and is never
     * removed, so returning to a tab reuses the same activity.
     */
    private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
    /**
     * Tag of the tab whose decor view is visible, or null before the first show(). It is used to
     * skip reselecting the same tab and to find the activity to pause.
     */
    private String shown;
    /**
     * Keeps follow() from registering the lifecycle callbacks more than once per shadow.
     */
    private boolean following;
    /**
     * Whether the hosting ActivityGroup is resumed, as reported by the callbacks. It stays false
     * until a resume is seen, so activities shown before that are only created, started and
     * post-created.
     */
    private boolean groupResumed;

    @Implementation
    @Override
    protected void setCurrentTab(int index) {
        // The super call moves the current tab first, so getCurrentTabSpec and getCurrentTabTag in
        // show() report the newly selected tab.
        super.setCurrentTab(index);
        show();
    }

    @Implementation
    @Override
    protected void setCurrentTabByTag(String tag) {
        super.setCurrentTabByTag(tag);
        show();
    }

    /** The activity started for a tab, or null before that tab was shown. */
    public Activity activityOf(String tag) {
        ActivityController<? extends Activity> c = started.get(tag);
        return c == null ? null : c.get();
    }

    private void show() {
        TabHost host = (TabHost) realView;
        TabHost.TabSpec spec = getCurrentTabSpec();
        if (spec == null) {
            return;
        }
        String tag = getCurrentTabTag();
        // Selecting the tab that is already shown does nothing, so its activity is not paused and
        // resumed again.
        if (tag.equals(shown)) {
            return;
        }
        // On the first switch the callbacks are only now registered and groupResumed is still
        // false, so nothing is paused or resumed below.
        if (host.getContext() instanceof ActivityGroup) {
            follow((Activity) host.getContext());
        }
        // The previous tab's activity was resumed only if the group was resumed, so it is paused
        // only in that case, keeping pause after resume.
        if (shown != null && groupResumed) {
            started.get(shown).pause();
        }
        Intent intent = Shadow.<ShadowTabSpec>extract(spec).getContentAsIntent();
        ActivityController<? extends Activity> c = started.get(tag);
        if (c == null) {
            // Resume is left to the group state below, or to the group's resume callback, so the
            // tab follows the group's lifecycle.
            c = Robolectric.buildActivity((Class<? extends Activity>) classOf(intent), intent).create().start().postCreate(null);
            started.put(tag, c);
        }
        if (groupResumed) {
            c.resume();
        }
        FrameLayout content = (FrameLayout) host.findViewById(android.R.id.tabcontent);
        View decor = c.get().getWindow().getDecorView();
        // Hides every child, including decor views of earlier tabs; the selected decor is made
        // visible again afterwards.
        for (int i = 0; i < content.getChildCount(); i++) {
            content.getChildAt(i).setVisibility(View.GONE);
        }
        // A revisited tab's decor still has this parent and is not added again, since addView
        // rejects a child that already has a parent.
        if (decor.getParent() == null) {
            content.addView(decor, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        decor.setVisibility(View.VISIBLE);
        // Makes the group's getCurrentActivity return this tab's activity, as StartApp reads it to
        // find the home tab.
        if (host.getContext() instanceof ActivityGroup) {
            Shadow.<ShadowActivityGroup>extract(host.getContext()).setCurrentActivity(c.get());
        }
        shown = tag;
    }

    /**
     * Only the group activity itself, matched by identity, drives the shown tab: its resume
     * resumes that tab's activity and its pause pauses it.
     */
    private void follow(final Activity group) {
        if (following) {
            return;
        }
        following = true;
        group.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                if (a == group) {
                    groupResumed = true;
                    if (shown != null) {
                        started.get(shown).resume();
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == group) {
                    groupResumed = false;
                    if (shown != null) {
                        started.get(shown).pause();
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
    }

    /**
     * Loads the class named by the intent's component. A missing class becomes an unchecked
     * IllegalStateException, so show() declares no checked exception.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
