// Stand-in for StringUtils of the anet networking library that ships inside Umeng's push SDK, which
// no registry serves: the one string test the app borrows from it.
package anet.channel.util;

public class StringUtils {

    /** true when the text has a character other than white space. */
    public static boolean isNotBlank(String text) {
        return text != null && text.trim().length() > 0;
    }
}
