// Stand-in for the network management host's module interface.
package cmf.psm.v1.moduleif.dto;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The value of a MIB variable at one instance, as text; empty where the agent has none.
 */
public class MibVariable {
    private final String instance;
    private final String value;

    public MibVariable(String instance, String value) {
        this.instance = instance;
        this.value = value;
    }

    public String getInstance() {
        return instance;
    }

    public String getValue() {
        return value;
    }

    /**
     * The value as a number, 0 where it is empty or no number.
     */
    public int getIntValue() {
        return toInt(value);
    }

    static int toInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The first part of text that matches regex, "" where none does.
     */
    public static String getPatternMatch(String regex, String text) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group() : "";
    }
}
