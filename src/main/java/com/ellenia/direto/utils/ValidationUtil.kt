package com.ellenia.direto.utils

/**
 * Form checks.
 */
object ValidationUtil {

    /**
     * A house number: digits with an optional letter ("10", "10A", "10 b"), or "s/n" / "sn" for
     * none.
     */
    @JvmStatic
    fun isValidNumber(number: String?): Boolean {
        val value = number?.trim() ?: return false
        return value.matches(Regex("\\d+ ?[A-Za-z]?")) || value.equals("s/n", true) || value.equals("sn", true)
    }
}
