package com.jalbemex.eia;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the launcher does: ActivityStarter, the main activity it starts, then the
 * service that one starts, waiting until the bundled additives are loaded.
 */
class Launcher {

    static ActivityController<? extends ActivityMain> start() throws Exception {
        ServiceEIFA.started = false;
        ActivityStarter starter = Robolectric.buildActivity(ActivityStarter.class).setup().get();
        Intent intent = shadowOf(starter).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends ActivityMain> main = (Class<? extends ActivityMain>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends ActivityMain> controller = Robolectric.buildActivity(main, intent).setup();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ServiceEIFA.class, service).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 20000;
        while (PreferenceManager.getDefaultSharedPreferences(controller.get()).getString("dbInfo", "").isEmpty()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the additives did not load");
            Thread.sleep(10);
            idle();
        }
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
