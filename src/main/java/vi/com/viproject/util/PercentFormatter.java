/*
 * Formats value as a percentage of total with two decimals; for example, 1 of 3 gives "33.33%".
 */
package vi.com.viproject.util;

import java.text.DecimalFormat;

import org.jetbrains.annotations.NotNull;

public final class PercentFormatter {
    @NotNull
    public static final PercentFormatter instance = new PercentFormatter();

    private PercentFormatter() {}

    @NotNull
    public final String formatPercent(float value, float total) {
        if (value == 0f) {
            // A zero value returns early with one decimal and skips the division.
            return "0.0%";
        }
        double result = value * 1.0 / total * 100;
        @NotNull DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(result) + "%";
    }
}
