/*
 * Turns a decimal number given as a string into words assembled from localized string resources.
 * toWords splits the integer part from the right into a two-digit group, then a one-digit group,
 * then two-digit groups, names each with a scale word from hundredsNames, and appends words for
 * the first two fraction digits. Integer parts longer than ten digits go instead to convertChunks,
 * which works in groups of three digits with the scale words in thousandsNames. Every table is
 * static and shared, filled by loadNames, so each call works with the resources of the most recent
 * load.
 */
package app.datecalc;

import android.content.res.Resources;

import com.jalnoto.vaddi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NumberToWords {


    /**
     * Every table is replaced wholesale by loadNames; until then its entries are null.
     */
    public static String[] hundredsNames = new String[10];
    public static String[] onesNames = new String[11];
    public static String[] teensNames = new String[11];
    public static String[] tensNames = new String[11];
    public static String[] thousandsNames = new String[10];
    public static HashMap<Integer, String> numberNames = new HashMap<Integer, String>();

    /**
     * Splits the number into groups of three digits from the right, names each nonzero group and
     * places it, with thousandsNames[chunk], in front of the words built so far. For 1002003:
     * chunk 0 gives the name of 3, chunk 1 the name of 2 with the n1k word, chunk 2 the name of 1
     * with the n1mln word. Zero runs the loop once and returns "".
     */
    public static String convertChunks(long number) {
        String words = "";
        int chunk = 0;
        do {
            final long numberToProcess = number % 1000;
            if (numberToProcess != 0) {
                int tensUnits = (int) (numberToProcess % 100);
                String tensUnitsStr;
                // Below 10 uses onesNames, 10 to 19 uses teensNames at the last digit, and 20 or
                // more joins a tens name and a ones name with no space, e.g. 45 gives tensNames[4]
                // + onesNames[5].
                if (tensUnits < 10) {

                    tensUnitsStr = "" + onesNames[tensUnits];
                } else if (tensUnits < 20) {
                    tensUnitsStr = "" + teensNames[tensUnits % 10];
                } else {
                    tensUnitsStr = tensNames[tensUnits / 10] + onesNames[tensUnits % 10];
                }
                String hundreds = "";
                if (((int) (numberToProcess / 100)) > 0) {
                    int t1 = (int) (numberToProcess / 100);
                    // tensNames[10] holds the n100 word, so a hundreds digit of 3 becomes the name
                    // of 3 joined directly to it.
                    String sd = onesNames[t1] + tensNames[10];
                    hundreds = sd + tensUnitsStr;
                } else {
                    hundreds = tensUnitsStr;
                }
                String append = hundreds + " ";
                // Separators are added on both sides of each group, so the result keeps leading,
                // trailing and doubled spaces.
                words = append + thousandsNames[chunk] + " " + words + " ";
            }
            chunk++;
            number /= 1000;
        } while (number > 0);

        return words;

    }

    public static String toWords(String rawinput, Resources res) {
        String result="";
        System.out.println(" num "+rawinput);
        // Inputs over 19 characters return "" before any parsing; text BigDecimal cannot parse
        // throws NumberFormatException.
        if(rawinput.length() > 19)return "";
        // Read on every call, so the first call after start has them and they follow the locale.
        if(res != null) {
            loadNames(res);
        }
        BigDecimal myNum=new BigDecimal(rawinput);
        // longValue() drops the fraction, truncating toward zero.
        long leftDecimal = myNum.longValue();
        // The fraction is cut, not rounded, to two digits: "12.345" leaves 0.345, moved right to
        // 34.5, read as 34.
        int rightDecimal = myNum.remainder(BigDecimal.ONE).movePointRight(2).intValue();


        int numDigits = String.valueOf(leftDecimal).length();

        // An integer part over 10 digits goes to convertChunks, without the fraction part. If it is
        // too big for Long.parseLong, convertChunks(0) is returned instead.
        if(numDigits > 10)
        {
            try{
                return convertChunks(Long.parseLong(myNum.toBigInteger().toString()));
            }catch (NumberFormatException e){
                return convertChunks(0);
            }
        }

        int digitGroup = 0;
        List<String> groups = new ArrayList<>();
        if(hundredsNames.length >= 2)
        {
            loadNames(res);
        }
        // Group sizes run 2, 1, 2, 2, and so on: digits is 10 only when digitGroup is exactly 2.
        // For 12345: 45 (groups is empty, so hundredsNames[0] ""), then 3 with hundredsNames[1],
        // then 12 with hundredsNames[2].
        while (digitGroup < numDigits) {
            int digits = (digitGroup == 2) ? 10 : 100;
            long num2 = leftDecimal % digits;
            leftDecimal = leftDecimal / digits;
            digitGroup += (digits == 10) ? 1 : 2;
            String s=" ";
            if (num2 > 0) {
                int groupsLength = groups.size();
                // The plural suffix goes only on a group above 9 that is not the lowest group.
                if (groupsLength > 0 && num2 > 9) {
                    s = res.getString(R.string.plural_s_la);
                } else {
                    s = "";
                }
                // Each group's scale word is picked by its index, empty groups included, so the
                // word always matches the group's place.
                String currSuffix = hundredsNames[groupsLength];

                String tempStr;
                // Below 21 is a direct lookup; otherwise tens name plus ones name, and a ones
                // digit of 0 adds numberNames.get(0), which is "", e.g. 40.
                if (num2 < 21L) {
                    tempStr = numberNames.get((int)num2) + " "+ currSuffix + s;
                } else {
                    String tempAppend = numberNames.get((int)Math.floor(num2 / 10) * 10) + " ";
                    tempStr = tempAppend + numberNames.get((int)(num2 % 10) )+" " + currSuffix + s;
                }

                groups.add(tempStr);
            } else {
                // A zero group still takes a slot so later scale words keep their index; its ""
                // leaves extra spaces inside the joined string, which trim() only removes at the
                // ends.
                groups.add("");
            }
        }
        // Groups were collected lowest first, so reversing puts the largest scale first.
        Collections.reverse(groups);
        result = String.join(" ",groups).trim();
        if (rightDecimal > 0) {
            String n1paisa = res.getString(R.string.n1paisa);
            int units = (rightDecimal % 10);
            int tens = (rightDecimal - units);
            // Fraction words follow the n1paisa word with no space added; 45 is split into tens 40
            // and units 5 and written as their two names.
            result += n1paisa +  (rightDecimal < 21 ? numberNames.get(rightDecimal) : numberNames.get(tens) + " "  +  numberNames.get(units));
        }
        return result;
    }

    /**
     * Fills every table from the given resources; numberNames keys 0 to 20 and the tens 30 to 90,
     * with 0 mapped to "" so zero digits add no word. teensNames starts at n10, so it is indexed
     * by the last digit of 10 to 19.
     */
    public static void loadNames(Resources res)
    {
        numberNames.put(0, "");
        numberNames.put(1,   res.getString(R.string.n1));
        numberNames.put(2,  res.getString(R.string.n2));
        numberNames.put(3,  res.getString(R.string.n3));
        numberNames.put(4,  res.getString(R.string.n4));
        numberNames.put(5,  res.getString(R.string.n5));
        numberNames.put(6,  res.getString(R.string.n6));
        numberNames.put(7,  res.getString(R.string.n7));
        numberNames.put(8,  res.getString(R.string.n8));
        numberNames.put(9,  res.getString(R.string.n9));
        numberNames.put(10, res.getString(R.string.n10));
        numberNames.put(11, res.getString(R.string.n11));
        numberNames.put(12, res.getString(R.string.n12));
        numberNames.put(13, res.getString(R.string.n13));
        numberNames.put(14, res.getString(R.string.n14));
        numberNames.put(15, res.getString(R.string.n15));
        numberNames.put(16, res.getString(R.string.n16));
        numberNames.put(17, res.getString(R.string.n17));
        numberNames.put(18, res.getString(R.string.n18));
        numberNames.put(19, res.getString(R.string.n19));
        numberNames.put(20, res.getString(R.string.n20));
        numberNames.put(30, res.getString(R.string.n30));
        numberNames.put(40, res.getString(R.string.n40));
        numberNames.put(50, res.getString(R.string.n50));
        numberNames.put(60, res.getString(R.string.n60));
        numberNames.put(70, res.getString(R.string.n70));
        numberNames.put(80, res.getString(R.string.n80));
        numberNames.put(90, res.getString(R.string.n90));

        hundredsNames = new String[]{
                "", res.getString(R.string.n100), res.getString(R.string.n1k), res.getString(R.string.n1l),res.getString(R.string.n1cr),
                res.getString(R.string.n1bln), res.getString(R.string.n1trn), res.getString(R.string.n1qdrn), res.getString(R.string.n1qntln),res.getString(R.string.n1stln)
        };

        onesNames = new String[]{
                "", res.getString(R.string.n1), res.getString(R.string.n2), res.getString(R.string.n3), res.getString(R.string.n4), res.getString(R.string.n5), res.getString(R.string.n6), res.getString(R.string.n7), res.getString(R.string.n8), res.getString(R.string.n9)
        };
        teensNames = new String[]{
                res.getString(R.string.n10), res.getString(R.string.n11), res.getString(R.string.n12), res.getString(R.string.n13), res.getString(R.string.n14), res.getString(R.string.n15), res.getString(R.string.n16), res.getString(R.string.n17), res.getString(R.string.n18), res.getString(R.string.n19)
        };
        tensNames = new String[]{

                "", "", res.getString(R.string.n20),  res.getString(R.string.n30), res.getString(R.string.n40), res.getString(R.string.n50), res.getString(R.string.n60), res.getString(R.string.n70), res.getString(R.string.n80),  res.getString(R.string.n90), res.getString(R.string.n100)
        };
        thousandsNames = new String[]{
                " ", res.getString(R.string.n1k), res.getString(R.string.n1mln), res.getString(R.string.n1bln), res.getString(R.string.n1trn), res.getString(R.string.n1qdrn), res.getString(R.string.n1qntln), res.getString(R.string.n1stln)
        };
    }
}
