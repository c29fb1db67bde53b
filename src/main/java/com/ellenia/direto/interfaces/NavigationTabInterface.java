/*
 * A single callback that a tab receives when it is selected.
 */
package com.ellenia.direto.interfaces;

public interface NavigationTabInterface {
    void onTabSelected();
}
