/*
 * Static helpers for a loan form. One turns two dd/MM/yyyy button texts into a localized span of
 * years, months and days. Others check principal and rate strings and shorten text. The validators
 * return an empty string when the input passes and a localized error message otherwise.
 */
package app.datecalc;

import android.content.res.Resources;
import android.widget.Button;

import com.jalnoto.vaddi.R;

import org.joda.time.Period;
import org.joda.time.PeriodType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoanFormUtils {

    public static String calculateDuration(Button start,Button end, Resources resources) {
        String starStr = start.getText().toString();
        String endStr = end.getText().toString();

        // SimpleDateFormat is lenient by default, so an out-of-range date such as 31/02/2021 rolls
        // forward instead of failing to parse.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            //Dates to compare
            System.out.println("end  date -" +endStr+"start date - "+starStr);
            Date startDate = sdf.parse(starStr);
            Date endDate = sdf.parse(endStr);
            long ss = startDate.getTime();
            long ee = endDate.getTime();


            // A start date after the end date yields an empty string. Equal dates give 0 years, 0
            // months and 0 days.
            if ( ss <= ee) {
                System.out.println("ss: " + ss + " ee: " + ee);
                // With a year-month-day type the span fills whole years, then months, then the
                // leftover days. For example, 01/01/2020 to 15/03/2021 gives 1 year, 2 months and
                // 14 days.
                Period diff = new Period(ss,ee, PeriodType.yearMonthDay());
                int year = diff.getYears();
                Float months = (float) diff.getMonths();
                System.out.println(months + " diff" + year);
                int days = diff.getDays();
                return year + resources.getString(R.string.Years)+", " + months.intValue() + " "+ resources.getString(R.string.Monthsj)+" , "+ days + resources.getString(R.string.Daysj);
            }
            return "";
        }catch (ParseException e){
            System.out.println("error :"+ e);
            return "incorrect dates";

        }
    }


    public static String validatePrinciple(String principleStr, Resources resources) {
        if(principleStr == null) {
            return resources.getString(R.string.principle_empty_err);
        }

        if (principleStr.equalsIgnoreCase("")) {
            return resources.getString(R.string.principle_empty_err);
        }

        // From here on the string holds only digits.
        if (!principleStr.matches("\\d+")) {
            return resources.getString(R.string.principle_num_error);
        }

        // Rejects any digit string with no nonzero digit, such as "0" or "000".
        if (principleStr.equals("0") || !principleStr.matches("^\\d*[1-9]\\d*$")) {
            return resources.getString(R.string.principle_zero_error);
        }

        // Only one- or two-digit strings reach parseInt, so long inputs never overflow it. "99" is
        // rejected, while "100" passes on length alone.
        if (principleStr.length() < 3 && Integer.parseInt(principleStr) < 100) {
            return resources.getString(R.string.principle_h100_error);
        }

        return "";
    }

    /**
     * Only null and empty input are rejected; any other text, even non-numeric, passes.
     */
    public static String validateRate( String rate, Resources resources) {
        if(rate == null) {
            return resources.getString(R.string.rate_emptry_err);
        }

        if( rate.equalsIgnoreCase("") ) {
            return resources.getString(R.string.rate_emptry_err);
        }

        return "";
    }

    public static String ellipsize(String input, int maxLength) {
        String ellip = "...";
        if (input == null || input.length() <= maxLength) {
            return input;
        }
        // For example, ellipsize("abcdef", 3) gives "abc...", so the result is maxLength plus
        // three characters. A negative maxLength makes substring throw.
        return input.substring(0, maxLength) + ellip;
    }

}
