/*
 * Runs SimpleIME end to end without a device. createField makes a field that receives key events,
 * bind attaches the service to that field, and press feeds it keys one code at a time. The type
 * test joins the three for runs by hand, and SimpleIMETest reuses them as static helpers. The
 * field's text is the shared state: every key lands there through the connection that bind gives
 * the service.
 */
package norberia.example.com.norberia;

import android.app.Activity;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for SimpleIME under Robolectric: binds it to a focused EditText, presses
 * each key of -Dkeys as the keyboard view reports a tap, and prints the field's text. A code in
 * braces presses that key, for example {4} switches the language and {-5} deletes:
 * mvn -q test -Dtest=KeyboardHost -Dkeys='{4}vieejt nam'
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardHost {

    @Test
    public void type() {
        EditText field = createField();
        // With no -Dkeys property the key string is empty, so nothing is pressed and an empty line
        // is printed.
        press(bind(field), System.getProperty("keys", ""));
        System.out.println(field.getText());
    }

    /**
     * A focused EditText in a focused window of a started Activity, so that key events reach it.
     */
    static EditText createField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        activity.setContentView(field);
        field.requestFocus();
        // The root view's parent is the window's view root; telling its shadow that the window
        // gained focus stands in for the window manager.
        ShadowViewRootImpl root = Shadow.extract(field.getRootView().getParent());
        root.callWindowFocusChanged(true);
        return field;
    }

    /**
     * Starts SimpleIME on the field as its host does: the field's connection, then the input
     * view, then onStartInputView.
     */
    static SimpleIME bind(EditText field) {
        EditorInfo info = new EditorInfo();
        // The field fills info with its input type and IME options here, so a setting such as
        // IME_ACTION_GO reaches the service through this same object.
        InputConnection ic = field.onCreateInputConnection(info);
        SimpleIME ime = Robolectric.setupService(SimpleIME.class);
        // startInput sets the connection and editor info that the service reads afterwards through
        // getCurrentInputConnection and getCurrentInputEditorInfo.
        ime.onCreateInputMethodInterface().startInput(ic, info);
        // setInputView places the new view in the window's inputArea, where the tests find it as
        // the first child.
        ime.setInputView(ime.onCreateInputView());
        ime.onStartInputView(info, false);
        return ime;
    }

    static void press(SimpleIME ime, String keys) {
        for (int i = 0; i < keys.length(); i++) {
            // A plain character presses its own char code, for example 'v' presses 118.
            int code = keys.charAt(i);
            if (code == '{') {
                // Every opening brace needs a closing brace with an integer between them;
                // otherwise substring or parseInt throws.
                int end = keys.indexOf('}', i);
                code = Integer.parseInt(keys.substring(i + 1, end));
                // For "{-5}" the code becomes -5 and i moves to the closing brace, so the loop's
                // i++ steps past it.
                i = end;
            }
            // The same press, key and release sequence the keyboard view reports for a tap, with a
            // one-element codes array.
            ime.onPress(code);
            ime.onKey(code, new int[]{code});
            ime.onRelease(code);
            // Runs the tasks posted to the main looper so that each key's effect on the field is
            // complete before the next key.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
