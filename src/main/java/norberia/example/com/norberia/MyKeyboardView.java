/*
 * Subclasses KeyboardView with only the two-argument constructor, the one used when a layout file
 * inflates the view with attributes.
 */
package norberia.example.com.norberia;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The keyboard view that the layouts inflate. SimpleIME uses only KeyboardView's own members.
 */
public class MyKeyboardView extends KeyboardView {
    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
