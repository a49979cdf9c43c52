/*
 * Moves the main looper's clock by hand to check the splash timing, then launches the intent that
 * the splash sent and checks which fragment the viewer shows.
 */
package com.belroro.elreyad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The app's start: splash plays its animation, signs in anonymously and opens the products.
 */
public class StartTest extends AppTest {

    @Test
    public void splashSignsInAndOpensTheProducts() {
        Intent next;
        // While paused, Robolectric's choreographer runs frame callbacks only as the looper clock
        // moves, and the finally unpauses it even when an assertion fails.
        ShadowChoreographer.setPaused(true);
        try {
            splash splash = Robolectric.buildActivity(splash.class).setup().get();
            // Twenty 100 ms steps reach 2000 ms, and nothing may have started before then.
            for (int ms = 0; ms < 2000; ms += 100) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            assertNull(shadowOf(splash).getNextStartedActivity());
            // Ten more steps reach 3000 ms, by which time sign-in and the switch to the viewer
            // must be done.
            for (int ms = 2000; ms < 3000; ms += 100) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
            next = shadowOf(splash).getNextStartedActivity();
            assertEquals(fragments_viewer.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
        } finally {
            ShadowChoreographer.setPaused(false);
        }
        // next stays in scope after the try, so the viewer is built from the very intent that the
        // splash started.
        viewer = Robolectric.buildActivity(fragments_viewer.class, next).setup().get();
        idle();
        assertTrue(viewer.getVisibleFragment() instanceof mainPage);
    }
}
