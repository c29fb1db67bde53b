package com.ellenia.direto.model.entity;

/**
 * A store's text for a key: a row of table text (see AppDatabase_Impl).
 */
public final class Text {
    public Long uid;
    public Long storesId;
    public String key;
    public String value;

    public Text(Long uid, Long storesId, String key, String value) {
        this.uid = uid;
        this.storesId = storesId;
        this.key = key;
        this.value = value;
    }
}
