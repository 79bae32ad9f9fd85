/*
 * Parses the multiplicity text into a list of ranges once, in the constructor, and answers every
 * later query from that list.
 */
package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A multiplicity such as "1", "0..*" or "1,3..4"; "" has no ranges. */
public class UMultiplicity implements Serializable {
    private final List ranges = new ArrayList();

    public UMultiplicity(String text) {
        // Splits on commas and skips blank parts, so "1,,2" gives two ranges and "" or " " give
        // none.
        for (String part : text.split(",")) {
            if (part.isBlank()) {
                continue;
            }
            int dots = part.indexOf("..");
            // A part without ".." is one bound used for both ends: "3" gives 3..3, and "0..*"
            // gives 0 and UNLIMITED.
            int lower = UMultiplicityRange.bound(dots < 0 ? part : part.substring(0, dots));
            int upper = dots < 0 ? lower : UMultiplicityRange.bound(part.substring(dots + 2));
            ranges.add(new UMultiplicityRange(lower, upper));
        }
    }

    public List getMultiplicityRanges() {
        return ranges;
    }

    public UMultiplicityRange getMultiplicityRange(int index) {
        return (UMultiplicityRange) ranges.get(index);
    }

    /** True when some range allows more than one. */
    public boolean isMany() {
        for (Object r : ranges) {
            int upper = ((UMultiplicityRange) r).getUpper();
            // UNLIMITED is -1, so it has to be tested apart from upper > 1; an UNDEFINED upper
            // bound doesn't count as many.
            if (upper == UMultiplicityRange.UNLIMITED || upper > 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Object r : ranges) {
            // Rebuilds the text from the ranges, so " 1 , 3..3" prints as "1,3".
            sb.append(sb.length() == 0 ? "" : ",").append(r);
        }
        return sb.toString();
    }
}
