/*
 * Holds one list entry: its display text, a drawable resource id, and a link string.
 */
package com.prinovan.meditations;

public class DataModel {
    public String text;
    public int drawable;
    public String link;

    public DataModel(String text, int drawable, String link) {
        this.text = text;
        this.drawable = drawable;

        this.link = link;
    }
}
