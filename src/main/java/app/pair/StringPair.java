/*
 * Holds two strings. The copy constructor passes each one through String.valueOf, so a null field
 * is copied as the text "null", and a null origin throws.
 */
package app.pair;

public class StringPair {
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return this.first;
    }

    public String getSecond() {
        return this.second;
    }

    public StringPair(StringPair origin) {
        this.first = String.valueOf(origin.getFirst());
        this.second = String.valueOf(origin.getSecond());
    }
}
