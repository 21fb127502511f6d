/*
 * Collects the ACTION_CALL intents a screen has started by draining the shadow's queue of started
 * activities. Every other intent is drained as well and is no longer there for later
 * getNextStartedActivity calls, so check other started screens first.
 */
package cn.galdeza.b2c.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** The phone calls a screen started (ACTION_CALL), taken from its started activities. */
public final class Calls {

    private Calls() {
    }

    public static List<Intent> placed(Activity screen) {
        List<Intent> calls = new ArrayList<>();
        for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null; next = shadowOf(screen).getNextStartedActivity()) {
            // Comparing from the constant's side also skips intents that have no action.
            if (Intent.ACTION_CALL.equals(next.getAction())) {
                calls.add(next);
            }
        }
        return calls;
    }
}
