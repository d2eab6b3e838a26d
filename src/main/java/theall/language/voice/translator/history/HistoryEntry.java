/*
 * Holds one translation history row: an id, the source word, its translation and the two language
 * values. TranslationDatabase fills it through the setters when it reads rows and reads it through
 * the getters when it inserts one.
 */
package theall.language.voice.translator.history;

public class HistoryEntry {
    /**
     * Set only when a row is read back; insertEntry does not write it.
     */
    private int id;
    private String word;
    private String translation;
    private String languageFrom;
    private String languageTo;

    public String getWord() {
        return word;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getLanguageFrom() {
        return languageFrom;
    }

    public void setLanguageFrom(String languageFrom) {
        this.languageFrom = languageFrom;
    }

    public String getLanguageTo() {
        return languageTo;
    }

    public void setLanguageTo(String languageTo) {
        this.languageTo = languageTo;
    }
}
