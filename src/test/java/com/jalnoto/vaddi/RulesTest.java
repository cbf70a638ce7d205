/*
 * Checks the amount-in-words rules: NumberToWords.toWords under English and Telugu resources, and
 * NotaryActivity.numberToWords for the promissory note. words builds a context for the requested
 * language and passes its Resources, so the same call runs under either language. spaced collapses
 * whitespace, so only the words themselves are compared.
 */
package com.jalnoto.vaddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import app.datecalc.NumberToWords;

/** The amount-in-words rules: NumberToWords (calculator, both languages) and the promissory note's Telugu words. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static String words(String number, String language) {
        Context app = RuntimeEnvironment.getApplication();
        // The app configuration is copied so the locale change stays with this call's context
        // only.
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.setLocale(new Locale(language));
        return spaced(NumberToWords.toWords(number, app.createConfigurationContext(config).getResources()));
    }

    private static String spaced(String words) {
        return words.replaceAll("\\s+", " ").trim();
    }

    @Test
    public void numberToWordsInIndianPlacesAndPaise() {
        // Indian grouping uses lakh and crore, and an amount without a fraction gets no Rupees
        // suffix.
        assertEquals("Thirteen Thousand Sixty Six", words("13066", "en"));
        assertEquals("Three Thousand Sixty Six Rupees, Paise Sixty Seven", words("3066.67", "en"));
        assertEquals("Twelve Lakh Thirty Four Thousand Five Hundred Seven", words("1234507", "en"));
        assertEquals("One Crore", words("10000000", "en"));
        assertEquals("Ninety Nine Crore Ninety Nine Lakh Ninety Nine Thousand Nine Hundred Ninety Nine",
                words("999999999", "en"));
        // Paise are read as a two-digit number, so .05 is Five, not Fifty.
        assertEquals("Ten Rupees, Paise Fifteen", words("10.15", "en"));
        assertEquals("Twenty Rupees, Paise Five", words("20.05", "en"));
        assertEquals("పదమూడు వేల అరవై ఆరు", words("13066", "te"));
        assertEquals("మూడు వేల అరవై ఆరు రూపాయలు, పైసలు అరవై ఏడు", words("3066.67", "te"));
        // 25000011 is two crore, fifty lakh, eleven: the zero thousands and hundreds are skipped.
        assertEquals("రెండు కోట్ల యాభై లక్షల పదకొండు", words("25000011", "te"));
        // The names are read again on every call, so English follows Telugu.
        assertEquals("Two Crore Fifty Lakh Eleven", words("25000011", "en"));
    }

    @Test
    public void numberToWordsOverTenDigitsOnTheFirstCall() {
        // as at start: no names read yet
        NumberToWords.numberNames.clear();
        // All four name arrays share one array of eleven nulls, so any name not read yet would
        // show up as null in the output.
        NumberToWords.onesNames = NumberToWords.teensNames = NumberToWords.tensNames = NumberToWords.thousandsNames = new String[11];
        String whole = words("12345678901", "en");
        // Eleven digits go past crore to a billion place.
        assertTrue(whole, whole.startsWith("Twelve Billion") && !whole.contains("null"));
        // with a fraction part the whole amount is still spelled
        assertEquals(whole, words("12345678901.50", "en"));
    }

    @Test
    public void notaryNumberToWords() {
        // Unlike NumberToWords, the note's words name the digit before each place even when it is
        // one (100, 1005, 100000), and they keep one form for each place word.
        String[][] cases = {
                {"5", "ఐదు"}, {"13", "పదమూడు"}, {"40", "నలభై"}, {"99", "తొంభై తొమ్మిది"},
                {"100", "ఒకటి వంద"}, {"1005", "ఒకటి వెయ్యి ఐదు"},
                {"12345", "పన్నెండు వెయ్యి మూడు వంద నలభై ఐదు"}, {"100000", "ఒకటి లక్ష"},
                {"250000", "రెండు లక్ష యాభై వెయ్యి"},
                {"123456789", "పన్నెండు కోటి ముప్పై నాలుగు లక్ష యాభై ఆరు వెయ్యి ఏడు వంద ఎనభై తొమ్మిది"}};
        for (String[] c : cases) {
            // The input is the assertion message, so a failure names the number.
            assertEquals(c[0], c[1], spaced(NotaryActivity.numberToWords(c[0])));
        }
    }
}
