/*
 * Gives a name's first character and picks one of four ARGB color strings for a name.
 */
package videomedia.musicplayer.Utils;

public class LetterColors {
    public static String firstLetter(String name) {
        // An empty name throws StringIndexOutOfBoundsException, and a null name throws
        // NullPointerException.
        return name.substring(0, 1);
    }
    /**
     * Every character of the name counts, not only the first, and the groups are tested in order,
     * so the first group with any match wins. For example, "Bob" uppercases to "BOB", and its O
     * selects the first group even though B belongs to the third. A name with none of these
     * letters or digits, such as "!", gets the last color.
     */
    public static String colorForName(String name) {
        String colorHex;
        String upperCaseLetter = name.toUpperCase();

        if (upperCaseLetter.contains("0") || upperCaseLetter.contains("3") || upperCaseLetter.contains("6") || upperCaseLetter.contains("9")
                || upperCaseLetter.contains("C") || upperCaseLetter.contains("F") || upperCaseLetter.contains("I") || upperCaseLetter.contains("L")
                || upperCaseLetter.contains("O") || upperCaseLetter.contains("R") || upperCaseLetter.contains("U") || upperCaseLetter.contains("X")) {

            colorHex = "#AA57BBCF";

        } else if (upperCaseLetter.contains("1") || upperCaseLetter.contains("4") || upperCaseLetter.contains("7") || upperCaseLetter.contains("A")
                || upperCaseLetter.contains("D") || upperCaseLetter.contains("G") || upperCaseLetter.contains("J") || upperCaseLetter.contains("M")
                || upperCaseLetter.contains("P") || upperCaseLetter.contains("S") || upperCaseLetter.contains("V") || upperCaseLetter.contains("Y")) {

            colorHex = "#AAA13E00";

        } else if (upperCaseLetter.contains("2") || upperCaseLetter.contains("5") || upperCaseLetter.contains("8") || upperCaseLetter.contains("B")
                || upperCaseLetter.contains("E") || upperCaseLetter.contains("H") || upperCaseLetter.contains("K") || upperCaseLetter.contains("N")
                || upperCaseLetter.contains("Q") || upperCaseLetter.contains("T") || upperCaseLetter.contains("W") || upperCaseLetter.contains("Z")) {

            colorHex = "#AA00A130";
        } else {
            colorHex = "#AAA1A1A1";
        }
        return colorHex;
    }
}
