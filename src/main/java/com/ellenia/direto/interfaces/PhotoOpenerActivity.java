/*
 * Reports, as a boolean, whether a photo can be opened.
 */
package com.ellenia.direto.interfaces;

public interface PhotoOpenerActivity {
    boolean canOpenPhoto();
}
