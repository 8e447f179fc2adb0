/*
 * Launches the app the way its launcher would, resolving the launch activity from the package
 * manager, and prints the screen title and the name and hashtags of each list row. It asserts
 * nothing and serves as a quick look at the main screen under Robolectric.
 */
package com.ralsato.hashtagmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does, under Robolectric, and prints what the main screen shows.
 * Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws ClassNotFoundException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ralsato.hashtagmanager");
        // The launch intent names the activity only by class name, so the class is loaded by
        // reflection and checked to be an Activity.
        Class<? extends Activity> launched =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launched, launcher).setup().get();
        // Runs the work posted to the main looper so that the list has laid out its rows before
        // they are counted.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + activity.getTitle());
        RecyclerView rows = activity.findViewById(R.id.groupsList);
        System.out.println("Groups: " + rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println(((TextView) rows.getChildAt(i).findViewById(R.id.item_text)).getText() + ": "
                    + ((TextView) rows.getChildAt(i).findViewById(R.id.item_description)).getText());
        }
    }
}
