/*
 * Writes Text rows and observes a single one by store id and key as LiveData.
 */
package com.ellenia.direto.model.dao;

import androidx.lifecycle.LiveData;

import com.ellenia.direto.model.entity.Text;

public interface TextDao {

    void insertTexts(Text... texts);

    LiveData<Text> findText(long storesId, String textKey);
}
