/*
 * Drives an on-screen KeyboardView in place of the system input method. The constructor installs a
 * key listener that edits whichever view has focus, and bindEditText wires a field's focus, click
 * and touch events so the custom keyboard appears and the system one stays hidden. Keys insert or
 * delete text at the cursor, switch among the qwerty, qwerty_more and symbols layouts, or toggle
 * shift; the shift flag and the layout number persist across presses.
 */
package theall.language.voice.translator.keyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import theall.language.voice.translator.R;

public class KeyboardController {
    private Keyboard keyboard;
    /**
     * Toggled by the shift key and read when letters are inserted; it is not reset when the layout
     * changes, so letters stay uppercase after a switch until shift is pressed again.
     */
    private boolean shifted = false;
    /**
     * One flag for all bound fields: unbinding any field turns the custom keyboard off for every
     * field until bindEditText runs again.
     */
    private boolean keyboardEnabled = false;
    private KeyboardView keyboardView;
    private KeyboardView keyboardViewAlt;
    private Activity activity;
    private KeyboardListener listener;
    InputMethodManager inputMethodManager;

    public KeyboardController(Activity activity, int keyboardResId, int keyboardXmlId, KeyboardListener listener, int keyboardViewAltId) {
        this.activity = activity;
        this.keyboardView = (KeyboardView) this.activity.findViewById(keyboardResId);
        this.keyboardView.setKeyboard(new Keyboard(this.activity, keyboardXmlId));
        this.keyboardView.bringToFront();
        // 1 = qwerty, 2 = qwerty_more, 3 = symbols
        final int[] currentLayout = {1};
        this.keyboardView.setPreviewEnabled(false);

        this.keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onPress(int keyCode) {
            }

            @Override
            public void onRelease(int keyCode) {
            }

            @Override
            public void onKey(int keyCode, int[] keyCodes) {
                try {
                    View current = KeyboardController.this.activity.getWindow().getCurrentFocus();
                    if (current != null) {
                        // A focused view that is not an EditText makes this cast throw; the catch
                        // below prints the exception and the key does nothing.
                        EditText focusEditText = (EditText) current;
                        Editable editable = focusEditText.getText();
                        int startPos = focusEditText.getSelectionStart();

                        switch (keyCode) {
                            case Keyboard.KEYCODE_DONE:
                                editable.insert(startPos, "\n");
                                break;
                            case Keyboard.KEYCODE_DELETE:
                                // At position 0 there is nothing before the cursor, so nothing is
                                // deleted; otherwise the one character before the cursor goes.
                                if (editable != null && startPos > 0)
                                    editable.delete(startPos - 1, startPos);
                                break;
                            case -12: // toggles symbols layout
                                // From symbols it returns to qwerty; from qwerty or qwerty_more it
                                // goes to symbols, so qwerty_more is not restored on the way back.
                                if (currentLayout[0] == 3) {
                                    currentLayout[0] = 1;
                                    KeyboardController.this.keyboardView.setKeyboard(new Keyboard(KeyboardController.this.activity, R.xml.qwerty));
                                } else {
                                    currentLayout[0] = 3;
                                    KeyboardController.this.keyboardView.setKeyboard(new Keyboard(KeyboardController.this.activity, R.xml.symbols));
                                }
                                break;
                            case -11: // toggles extended qwerty layout
                                // qwerty and qwerty_more swap with each other; from symbols this
                                // key goes straight to qwerty_more.
                                if (currentLayout[0] == 1) {
                                    currentLayout[0] = 2;
                                    KeyboardController.this.keyboardView.setKeyboard(new Keyboard(KeyboardController.this.activity, R.xml.qwerty_more));
                                } else if (currentLayout[0] == 2) {
                                    currentLayout[0] = 1;
                                    KeyboardController.this.keyboardView.setKeyboard(new Keyboard(KeyboardController.this.activity, R.xml.qwerty));
                                } else {
                                    currentLayout[0] = 2;
                                    KeyboardController.this.keyboardView.setKeyboard(new Keyboard(KeyboardController.this.activity, R.xml.qwerty_more));
                                }
                                break;
                            case Keyboard.KEYCODE_SHIFT:
                                KeyboardController.this.shifted = !KeyboardController.this.shifted;
                                KeyboardController.this.keyboardView.getKeyboard().setShifted(KeyboardController.this.shifted);
                                KeyboardController.this.keyboardView.invalidateAllKeys();
                                break;
                            default:
                                // The key code is taken as the character itself, e.g. code 97
                                // becomes 'a', and with shift on it becomes 'A'; non-letters such
                                // as digits are inserted unchanged, at the selection start without
                                // replacing any selected text.
                                char code = (char) keyCode;
                                if (Character.isLetter(code) && KeyboardController.this.shifted) {
                                    code = Character.toUpperCase(code);
                                }

                                String toInsert = Character.toString(code);
                                editable.insert(startPos, toInsert);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onText(CharSequence charSequence) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });

        this.listener = listener;
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void hideKeyboard() {
        this.keyboardView.setVisibility(View.GONE);
        this.keyboardView.setEnabled(false);
    }

    /**
     * When a view is given, any system keyboard open on that view's window is hidden as well.
     */
    public void showKeyboard(View focusCurrent) {
        this.keyboardView.setVisibility(View.VISIBLE);
        this.keyboardView.setEnabled(true);
        if (focusCurrent != null) {
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusCurrent.getWindowToken(), 0);
        }
    }

    public void bindEditText(final EditText editText) {
        keyboardEnabled = true;
        // Gaining focus shows the custom keyboard only while keyboardEnabled is set; losing focus
        // always hides it.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    KeyboardController.this.hideKeyboard();
                } else {
                    if (keyboardEnabled)
                        KeyboardController.this.showKeyboard(v);
                }
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardEnabled) {
                    // Focus comes first because the key listener edits the focused view, so this
                    // makes the keys target this field.
                    editText.requestFocus();
                    KeyboardController.this.showKeyboard(v);
                }
            }
        });

        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the field handle the touch normally; this listener stays
                // installed after unbindEditText, so this check is what turns it off.
                if (!keyboardEnabled)
                    return false;

                inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                EditText editText = (EditText) v;
                int inType = editText.getInputType();

                // Passing the event on keeps the field's own touch handling, such as cursor
                // placement and the click that reaches the click listener; returning true below
                // stops the view from handling it a second time.
                editText.onTouchEvent(event);

                editText.setInputType(inType);
                return true;

            }
        });
        // Adds the no-suggestions flag to the field's existing input type rather than replacing
        // it.
        editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    public void unbindEditText(EditText editText) {
        keyboardEnabled = false;
        editText.setOnClickListener(null);
        editText.setOnFocusChangeListener(null);
    }

}
