/*
 * Selects a tab by its index and shows or hides the navigation.
 */
package com.ellenia.direto.interfaces;

public interface BottomNavigationInterface {
    void selectTab(int idx);

    void setNavigationVisible(boolean enabled);
}
