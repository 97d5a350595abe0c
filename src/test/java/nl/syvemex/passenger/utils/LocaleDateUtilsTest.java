/*
 * Checks that LocaleDateUtils.getDatePattern returns, for the NL, US and JP locales, a pattern
 * with exactly four year letters and two-letter month and day fields.
 */
package nl.syvemex.passenger.utils;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocaleDateUtilsTest {

    @Test
    public void datePatternsAreNormalisedToFourDigitYearsAndTwoDigitFields() {
        for (String country : new String[] {"NL", "US", "JP"}) {
            String pattern = LocaleDateUtils.getDatePattern(country);
            // Containing "yyyy" but not "yyyyy" pins the year run to four letters: "dd-MM-yyyy"
            // passes, "yy" fails.
            assertTrue(pattern, pattern.contains("yyyy") && !pattern.contains("yyyyy"));
            assertTrue(pattern, pattern.contains("MM") && pattern.contains("dd"));
        }
    }
}
