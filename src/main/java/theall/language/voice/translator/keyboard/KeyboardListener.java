/*
 * Declares no methods; KeyboardController only stores the instance it is given.
 */
package theall.language.voice.translator.keyboard;

public interface KeyboardListener {
}
