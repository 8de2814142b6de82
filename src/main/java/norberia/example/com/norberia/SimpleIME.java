/*
 * Runs an Android input method whose keys all arrive in onKey. In English mode each character is
 * committed at once. In Vietnamese mode processKey splits the current word into parts: a
 * non-letter prefix, leading consonants, vowels with and without tone, trailing letters and the
 * tone key. rebuildConvertWord then turns those parts into convertWord, which is shown as
 * composing text; once a key breaks the syllable rules, later keys are kept as typed. Space and
 * Done save the word into lstWord so that deleting back across its separator can reopen it, while
 * arrow keys, clicks and finishing input drop that list.
 */
package norberia.example.com.norberia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one word's conversion state in the StringBuilders below. In Vietnamese mode every key
 * updates them and convertWord is then derived from them, so they must change together and are
 * cleared together by resetVariable.
 */
public class SimpleIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener {
    /**
     * Replaced by inflateKeyboardView each time the input view is created; every layout change
     * sets a fresh Keyboard on it and redraws all keys.
     */
    private MyKeyboardView kv;
    /**
     * Rebuilt from an XML layout on each layout change rather than reused; the layout depends on
     * isVietnamese, isLandscape and, for letter pages, isAlwaysUp.
     */
    private Keyboard keyboard;
    /**
     * One-shot shift: onKey upper-cases the next letter and then turns caps off again unless
     * isAlwaysUp is set.
     */
    private boolean caps = false;
    /**
     * Toggled by key code 4; decides whether onKey commits characters directly or runs them
     * through the word conversion.
     */
    private boolean isVietnamese = false;
    /**
     * Follows the current configuration and selects the _l variant of each layout.
     */
    private boolean isLandscape = false;

    //các biến cho việt hóa
    private StringBuilder paDau = new StringBuilder("");
    /**
     * Vowel letters of the word, without tone. processNA and processW edit its last letter in
     * place, and a fourth letter makes the word invalid.
     */
    private StringBuilder na = new StringBuilder("");
    /**
     * Non-letter keys typed before any consonant or vowel of the word. convertWord starts with
     * preWord followed by paDau, which holds the leading consonants plus a u after q or an i after
     * g.
     */
    private StringBuilder preWord = new StringBuilder("");
    /**
     * The same letters as na, with at most one of them replaced by its toned form; processDau
     * rebuilds it from na whenever the tone moves.
     */
    private StringBuilder naCoDau = new StringBuilder("");
    /**
     * Everything after the vowels: trailing consonants while the word is valid, and every key once
     * it is invalid, including a repeated tone key that undoes the tone.
     */
    private StringBuilder paCuoi = new StringBuilder("");
    /**
     * Text currently set as composing text. rebuildConvertWord and deleteKey assume it begins with
     * preWord and paDau, so they can cut it at that offset.
     */
    private StringBuilder convertWord = new StringBuilder("");
    /**
     * wasValid is set from isValid only at the end of rebuildConvertWord, so it trails by one key.
     * The key that makes a word invalid is still rebuilt from the parts; only later keys are
     * appended raw.
     */
    private boolean isValid = true;
    private boolean wasValid = true;
    /**
     * Length of convertWord after the last key that left the word valid; deleteKey restores
     * isValid and wasValid once convertWord is cut back to this length.
     */
    private int positionValid = 0;
    /**
     * Tone key in force for the word, in either case, or empty when no tone is set; getConvertNA
     * compares it in lowercase.
     */
    private StringBuilder thanh = new StringBuilder();
    /**
     * Offset in convertWord just past the toned vowel, set by processDau; when deleteKey shortens
     * convertWord below it, the tone is dropped.
     */
    private int vitriDau = 0;
    /**
     * Chooses which symbol page key 5 shows next; key 5 flips it, and keys 1, 2 and 4 set it back
     * to true.
     */
    private boolean isQwerty2 = true;
    /**
     * Set when g and i become the leading group, which lengthens paDau. rebuildConvertWord then
     * rebuilds the whole word instead of cutting at the old paDau offset, and clears the flag.
     */
    private boolean isNeedRebuildAll = false;
    /**
     * Caps lock: set by setKeyboardCap and cleared by a single shift tap or the symbol-page keys.
     * While it is set, caps is not cleared after each letter.
     */
    private boolean isAlwaysUp = false;

    /**
     * Scratch builders reused by getConvertNA, which copies its result out with toString before
     * returning.
     */
    private StringBuilder keyConvertNA = new StringBuilder();
    private StringBuilder toUpperKey = new StringBuilder();
    /**
     * Last text committed from the default branch of onKey.
     */
    private String key = "";
    /**
     * Snapshots of finished words, newest last; deleteKey pops one to resume editing a word after
     * its separator is deleted.
     */
    private List<WordStructure> lstWord = new ArrayList<>();
    //hết biến việt hóa

    private long preShiftPressTime, startPressShift;


    //các mảng
    private String[] paDon = new String[]{
            "q", "r", "t", "p",
            "s", "d", "f", "g",
            "h", "k", "l", "z",
            "x", "c", "v", "b",
            "n", "m"
    };


    //nguyên âm đơn
    private String[] naDon = new String[]{
            "a", "ă", "â", "o",
            "ô", "ơ", "u", "ư",
            "e", "ê", "i", "y"
    };

    /**
     * Indexed in parallel with naDon, as are the arrays below. Entry i is the plain letter that
     * doubles naDon[i] when typed after it; for example, after a (index 0) a second a looks up
     * naDonDoubled[0] and gives â.
     */
    private String[] naToDouble = new String[]{
            "a", "a", "a", "o",
            "o", "o", "u", "u",
            "e", "e", "i", "y"
    };


    /**
     * Result of that doubling. Two-letter results such as aa (a after â) or oo undo a doubling and
     * make the word invalid, except ưu, which stays valid.
     */
    private String[] naDonDoubled = new String[]{
            "â", "â", "aa", "ô",
            "oo", "ô", "uu", "ưu",
            "ê", "ee", "ii", "yy"
    };

    /**
     * Replacement for naDon[i] when w is typed after it, such as u becoming ư or ă becoming aw;
     * two-letter results make the word invalid.
     */
    private String[] naDonW = new String[]{
            "ă", "aw", "ă", "ơ",
            "ơ", "ow", "ư", "uw",
            "ew", "êw", "iw", "yw"
    };


    /**
     * Toned forms of naDon[i] that getConvertNA picks for tone key s; naDonF, naDonR, naDonX and
     * naDonJ do the same for f, r, x and j.
     */
    private String[] naDonS = new String[]{
            "á", "ắ", "ấ", "ó",
            "ố", "ớ", "ú", "ứ",
            "é", "ế", "í", "ý"
    };


    private String[] naDonF = new String[]{
            "à", "ằ", "ầ", "ò",
            "ồ", "ờ", "ù", "ừ",
            "è", "ề", "ì", "ỳ"
    };


    private String[] naDonR = new String[]{
            "ả", "ẳ", "ẩ", "ỏ",
            "ổ", "ở", "ủ", "ử",
            "ẻ", "ể", "ỉ", "ỷ"
    };


    private String[] naDonX = new String[]{
            "ã", "ẵ", "ẫ", "õ",
            "ỗ", "ỡ", "ũ", "ữ",
            "ẽ", "ễ", "ĩ", "ỹ"
    };


    private String[] naDonJ = new String[]{
            "ạ", "ặ", "ậ", "ọ",
            "ộ", "ợ", "ụ", "ự",
            "ẹ", "ệ", "ị", "ỵ"
    };


    /**
     * Accepted leading consonant groups. getGroupPADau only tests whether paDau is in one of them,
     * so any other leading group makes the word invalid. A lone q is exempted in processKey so
     * that a following u can turn it into qu, which is in D2.
     */
    String[] D1 = new String[]{"b", "d", "đ", "g", "l", "m", "n", "p", "r", "s", "t", "v", "ch", "nh", "ph", "tr", "gh"};
    String[] D2 = new String[]{"c", "k", "qu", "h", "th", "kh"};
    String[] D3 = new String[]{"x", "gi", "ng", "ngh"};


    //mảng dấu
    String[] thanhArr = new String[]{"s", "f", "r", "x", "j"};


    /**
     * Clears the current word so the next key starts a new one. It leaves wasValid, vitriDau,
     * isNeedRebuildAll and lstWord as they are; callers that also want the saved words gone clear
     * lstWord themselves.
     */
    private void resetVariable() {
        //reset vi mo variable
        preWord.delete(0, preWord.length());
        paDau.delete(0, paDau.length());
        paCuoi.delete(0, paCuoi.length());
        na.delete(0, na.length());
        naCoDau.delete(0, naCoDau.length());
        convertWord.delete(0, convertWord.length());
        isValid = true;
        thanh.delete(0, thanh.length());
        positionValid = 0;

    }

    /**
     * Ends the current word and drops the saved words, so delete in the next session cannot reopen
     * a word from this one.
     */
    @Override
    public void onFinishInputView(boolean finishingInput) {
        resetVariable();
        lstWord.clear();
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onDestroy() {
        lstWord.clear();
        super.onDestroy();
    }

    private int imeOptions;

    /**
     * Drops the saved words but keeps the word state, which onStartInputView resets.
     */
    @Override
    public void onFinishInput() {
        lstWord.clear();
        super.onFinishInput();

    }

    /**
     * Creates a fresh key view each time, then resets the word and records imeOptions for the Done
     * key. On a new session, as opposed to a restart, it also loads the plain letter layout for
     * the current language and orientation and turns shift off.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        setInputView(onCreateInputView());
        super.onStartInputView(info, restarting);
        resetVariable();
        imeOptions = info.imeOptions;

        //get screen  orientation
        Configuration configuration = this.getResources().getConfiguration();
        // Any orientation other than landscape or portrait leaves isLandscape unchanged.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
        }


        if (!restarting) {
            if (isVietnamese) {
                if (isLandscape) {
                    keyboard = new Keyboard(this, R.xml.qwerty_vi_l);
                } else {
                    keyboard = new Keyboard(this, R.xml.qwerty_vi);
                }
            } else {
                if (isLandscape) {
                    keyboard = new Keyboard(this, R.xml.qwerty_l);
                } else {
                    keyboard = new Keyboard(this, R.xml.qwerty);
                }
            }
            kv.setKeyboard(keyboard);
            keyboard.setShifted(false);
            caps = false;
            kv.invalidateAllKeys();
        }


    }


    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    /**
     * A configuration change ends the current word and reloads the plain letter layout for the new
     * orientation. caps is cleared, while isAlwaysUp keeps its value.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
        }

        resetVariable();
        if (isVietnamese) {
            if (isLandscape) {
                keyboard = new Keyboard(this, R.xml.qwerty_vi_l);
            } else {
                keyboard = new Keyboard(this, R.xml.qwerty_vi);
            }
        } else {
            if (isLandscape) {
                keyboard = new Keyboard(this, R.xml.qwerty_l);
            } else {
                keyboard = new Keyboard(this, R.xml.qwerty);
            }
        }

        // Inflates a view only if none exists yet, so setKeyboard below has a target.
        if (kv == null) {
            inflateKeyboardView();
        }
        kv.setKeyboard(keyboard);
        keyboard.setShifted(false);
        caps = false;
        kv.invalidateAllKeys();

    }


    /**
     * Picks one of ten keyboard view layouts from the integer stored under saved_keyboard in
     * shared preferences, defaulting to 1; values outside 1 to 10 fall back to the first layout.
     * Each call replaces kv with a new view, and of the callers shown only onCreateInputView
     * attaches the key listener to it.
     */
    private void inflateKeyboardView() {
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.shared_preference_key), Context.MODE_PRIVATE);
        int level = sharedPref.getInt(getString(R.string.saved_keyboard), 1);

        switch (level) {
            case 1:
                kv = (MyKeyboardView) getLayoutInflater().inflate(R.layout.keyboard, null);
                break;
            case 2:
                kv = (MyKeyboardView) getLayoutInflater().inflate(R.layout.keyboard2, null);
                break;

            case 3:
                kv = (MyKeyboardView) getLayoutInflater().inflate(R.layout.keyboard3, null);
                break;

            case 4:
                kv = (MyKeyboardView) getLayoutInflater().inflate(R.layout.keyboard4, null);
                break;

            case 5:
                kv = (MyKeyboardView) getLayoutInflater().inflate(R.layout.keyboard5, null);
                break;

            case 6:
                kv = (MyKeyboardView) getLayoutInflater().inflate(R.layout.keyboard6, null);
                break;

            case 7:
                kv = (MyKeyboardView) getLayoutInflater().inflate(R.layout.keyboard7, null);
                break;

            case 8:
                kv = (MyKeyboardView) getLayoutInflater().inflate(R.layout.keyboard8, null);
                break;

            case 9:
                kv = (MyKeyboardView) getLayoutInflater().inflate(R.layout.keyboard9, null);
                break;

            case 10:
                kv = (MyKeyboardView) getLayoutInflater().inflate(R.layout.keyboard10, null);
                break;

            default:
                kv = (MyKeyboardView) getLayoutInflater().inflate(R.layout.keyboard, null);
                break;
        }
    }

    /**
     * Builds the view handed to the framework: a new kv with the letter layout for the current
     * language and orientation, shifted if caps is on, with this service as its key listener.
     */
    @Override
    public View onCreateInputView() {
        inflateKeyboardView();
        if (isVietnamese) {
            if (isLandscape) {
                keyboard = new Keyboard(this, R.xml.qwerty_vi_l);
            } else {
                keyboard = new Keyboard(this, R.xml.qwerty_vi);
            }
        } else {
            if (isLandscape) {
                keyboard = new Keyboard(this, R.xml.qwerty_l);
            } else {
                keyboard = new Keyboard(this, R.xml.qwerty);
            }
        }
        keyboard.setShifted(caps);
        kv.setKeyboard(keyboard);
        kv.setOnKeyboardActionListener(this);
        return kv;
    }



    /**
     * Only shift is tracked here; its press time lets onRelease measure how long the key was held.
     */
    @Override
    public void onPress(int primaryCode) {

        if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            startPressShift = System.currentTimeMillis();
        }
    }

    /**
     * Decides the shift action on release. Holding it longer than 1500 ms, or releasing it less
     * than 500 ms after the previous shift release, locks caps; otherwise caps flips for one
     * letter. For example, a press at 900 and a release at 1000 after a previous release at 700 is
     * a 100 ms tap, but it comes only 300 ms after the last release, so it locks.
     */
    @Override
    public void onRelease(int primaryCode) {

        if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            long currentTime = System.currentTimeMillis();
            long timeDif = currentTime - startPressShift;
            if (timeDif > 1500) { //nhấn thật lâu
                setKeyboardCap();
            } else if ((currentTime - preShiftPressTime) < 500) {
                setKeyboardCap();
            } else {
                // A single tap loads the plain letter layout and marks it shifted, unlike the caps
                // layouts used for the lock.
                caps = !caps;
                if (isVietnamese) {
                    if (isLandscape) {
                        keyboard = new Keyboard(this, R.xml.qwerty_vi_l);
                    } else {
                        keyboard = new Keyboard(this, R.xml.qwerty_vi);
                    }
                } else {
                    if (isLandscape) {
                        keyboard = new Keyboard(this, R.xml.qwerty_l);
                    } else {
                        keyboard = new Keyboard(this, R.xml.qwerty);
                    }
                }
                keyboard.setShifted(caps);
                kv.setKeyboard(keyboard);
                kv.invalidateAllKeys();
                isAlwaysUp = false;
            }
            // Updated on every shift release, so a third quick tap keeps the lock instead of
            // toggling it off.
            preShiftPressTime = currentTime;
        }
    }

    /**
     * Turns on caps lock and loads the caps variant of the letter layout for the current language
     * and orientation. It is reached by a long or double shift press and by key code -10.
     */
    private void setKeyboardCap() {
        isAlwaysUp = true;
        caps = true;
        if (isVietnamese) {
            if (isLandscape) {
                keyboard = new Keyboard(this, R.xml.qwerty_vi_caps_l);
            } else {
                keyboard = new Keyboard(this, R.xml.qwerty_vi_caps);
            }
        } else {
            if (isLandscape) {
                keyboard = new Keyboard(this, R.xml.qwerty_caps_l);
            } else {
                keyboard = new Keyboard(this, R.xml.qwerty_caps);
            }
        }
        keyboard.setShifted(caps);
        kv.setKeyboard(keyboard);
        kv.invalidateAllKeys();
    }


    /**
     * Dispatches one key. Codes -10, 0, 1, 2, 4 and 5 switch layouts or language, delete edits the
     * word, and the arrow codes move the cursor. Every other code is treated as a character. The
     * arrow and Done branches finish the composing text first, so the shown word stays in the
     * field, and then reset the word state.
     */
    @Override
    public void onKey(int primaryCode, int[] ints) {
        final InputConnection ic = getCurrentInputConnection();
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE: {
                // A return of 0 means no text lies before the cursor, so there is no earlier word
                // to reopen.
                if (getLetterBefore(ic) == 0) {
                    lstWord.clear();
                }
                deleteKey(ic);
                break;
            }
            case -10: //caps lock
                setKeyboardCap();
                break;

            // Symbol page: caps and the lock are cleared, so returning with key 1 gives lowercase
            // letters.
            case 0: //qwerty2 layout
                caps = false;
                isAlwaysUp = false;
                if (isLandscape) {
                    keyboard = new Keyboard(this, R.xml.qwerty2_l);
                } else {
                    keyboard = new Keyboard(this, R.xml.qwerty2);
                }
                kv.setKeyboard(keyboard);
                kv.invalidateAllKeys();
                break;

            // Restores the letter layout, choosing the caps variant while isAlwaysUp is still set.
            case 1: //back to the letter layout
                if (isVietnamese) {
                    if (isAlwaysUp) {
                        if (isLandscape) {
                            keyboard = new Keyboard(this, R.xml.qwerty_vi_caps_l);
                        } else {
                            keyboard = new Keyboard(this, R.xml.qwerty_vi_caps);
                        }
                    } else {
                        if (isLandscape) {
                            keyboard = new Keyboard(this, R.xml.qwerty_vi_l);
                        } else {
                            keyboard = new Keyboard(this, R.xml.qwerty_vi);
                        }
                    }
                } else {
                    if (isAlwaysUp) {
                        if (isLandscape) {
                            keyboard = new Keyboard(this, R.xml.qwerty_caps_l);
                        } else {
                            keyboard = new Keyboard(this, R.xml.qwerty_caps);
                        }
                    } else {
                        if (isLandscape) {
                            keyboard = new Keyboard(this, R.xml.qwerty_l);
                        } else {
                            keyboard = new Keyboard(this, R.xml.qwerty);
                        }
                    }
                }
                isQwerty2 = true;
                kv.setKeyboard(keyboard);
                keyboard.setShifted(caps);
                kv.invalidateAllKeys();
                break;

            case 2: //qwerty3 layout
                caps = false;
                isAlwaysUp = false;
                isQwerty2 = true;
                if (isLandscape) {
                    keyboard = new Keyboard(this, R.xml.qwerty3_l);
                } else {
                    keyboard = new Keyboard(this, R.xml.qwerty3);
                }
                kv.setKeyboard(keyboard);
                kv.invalidateAllKeys();
                break;

            // Commits the composed word and saves it with addWord before the editor acts on Done.
            case Keyboard.KEYCODE_DONE:
                ic.finishComposingText();
                addWord();
                // With IME_FLAG_NO_ENTER_ACTION set, the masked value matches none of the listed
                // actions, so a plain Enter key-down is sent; Done, Send and other actions also
                // fall through to Enter.
                switch (imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                    case EditorInfo.IME_ACTION_GO:
                        ic.performEditorAction(EditorInfo.IME_ACTION_GO);
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        ic.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                        break;
                    default:
                        ic.sendKeyEvent(new KeyEvent
                                (KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                        break;
                }
                // Delete takes back a saved word only after its separator, so the words are
                // dropped when the word was committed and the field inserted no line break.
                int before = getLetterBefore(ic);
                if (before != 32 && before != 10) {
                    lstWord.clear();
                }

                resetVariable();

                break;

            // Switching language finishes the composing text and drops the saved words; the word
            // state is reset only when switching to English.
            case 4:
                //change to vi mode or en mode
                isVietnamese = !isVietnamese;
                ic.finishComposingText();
                lstWord.clear();
                isQwerty2 = true;
                if (isVietnamese) {
                    if (isAlwaysUp) {
                        if (isLandscape) {
                            keyboard = new Keyboard(this, R.xml.qwerty_vi_caps_l);
                        } else {
                            keyboard = new Keyboard(this, R.xml.qwerty_vi_caps);
                        }
                    } else {
                        if (isLandscape) {
                            keyboard = new Keyboard(this, R.xml.qwerty_vi_l);
                        } else {
                            keyboard = new Keyboard(this, R.xml.qwerty_vi);
                        }
                    }

                } else {
                    if (isAlwaysUp) {
                        if (isLandscape) {
                            keyboard = new Keyboard(this, R.xml.qwerty_caps_l);
                        } else {
                            keyboard = new Keyboard(this, R.xml.qwerty_caps);
                        }
                    } else {
                        if (isLandscape) {
                            keyboard = new Keyboard(this, R.xml.qwerty_l);
                        } else {
                            keyboard = new Keyboard(this, R.xml.qwerty);
                        }
                    }

                    resetVariable();
                }

                keyboard.setShifted(caps);
                kv.setKeyboard(keyboard);
                kv.invalidateAllKeys();
                break;

            case 5: //toggle qwerty2 / qwerty4
                caps = false;
                isAlwaysUp = false;
                isQwerty2 = !isQwerty2;
                if (isQwerty2) {
                    if (isLandscape) {
                        keyboard = new Keyboard(this, R.xml.qwerty2_l);
                    } else {
                        keyboard = new Keyboard(this, R.xml.qwerty2);
                    }

                } else {
                    if (isLandscape) {
                        keyboard = new Keyboard(this, R.xml.qwerty4_l);
                    } else {
                        keyboard = new Keyboard(this, R.xml.qwerty4);
                    }

                }
                kv.setKeyboard(keyboard);
                kv.invalidateAllKeys();
                break;

            // Each arrow key finishes composing first so the word stays as shown, sends only a
            // key-down event, and then forgets both the word and the saved words.
            case KeyEvent.KEYCODE_DPAD_UP: //arrow up
                ic.finishComposingText();
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
                resetVariable();
                lstWord.clear();
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN: //arrow down
                ic.finishComposingText();
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
                resetVariable();
                lstWord.clear();
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT: //arrow left
                ic.finishComposingText();
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
                resetVariable();
                lstWord.clear();
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT://arrow right
                ic.finishComposingText();
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                resetVariable();
                lstWord.clear();
                break;

            case Keyboard.KEYCODE_SHIFT: //handled in onRelease
                break;

            default:
                // Any other code is taken as a UTF-16 character. A space just before the cursor
                // means the previous word is finished, so the state is reset before this key.
                char code = (char) primaryCode;
                if (getLetterBefore(ic) == 32) { //khoang trang
                    resetVariable();
                }
                // Caps upper-cases letters only; digits and symbols pass through unchanged.
                if (Character.isLetter(code) && caps) {
                    code = Character.toUpperCase(code);
                }
                key = "";
                if (isVietnamese) { // ở chế độ TV
                    // In Vietnamese mode a space ends the word: it is saved for delete, the
                    // composing text is finished as shown, and the space is committed after it.
                    if (code == 32) {//khoang trang
                        addWord();
                        resetVariable();
                        key = String.valueOf(code);
                        ic.finishComposingText();
                        ic.commitText(key, 1);
                    } else {
                        // Any other key updates the parts and then convertWord; positionValid
                        // records the length only while the word is still valid, so deleteKey
                        // knows where validity returns.
                        processKey(code);
                        rebuildConvertWord(code, false);
                        if (isValid) {
                            positionValid = convertWord.length();
                        }
                        ic.setComposingText(convertWord.toString(), 1);
                    }
                } else {
                    // English mode commits each character at once, with no composing text.
                    key = String.valueOf(code);
                    ic.commitText(key, 1);
                }

                //reset lại caps
                if (caps && !isAlwaysUp) {
                    // One-shot caps lasts one character.
                    caps = false;
                    keyboard.setShifted(caps);
                    kv.invalidateAllKeys();
                }
                break;
        }
    }

    /**
     * Routes one key into the word parts. While the word is valid, branch order matters: tone keys
     * are tested before vowels, w, d and plain consonants. So s, f, r and x act as tones after a
     * vowel and reach paDau only before one, and d never reaches the paDon test. Once the word is
     * invalid, every key goes to paCuoi as typed.
     */
    private void processKey(char primaryCode) {
        String key = String.valueOf(primaryCode);

        if (isValid) {
            if (isExistInArray(key.toLowerCase(), thanhArr)) { //dau
                if (na.length() > 0) {
                    processDau(key);
                } else {
                    // Before any vowel a tone key acts as a consonant: s and x alone, or r after t
                    // as in tr, form accepted groups, while f or j alone make the word invalid.
                    paDau.append(key);
                    if (getGroupPADau().equals("")) {
                        isValid = false;
                    }
                }
            } else if (isExistInArray(key, naDon)) { //nguyen am
                processNA(key);
            } else if (key.toLowerCase().equals("w")) { //w to key
                processW(key);
            } else if (key.toLowerCase().equals("d")) {
                processD(key);
            } else if (isExistInArray(key, paDon)) {//pa don
                // Before a vowel a consonant extends paDau and is checked against the groups, so t
                // then h gives th but t then k is invalid; a lone q may wait for u.
                if (na.length() == 0) {
                    paDau.append(key);
                    if (!paDau.toString().toLowerCase().equals("q") && getGroupPADau().equals("")) {
                        //co 2 truong hop: có dấu hoặc không
                        isValid = false;
                    }
                } else {
                    // After the vowel it is a trailing letter. A set tone is re-placed, because
                    // once paCuoi is non-empty processDau moves it to the second of two vowels.
                    paCuoi.append(key);
                    if (!thanh.toString().equals("")) {
                        //kiểm tra dấu lặp, k dấu thì khỏi
                        processDau("");
                    }
                }
            } else if (!Character.isLetter(primaryCode) && paDau.length() == 0 && na.length() == 0 && paCuoi.length() == 0) {
                // A non-letter before any part of the word joins preWord, so a word typed right
                // after a bracket or digit still converts.
                preWord.append(key);
            } else {
                // Any other key, such as a digit after letters, is kept as typed and ends
                // conversion.
                paCuoi.append(key);
                isValid = false;
            }
        } else {
            paCuoi.append(key);
        }
    }

    /**
     * Adds a vowel key. A vowel after a trailing letter makes the word invalid. After another
     * vowel it moves an i that follows g into paDau, doubles the last vowel when the key matches
     * naToDouble, or appends the key; a set tone is re-placed each time, because the toned letter
     * may have been replaced. With no vowel yet, u after q joins paDau and any other vowel starts
     * na.
     */
    private void processNA(String key) {
        if (paCuoi.length() > 0) {
            paCuoi.append(key);
            isValid = false;
        } else if (na.length() > 0) {
            // g, i and a vowel make gi the leading group. na is exactly i here, so deleting its
            // first letter empties it before the new vowel goes in; for example, g, i, a gives
            // paDau gi and na a.
            if (paDau.toString().equalsIgnoreCase("g") && na.toString().equalsIgnoreCase("i")) {
                //"gi" là phụ âm đầu
                paDau.append(na.toString());
                na.delete(0, 1);
                naCoDau.delete(0, 1);
                na.append(key);
                naCoDau.append(key);
                if (!thanh.toString().equals("")) {
                    processDau("");
                }
                isNeedRebuildAll = true;
            } else {
                // Worked case: with na a and tone s already shown as á, a second a finds index 0
                // and naToDouble a, so the last letter becomes â; processDau then re-tones it to
                // ấ.
                String preLetter = na.substring(na.length() - 1);
                int index = getKeyIndex(preLetter, naDon);
                String keyToDouble = naToDouble[index];
                if (keyToDouble.equalsIgnoreCase(key)) {//co the double
                    String keyConvert = naDonDoubled[index];
                    //kiem tra upper
                    keyConvert = convertToLowerUpperCase(preLetter, key, keyConvert);
                    na.replace(na.length() - 1, na.length(), keyConvert);
                    naCoDau.replace(naCoDau.length() - 1, naCoDau.length(), keyConvert);
                    if (!thanh.toString().equals("")) {
                        processDau("");
                    }
                    if ((keyConvert.length() == 2) && (!keyConvert.equalsIgnoreCase("ưu"))) {
                        isValid = false;
                    }
                } else {
                    na.append(key);
                    naCoDau.append(key);
                    if (!thanh.toString().equals("")) {
                        processDau("");
                    }
                }
                if (na.length() > 3) {
                    //nguyên âm tối đa gồm 3 ký tự
                    isValid = false;
                }
            }
        } else {
            // u after a lone q joins paDau to form qu; Qu and QU match too, because the compare is
            // lowercase.
            String tmp = paDau.toString() + key;
            if (tmp.toLowerCase().equals("qu")) {
                paDau.append(key);
            } else {
                na.append(key);
                naCoDau.append(key);
            }
        }
    }

    /**
     * Gives a replacement the case of the keys that produced it. A one-letter result follows the
     * case of the previous vowel; a two-letter result takes its first letter's case from the
     * previous vowel and its second from the new key. For example, Ă followed by w looks up aw and
     * returns Aw.
     */
    private String convertToLowerUpperCase(String preLetter, String currentLetter, String convertLetter) {

        if (convertLetter.length() == 1) {
            if (Character.isUpperCase(preLetter.charAt(0))) {
                convertLetter = convertLetter.toUpperCase();
            }
        } else {
            String temp;
            if (Character.isUpperCase(preLetter.charAt(0))) {
                temp = convertLetter.substring(0, 1).toUpperCase();
            } else {
                temp = convertLetter.substring(0, 1);
            }
            if (Character.isUpperCase(currentLetter.charAt(0))) {
                temp += convertLetter.substring(1, 2).toUpperCase();
            } else {
                temp += convertLetter.substring(1, 2);
            }
            convertLetter = temp;
        }
        return convertLetter;
    }


    /**
     * w changes only the last vowel, through naDonW, so after uo it gives uơ. With no vowel, or
     * after a trailing letter, w is kept as typed and ends conversion. As in processNA, the tone
     * is re-placed because the toned letter may have been swapped.
     */
    private void processW(String key) {
        if (paCuoi.length() > 0) {
            isValid = false;
            paCuoi.append(key);
        } else if (na.length() > 0) {
            String preLetter = na.substring(na.length() - 1);
            int index = getKeyIndex(preLetter, naDon);
            String keyConvert = naDonW[index];
            keyConvert = convertToLowerUpperCase(preLetter, key, keyConvert);
            na.replace(na.length() - 1, na.length(), keyConvert);
            naCoDau.replace(naCoDau.length() - 1, naCoDau.length(), keyConvert);
            if (!thanh.toString().equals("")) {
                processDau("");
            }
            if (keyConvert.length() == 2) {
                isValid = false;
            }
        } else {
            isValid = false;
            paCuoi.append(key);
        }
    }


    /**
     * d works only in the leading group: a first d starts paDau, a second turns it into đ, and a
     * third gives dd and ends conversion; uppercase D behaves the same way. After a vowel or after
     * any other leading letter, d is kept as typed and ends conversion.
     */
    private void processD(String key) {
        if (na.length() > 0) {
            isValid = false;
            paCuoi.append(key);
        } else if (paDau.length() == 0) {
            paDau.append(key);
        } else if (paDau.length() == 1) {
            if (paDau.toString().equals("d")) {
                paDau.delete(0, 1);
                paDau.append("đ");
            } else if (paDau.toString().equals("đ")) {
                paDau.delete(0, 1);
                paDau.append("dd");
                isValid = false;
            } else if (paDau.toString().equals("D")) {
                paDau.delete(0, 1);
                paDau.append("Đ");
            } else if (paDau.toString().equals("Đ")) {
                paDau.delete(0, 1);
                paDau.append("DD");
                isValid = false;
            } else {
                paCuoi.append(key);
                isValid = false;
            }
        } else {
            paCuoi.append(key);
            isValid = false;
        }
    }

    /**
     * Applies tone key thanh, which shadows the field, or with an empty argument re-places the
     * tone already set. Repeating the same tone key undoes it: the tone is cleared, the key
     * becomes a trailing letter and conversion ends, so a, s, s shows as. Otherwise the tone goes
     * on the only vowel; on ơ or ê when either sits past the first place; on the second of two
     * vowels if a trailing letter follows, else the first; and on the middle of three. vitriDau
     * ends just past the toned letter.
     */
    private void processDau(String thanh) {
        //s: sac f: huyen r: hoi x: ngã j: nặng
        if (!thanh.equals("") && (this.thanh.toString().equals(thanh))) {

            this.thanh.delete(0, this.thanh.length());
            isValid = false;
            paCuoi.append(thanh);
            naCoDau.delete(0, naCoDau.length());
            naCoDau.append(na.toString());
        } else {
            if (!thanh.equals("")) {
                this.thanh.delete(0, this.thanh.length());
                this.thanh.append(thanh);
            }

            if (na.length() == 1) {
                String keyConvert = getConvertNA(na.toString(), this.thanh.toString());
                naCoDau.delete(0, 1);
                naCoDau.append(keyConvert);
                vitriDau = preWord.length() + paDau.length() + na.length();
            } else if (na.length() == 2) {
                naCoDau.delete(0, naCoDau.length());
                naCoDau.append(na.toString());
                // indexOf greater than 0 skips ơ or ê in first place, so ơi falls to the default
                // rule and is toned on its first vowel, while uơ is toned on its second letter.
                if (na.indexOf("ơ") > 0) {
                    String keyConvert = getConvertNA("ơ", this.thanh.toString());
                    int index = na.indexOf("ơ");
                    vitriDau = preWord.length() + paDau.length() + index + 1;
                    naCoDau.replace(index, index + 1, keyConvert);
                } else if (na.indexOf("Ơ") > 0) {
                    String keyConvert = getConvertNA("Ơ", this.thanh.toString());
                    int index = na.indexOf("Ơ");
                    vitriDau = preWord.length() + paDau.length() + index + 1;
                    naCoDau.replace(index, index + 1, keyConvert);
                } else if (na.indexOf("ê") > 0) {
                    String keyConvert = getConvertNA("ê", this.thanh.toString());

                    int index = na.indexOf("ê");
                    vitriDau = preWord.length() + paDau.length() + index + 1;

                    naCoDau.replace(index, index + 1, keyConvert);
                } else if (na.indexOf("Ê") > 0) {
                    String keyConvert = getConvertNA("Ê", this.thanh.toString());
                    int index = na.indexOf("Ê");
                    vitriDau = preWord.length() + paDau.length() + index + 1;
                    naCoDau.replace(index, index + 1, keyConvert);
                } else {
                    // Worked case: h, o, a, s gives hóa with vitriDau 2; a following n moves the
                    // tone to give hoán, with vitriDau 3.
                    if (paCuoi.length() > 0) {
                        String key = na.substring(1);
                        String keyConvert = getConvertNA(key, this.thanh.toString());

                        naCoDau.replace(1, 2, keyConvert);
                        vitriDau = preWord.length() + paDau.length() + 2;
                    } else if (paCuoi.length() == 0) {
                        String key = na.substring(0, 1);
                        String keyConvert = getConvertNA(key, this.thanh.toString());
                        naCoDau.replace(0, 1, keyConvert);
                        vitriDau = preWord.length() + paDau.length() + 1;
                    }
                }

            } else if (na.length() == 3) {
                // Three vowels: an ơ or ê past the first place wins, as in ươi; otherwise the
                // middle vowel takes the tone, so oai gives oái.
                naCoDau.delete(0, naCoDau.length());
                naCoDau.append(na.toString());
                if (na.indexOf("ơ") > 0) {
                    String keyConvert = getConvertNA("ơ", this.thanh.toString());
                    int index = na.indexOf("ơ");
                    vitriDau = preWord.length() + paDau.length() + index + 1;
                    naCoDau.replace(index, index + 1, keyConvert);
                } else if (na.indexOf("Ơ") > 0) {
                    String keyConvert = getConvertNA("Ơ", this.thanh.toString());
                    int index = na.indexOf("Ơ");
                    vitriDau = preWord.length() + paDau.length() + index + 1;
                    naCoDau.replace(index, index + 1, keyConvert);
                } else if (na.indexOf("ê") > 0) {
                    String keyConvert = getConvertNA("ê", this.thanh.toString());
                    int index = na.indexOf("ê");
                    naCoDau.replace(index, index + 1, keyConvert);
                    vitriDau = preWord.length() + paDau.length() + index + 1;
                } else if (na.indexOf("Ê") > 0) {
                    String keyConvert = getConvertNA("Ê", this.thanh.toString());
                    int index = na.indexOf("Ê");
                    naCoDau.replace(index, index + 1, keyConvert);
                    vitriDau = preWord.length() + paDau.length() + index + 1;
                } else {
                    String key = na.substring(1, 2);
                    String keyConvert = getConvertNA(key, this.thanh.toString());
                    naCoDau.replace(1, 2, keyConvert);
                    vitriDau = preWord.length() + paDau.length() + 2;
                }
            }
        }
    }

    /**
     * Brings convertWord in line with the parts after a key or a delete. If the word was valid
     * before this key and the key needs it, the text from the end of preWord and paDau onward is
     * rewritten as naCoDau plus paCuoi; with no vowel yet, the newest letter is appended.
     * Otherwise the typed letter is appended as is, which never happens on a delete.
     */
    private void rebuildConvertWord(char code, boolean isDeleteKey) {

        String letter = String.valueOf(code);
        boolean isRebuild = isNeedRebuild(letter.toLowerCase());
        // Worked case for the lag: after â, a third a makes aa and sets isValid false, but
        // wasValid is still true, so convertWord is rebuilt to aa. A following b finds wasValid
        // false and is appended raw, giving aab.
        if (wasValid && isRebuild || (wasValid && isDeleteKey)) {
            //paDau = phu am dau
            //na = nguyen am
            //convertWord = word that dung de commit
            //naCoDau = nguyen am co dau
            //paCuoi = phu am cuoi
            if (na.length() > 0) {
                if (isNeedRebuildAll) {
                    isNeedRebuildAll = false;
                    convertWord.delete(0, convertWord.length());
                    convertWord.append(preWord).append(paDau).append(naCoDau).append(paCuoi);

                } else {
                    convertWord.delete(paDau.length() + preWord.length(), convertWord.length());
                    convertWord.append(naCoDau).append(paCuoi);
                }
            } else {
                // No vowel yet: a typed key appends the newest letter of paCuoi, or else of paDau,
                // which matches the part processKey just grew.
                if (!isDeleteKey) {
                    if (paCuoi.length() > 0) {
                        String key = paCuoi.substring(paCuoi.length() - 1);
                        convertWord.append(key);
                    } else if (paDau.length() > 0) {
                        String key = paDau.substring(paDau.length() - 1);
                        //trường hợp paDau là đ hoặc d, phải xét thêm trường hợp
                        if (key.equalsIgnoreCase("đ") || key.equalsIgnoreCase("d")) {
                            // A d or đ last letter may have replaced the previous one, as d then d
                            // gives đ, so the whole prefix is rewritten. Returning here skips the
                            // wasValid update at the end.
                            convertWord.delete(0, convertWord.length());
                            convertWord.append(preWord).append(paDau);
                            return;
                        }
                        convertWord.append(key);
                    } else if (preWord.length() > 0) {
                        // Only a prefix so far, so convertWord is just preWord.
                        convertWord.delete(0, convertWord.length());
                        convertWord.append(preWord);
                    }
                }
            }
        } else {
            if (!isDeleteKey) {
                convertWord.append(letter);
            }
        }
        // Sets the lag described at wasValid.
        wasValid = isValid;
    }

    /**
     * Tells whether a key can change more than the end of convertWord. d, w, vowels and tone keys
     * can alter earlier letters, and the first trailing letter can move the tone. From the second
     * trailing letter on, plain keys are appended raw.
     */
    private boolean isNeedRebuild(String key) {


        if (key.equals("d") || key.equals("w") || isExistInArray(key, naDon) || isExistInArray(key, thanhArr) || paCuoi.length() < 2) {
            return true;
        }
        return false;
    }

    /**
     * Returns the toned form of vowel key for tone thanh, found by the key's position in naDon,
     * and upper-cases it when key starts uppercase; for example, Ô with f gives Ồ. A tone outside
     * s, f, r, x and j gives an empty string.
     */
    private String getConvertNA(String key, String thanh) {
        int index = getKeyIndex(key, naDon);
        keyConvertNA.delete(0, keyConvertNA.length());
        switch (thanh.toLowerCase()) {
            case "s":
                keyConvertNA.append(naDonS[index]);
                break;
            case "f":
                keyConvertNA.append(naDonF[index]);
                break;
            case "x":
                keyConvertNA.append(naDonX[index]);
                break;
            case "r":
                keyConvertNA.append(naDonR[index]);
                break;
            case "j":
                keyConvertNA.append(naDonJ[index]);
                break;
        }
        if (Character.isUpperCase(key.charAt(0))) {
            toUpperKey.delete(0, toUpperKey.length());
            toUpperKey.append(keyConvertNA.toString().toUpperCase());
            keyConvertNA.delete(0, keyConvertNA.length());
            keyConvertNA.append(toUpperKey);
        }

        return keyConvertNA.toString();
    }

    /**
     * Position of the first case-insensitive match in arr, or -1 when there is none.
     */
    private int getKeyIndex(String key, String[] arr) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equalsIgnoreCase(key)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * In English mode, removes one character before the cursor. In Vietnamese mode with a word
     * being composed, it removes the last letter of convertWord and of the latest non-empty part
     * (paCuoi, then na and naCoDau, then paDau, then preWord). It restores validity or drops the
     * tone when the word gets short enough, and once no trailing letter is left it re-places the
     * tone and rebuilds. With nothing composed, it deletes the character before the cursor and may
     * reopen the previous saved word.
     */
    private void deleteKey(InputConnection ic) {

        if (!isVietnamese) {
            ic.deleteSurroundingText(1, 0);
        } else {
            if (convertWord.length() > 0) {
                convertWord.delete(convertWord.length() - 1, convertWord.length());

                if (paCuoi.length() > 0) {
                    paCuoi.delete(paCuoi.length() - 1, paCuoi.length());
                } else {
                    if (na.length() > 0) {
                        na.delete(na.length() - 1, na.length());
                        naCoDau.delete(naCoDau.length() - 1, naCoDau.length());
                    } else if (paDau.length() > 0) {
                        paDau.delete(paDau.length() - 1, paDau.length());
                    } else if (preWord.length() > 0) {
                        preWord.delete(preWord.length() - 1, preWord.length());
                    }
                }
                // Example: after â, a third a shows aa while positionValid is still 1; one delete
                // leaves a, length 1, so the word is valid again.
                if (convertWord.length() <= positionValid) {
                    isValid = true;
                    wasValid = true;
                }

                // Example: h, a, s gives há with vitriDau 2; deleting á leaves length 1, below 2,
                // so the tone is dropped.
                if (convertWord.length() < vitriDau) {
                    //lui vi tri thanh ve lai truoc
                    thanh.delete(0, thanh.length());
                }
                // Worked case: deleting n from hoán leaves length 3, not below vitriDau 3, so the
                // tone stays; processDau moves it back to the first vowel and the rebuild gives
                // hóa.
                if (paCuoi.length() == 0) {
                    if (!thanh.toString().equals(""))
                        processDau("");
                    rebuildConvertWord(Character.MIN_VALUE, true);
                }
                ic.setComposingText(convertWord.toString(), 1);


            } else {
                // Nothing is composed: commit whatever is pending, then delete one character.
                ic.finishComposingText();
                ic.deleteSurroundingText(1, 0);

                //lấy lại từ trước để tiếp tục soạn
                int letter = getLetterBefore(ic);
                // If that exposed a letter rather than a space or line break, the newest saved
                // word is popped and its text before the cursor is swapped for composing text. So
                // typing xin, then space, then delete reopens xin for editing.
                if (letter != 32 && letter != 10 && lstWord.size() > 0) {
                    getWord();
                    ic.deleteSurroundingText(convertWord.length(), 0);
                    ic.setComposingText(convertWord.toString(), 1);
                }
            }
        }
    }

    /**
     * Case-insensitive membership test, so uppercase keys match the lowercase tables.
     */
    private boolean isExistInArray(String key, String[] arr) {
        boolean isExist = false;
        for (String keyItem : arr) {
            if (key.equalsIgnoreCase(keyItem)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Names the group holding paDau, compared without case, or returns an empty string when paDau
     * is empty or in no group; callers only test for the empty string.
     */
    private String getGroupPADau() {
        String group = "";
        if (paDau.toString().equals("")) {
            group = "";
        } else if (isExistInArray(paDau.toString(), D1)) {
            group = "D1";
        } else if (isExistInArray(paDau.toString(), D2)) {
            group = "D2";
        } else if (isExistInArray(paDau.toString(), D3)) {
            group = "D3";
        }

        return group;
    }


    /**
     * A tap in the field can move the cursor, so the word and the saved words are dropped.
     */
    @Override
    public void onViewClicked(boolean focusChanged) {
        resetVariable();
        lstWord.clear();
        super.onViewClicked(focusChanged);
    }

    //list contain obj = (word, isValid, vitriDau, ph.cuoi, nguyen am,
    // nguyen am co dau, position isValid, wasValid,
    //thanh, pha dau, pre word)
    private void addWord() {
        // A snapshot is saved only when something was composed; isNeedRebuildAll is not part of
        // it.
        if (convertWord.length() > 0) {
            WordStructure wordStructure = new WordStructure();
            wordStructure.setConvertWord(convertWord.toString());
            wordStructure.setNa(na.toString());
            wordStructure.setNaCoDau(naCoDau.toString());
            wordStructure.setPaCuoi(paCuoi.toString());
            wordStructure.setPaDau(paDau.toString());
            wordStructure.setPositionValid(positionValid);
            wordStructure.setThanh(thanh.toString());
            wordStructure.setValid(isValid);
            wordStructure.setWasValid(wasValid);
            wordStructure.setVitriDau(vitriDau);
            wordStructure.setPreWord(preWord.toString());
            lstWord.add(wordStructure);
        }
    }

    /**
     * Pops the newest snapshot into the word state, after resetVariable so the builders start
     * empty; with an empty list nothing changes.
     */
    private void getWord() {
        if (lstWord.size() > 0) {
            resetVariable();
            WordStructure wordStructure = lstWord.get(lstWord.size() - 1);
            convertWord.append(wordStructure.getConvertWord());
            na.append(wordStructure.getNa());
            naCoDau.append(wordStructure.getNaCoDau());
            paCuoi.append(wordStructure.getPaCuoi());
            paDau.append(wordStructure.getPaDau());
            positionValid = wordStructure.getPositionValid();
            thanh.append(wordStructure.getThanh());
            isValid = wordStructure.isValid();
            wasValid = wordStructure.wasValid();
            vitriDau = wordStructure.getVitriDau();
            preWord.append(wordStructure.getPreWord());
            lstWord.remove(lstWord.size() - 1);
        }
    }


    /**
     * Returns the character just before the cursor, or 0 when there is none or the editor returns
     * no text; callers compare it with 32 for space and 10 for line break.
     */
    private char getLetterBefore(InputConnection ic) {
        CharSequence charSequence = ic.getTextBeforeCursor(1, 0);
        char codeBefore = 0;
        if (charSequence != null && charSequence.length() > 0) {
            codeBefore = charSequence.charAt(charSequence.length() - 1);
        }
        return codeBefore;
    }

    /**
     * Text keys and swipes are not used; all input arrives through onKey.
     */
    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeUp() {

    }
}
