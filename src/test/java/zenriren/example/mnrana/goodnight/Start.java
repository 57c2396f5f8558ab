/*
 * Prints MainActivity's home screen as Robolectric starts it: the title, then each child of the
 * layout root, with a button's label and the method its click calls.
 */
package zenriren.example.mnrana.goodnight;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: Robolectric plays the host and starts MainActivity as the launcher would; this prints
 * what the home screen holds. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println(home.getTitle() + ", home screen:");
        for (int i = 0; i < screen.getChildCount(); i++) {
            View view = screen.getChildAt(i);
            if (view instanceof Button) {
                // Reads the click listener and its mMethodName through fields private to View; a
                // button with no listener, or whose listener lacks that field, makes the
                // reflection throw.
                Object onClick = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mListenerInfo"), "mOnClickListener");
                System.out.println("  [" + ((Button) view).getText() + "] -> " + ReflectionHelpers.getField(onClick, "mMethodName") + "(View)");
            } else {
                System.out.println("  " + view.getClass().getSimpleName());
            }
        }
    }
}
