/*
 * Formats values for display. Money and percentages use NumberFormat in the default locale, with
 * the currency code taken from the app's currency string resource. Document numbers are stripped
 * to digits and have separators inserted group by group: up to 11 digits as 000.000.000-00, longer
 * ones as 00.000.000/0000-00. firstNonEmpty picks the first usable string.
 */
package com.ellenia.direto.utils;

import android.content.Context;

import com.ellenia.bettiesburguer.R;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class TextHelper {
    public static String formatCurrency(Context context, Double value) {
        NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(Locale.getDefault());
        // Currency.getInstance throws IllegalArgumentException unless the resource holds a valid
        // ISO 4217 code.
        currencyInstance.setCurrency(Currency.getInstance(context.getString(R.string.currency)));
        // Always exactly two decimals: 12.5 formats with digits 12.50, using the locale's own
        // symbol and separators.
        currencyInstance.setMaximumFractionDigits(2);
        currencyInstance.setMinimumFractionDigits(2);
        // NumberFormat.format(Object) throws IllegalArgumentException when value is null.
        return currencyInstance.format(value);
    }

    public static String formatPercent(Context context, Double value) {
        NumberFormat percentInstance = NumberFormat.getPercentInstance(Locale.getDefault());
        percentInstance.setCurrency(Currency.getInstance(context.getString(R.string.currency)));
        percentInstance.setMaximumFractionDigits(2);
        // Between zero and two decimals, after the percent format multiplies by 100: 0.125 gives
        // 12.5% and 0.1 gives 10% in an English locale.
        percentInstance.setMinimumFractionDigits(0);
        return percentInstance.format(value);
    }

    /**
     * Null and empty entries are skipped; if every entry is skipped, or none is passed, the empty
     * string is returned, never null.
     */
    public static String firstNonEmpty(String... inputs) {
        for (String input : inputs) {
            if (input != null && !input.isEmpty()) {
                return input;
            }
        }
        return "";
    }

    public static String formatDocument(String document) {
        // document must not be null. Only digits are kept, so punctuation in the input does not
        // matter, and 11 digits or fewer go to formatCpf.
        String rawNumber = document.replaceAll("[^0-9]", "");
        if (rawNumber.length() <= 11) {
            return formatCpf(rawNumber);
        }
        String rawCnpj = rawNumber.replaceAll("[^0-9]", "");
        // Groups are cut at 2, 5, 8, 12 and 14 digits, and any digits past 14 are dropped; a group
        // is empty when the input is too short to reach it. For example, 11222333000181 gives
        // 11.222.333/0001-81, and 13 digits (1122233300018) give 11.222.333/0001-8.
        String p1 = rawCnpj.substring(0, Math.min(2, rawCnpj.length()));
        String p2 = rawCnpj.length() > 2 ? rawCnpj.substring(2, Math.min(5, rawCnpj.length())) : "";
        String p3 = rawCnpj.length() > 5 ? rawCnpj.substring(5, Math.min(8, rawCnpj.length())) : "";
        String p4 = rawCnpj.length() > 8 ? rawCnpj.substring(8, Math.min(12, rawCnpj.length())) : "";
        String p5 = rawCnpj.length() > 12 ? rawCnpj.substring(12, Math.min(14, rawCnpj.length())) : "";

        // A separator goes in only before a non-empty group, so partial input gives a partial mask
        // with no trailing separator.
        String output = "";
        output += p1;
        if (!p2.isEmpty()) {
            output += ".";
            output += p2;
        }
        if (!p3.isEmpty()) {
            output += ".";
            output += p3;
        }
        if (!p4.isEmpty()) {
            output += "/";
            output += p4;
        }
        if (!p5.isEmpty()) {
            output += "-";
            output += p5;
        }
        return output;
    }

    public static String formatCpf(String cpf) {
        String rawNumber = cpf.replaceAll("[^0-9]", "");
        // Groups of 3, 3, 3 and 2 digits: 12345678901 gives 123.456.789-01, and digits past 11 are
        // dropped.
        String p1 = rawNumber.substring(0, Math.min(3, rawNumber.length()));
        // The guard lets length 3 through, where substring(3, 3) yields an empty group, so 123
        // stays 123 with no dot; empty input gives the empty string.
        String p2 = rawNumber.length() > 2 ? rawNumber.substring(3, Math.min(6, rawNumber.length())) : "";
        String p3 = rawNumber.length() > 5 ? rawNumber.substring(6, Math.min(9, rawNumber.length())) : "";
        String p4 = rawNumber.length() > 8 ? rawNumber.substring(9, Math.min(11, rawNumber.length())) : "";

        String output = "";
        output += p1;
        if (!p2.isEmpty()) {
            output += ".";
            output += p2;
        }
        if (!p3.isEmpty()) {
            output += ".";
            output += p3;
        }
        if (!p4.isEmpty()) {
            output += "-";
            output += p4;
        }
        return output;
    }
}
