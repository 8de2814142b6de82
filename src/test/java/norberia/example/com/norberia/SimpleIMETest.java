/*
 * Each test builds a fresh field and service through KeyboardHost, presses keys, and checks the
 * field's text, its composing span, the keyboard shown, or what the manifest declares to the host.
 * Keyboards are compared by key labels and height against a Keyboard loaded from the expected XML,
 * and styles by the background color of the inflated layout.
 */
package norberia.example.com.norberia;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static norberia.example.com.norberia.KeyboardHost.bind;
import static norberia.example.com.norberia.KeyboardHost.createField;
import static norberia.example.com.norberia.KeyboardHost.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The jobs of shared/JOBS.md, each through SimpleIME bound to a field as its host binds it, then
 * the composing rules that they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleIMETest {

    private static KeyboardView view(SimpleIME ime) {
        ViewGroup inputArea = ime.getWindow().findViewById(android.R.id.inputArea);
        // The cast fails if anything other than a KeyboardView is the first child of the input
        // area.
        return (KeyboardView) inputArea.getChildAt(0);
    }

    private static List<CharSequence> labels(Keyboard keyboard) {
        List<CharSequence> labels = new ArrayList<>();
        for (Keyboard.Key key : keyboard.getKeys()) {
            // Keys that have only an icon give null labels, which compare equal as null in both
            // lists.
            labels.add(key.label);
        }
        return labels;
    }

    /**
     * The shown keyboard has the keys and height of the layout file, so each _l twin is told
     * from its portrait file.
     */
    private static void assertShows(int layout, SimpleIME ime) {
        // Loaded with the service as context, so it is sized for the same screen and configuration
        // as the shown keyboard.
        Keyboard expected = new Keyboard(ime, layout);
        Keyboard shown = view(ime).getKeyboard();
        assertEquals(labels(expected), labels(shown));
        assertEquals(expected.getHeight(), shown.getHeight());
    }

    private static String typed(String keys) {
        // A new field and service per call, so no saved word, language or shift state carries over
        // from earlier calls.
        EditText field = createField();
        press(bind(field), keys);
        return field.getText().toString();
    }

    private static int background(View view) {
        // Throws ClassCastException unless the background is a plain color.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int background(int layout) {
        return background(LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null));
    }

    private static InputMethodInfo inputMethodInfo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent(InputMethod.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        // Exactly one service must answer the input method intent, and it must require
        // BIND_INPUT_METHOD.
        assertEquals(1, services.size());
        assertEquals(android.Manifest.permission.BIND_INPUT_METHOD,
                services.get(0).serviceInfo.permission);
        // InputMethodInfo reads the service's meta-data, which names the settings activity used in
        // the style test.
        return new InputMethodInfo(context, services.get(0));
    }

    private static boolean composing(EditText field) {
        // The span start is -1 when the text has no composing region.
        return BaseInputConnection.getComposingSpanStart(field.getText()) >= 0;
    }

    @Test
    public void hostFindsTheServiceAndStartShowsLetters() throws Exception {
        assertEquals(SimpleIME.class.getName(), inputMethodInfo().getServiceName());

        SimpleIME ime = bind(createField());
        assertTrue(view(ime) instanceof MyKeyboardView);
        assertShows(R.xml.qwerty, ime);
    }

    @Test
    public void englishKeysCommitAtOnce() {
        EditText field = createField();
        // English commits each key at once, so "dd" stays two letters and nothing is left
        // composing.
        press(bind(field), "Hi, dd 5!");
        assertEquals("Hi, dd 5!", field.getText().toString());
        assertFalse(composing(field));
    }

    @Test
    public void vietnameseComposesAndSpaceCommits() {
        EditText field = createField();
        SimpleIME ime = bind(field);
        // {4} switches to Vietnamese, where "vieejt" becomes "việt" and stays composing until the
        // space commits it.
        press(ime, "{4}vieejt");
        assertEquals("việt", field.getText().toString());
        assertTrue(composing(field));
        press(ime, " nam");
        assertEquals("việt nam", field.getText().toString());
    }

    @Test
    public void deleteTakesBackTheSavedWordUntilTheFieldIsLeft() {
        assertEquals("ab", typed("abc{-5}"));
        assertEquals("", typed("{-5}{4}{-5}"));
        // Deleting the space after "bá" resumes the saved word, so the following f changes its
        // tone to give "bà".
        assertEquals("bà", typed("{4}bas {-5}f"));

        EditText field = createField();
        SimpleIME ime = bind(field);
        press(ime, "{4}bas ");
        // Leaving the field drops the saved word, so delete only removes the space and f is typed
        // as a letter.
        ime.onViewClicked(false);
        press(ime, "{-5}f");
        assertEquals("báf", field.getText().toString());
    }

    @Test
    public void shiftMakesOneCapitalAndLocksCaps() throws Exception {
        assertEquals("Ab", typed("{-1}ab"));

        EditText field = createField();
        SimpleIME ime = bind(field);
        press(ime, "{-1}{-1}ab");
        assertEquals("AB", field.getText().toString());
        assertShows(R.xml.qwerty_caps, ime);

        field = createField();
        ime = bind(field);
        ime.onPress(Keyboard.KEYCODE_SHIFT);
        // A shift press held for 1.6 s locks caps, as a double tap does.
        Thread.sleep(1600);
        ime.onRelease(Keyboard.KEYCODE_SHIFT);
        press(ime, "de");
        assertEquals("DE", field.getText().toString());

        assertEquals("FG", typed("{-10}fg"));
    }

    @Test
    public void layoutKeysSwitchLayouts() {
        SimpleIME ime = bind(createField());
        // Code 0 shows qwerty2, 5 toggles between qwerty4 and qwerty2, 2 shows qwerty3 and 1
        // returns to qwerty.
        press(ime, "{0}");
        assertShows(R.xml.qwerty2, ime);
        press(ime, "{5}");
        assertShows(R.xml.qwerty4, ime);
        press(ime, "{5}");
        assertShows(R.xml.qwerty2, ime);
        press(ime, "{2}");
        assertShows(R.xml.qwerty3, ime);
        press(ime, "{1}");
        assertShows(R.xml.qwerty, ime);
    }

    @Test
    public void languageKeyCommitsTheWordAndSwapsLayouts() {
        EditText field = createField();
        SimpleIME ime = bind(field);
        press(ime, "{4}");
        assertShows(R.xml.qwerty_vi, ime);
        // The language key commits "viêt" as it stands, so the following s is an English letter
        // rather than a tone.
        press(ime, "vieet{4}");
        assertShows(R.xml.qwerty, ime);
        assertFalse(composing(field));
        press(ime, "s");
        assertEquals("viêts", field.getText().toString());
    }

    @Test
    public void enterSendsTheFieldsActionOrAnEnterKey() {
        // A field with no action gets a newline, after the composing "vi" is committed.
        assertEquals("vi\nx", typed("{4}vi{-4}x"));

        EditText field = createField();
        List<Integer> actions = new ArrayList<>();
        field.setSingleLine();
        field.setImeOptions(EditorInfo.IME_ACTION_GO);
        field.setOnEditorActionListener((view, actionId, event) -> actions.add(actionId));
        SimpleIME ime = bind(field);
        // Here enter sends GO to the listener once and adds no newline; the following delete then
        // removes one character.
        press(ime, "{4}ab go{-4}");
        assertEquals("ab go", field.getText().toString());
        assertEquals(List.of(EditorInfo.IME_ACTION_GO), actions);
        press(ime, "{-5}");
        assertEquals("ab g", field.getText().toString());
    }

    @Test
    public void arrowKeysMoveTheCursorAndDropTheWord() {
        EditText field = createField();
        press(bind(field), "ab{21}");
        // Code 21 moves the cursor left of the end.
        assertTrue(field.getSelectionStart() < 2);

        // Code 22 ends the composing word, so s is typed as a letter, not as a tone on "ba".
        assertEquals("bas", typed("{4}ba{22}s"));
    }

    @Test
    public void landscapeUsesTheLandscapeFiles() {
        RuntimeEnvironment.setQualifiers("+land");
        SimpleIME ime = bind(createField());
        assertShows(R.xml.qwerty_l, ime);
        press(ime, "{4}");
        // The language key keeps the landscape variant.
        assertShows(R.xml.qwerty_vi_l, ime);

        RuntimeEnvironment.setQualifiers("+port");
        ime.onConfigurationChanged(ime.getResources().getConfiguration());
        // The host rebuilds its window on rotation and shows the input view again.
        ime.setInputView(ime.onCreateInputView());
        // After rotating back, the Vietnamese choice survives and the portrait file is shown.
        assertShows(R.xml.qwerty_vi, ime);
    }

    @Test
    public void styleChosenOnTheSettingsScreenIsShown() throws Exception {
        Class<? extends Activity> settings = Class.forName(inputMethodInfo().getSettingsActivity())
                .asSubclass(Activity.class);
        ListActivity screen = (ListActivity) Robolectric.buildActivity(settings).setup().get();
        ListView list = screen.getListView();
        // Row 6 saves style 7, which must match keyboard7; the list must already have at least
        // seven rows laid out.
        list.performItemClick(list.getChildAt(6), 6, 6);
        assertTrue(screen.isFinishing());
        assertEquals(background(R.layout.keyboard7), background(view(bind(createField()))));
    }

    @Test
    public void styleOutOfRangeGivesStyleOne() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getString(R.string.shared_preference_key),
                Context.MODE_PRIVATE).edit()
                .putInt(context.getString(R.string.saved_keyboard), 11).commit();
        assertEquals(background(R.layout.keyboard), background(view(bind(createField()))));
    }

    @Test
    public void tonesArePlacedByTheVowels() {
        // Each tone lands on the vowel the rules choose, for example hoaf gives "hòa", tieengs
        // gives "tiếng" and quas gives "quá".
        assertEquals("bá hòa hoàn tiếng ngoài khuyến Việt giá gì quá ",
                typed("{4}bas hoaf hoanf tieengs ngoaif khuyeens {-1}vieejt gias gif quas "));
    }

    @Test
    public void doublingWAndDdChangeLetters() {
        assertEquals("â ê ô ă ơ ư đ Đ người ", typed("{4}aa ee oo aw ow uw dd {-1}dd nguwowif "));
    }

    @Test
    public void repeatedKeysAndOtherWordsAreTypedAsKeyed() {
        // A mark key typed a second time undoes the mark and leaves the key as a letter, so "ass"
        // gives "as"; words that fit no rule are left as keyed.
        assertEquals("as aa aw dd class hello free ",
                typed("{4}ass aaa aww ddd class hello free "));
    }

    @Test
    public void deleteInAWordPlacesTheToneAgain() {
        // "hoans" is "hoán"; deleting n leaves "hoa", and the tone is placed again, on o, giving
        // "hóa".
        assertEquals("hóa", typed("{4}hoans{-5}"));
        // Deleting after "bá" removes the toned vowel itself, leaving "b".
        assertEquals("b", typed("{4}bas{-5}"));
    }
}
