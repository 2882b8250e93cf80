/*
 * A pair of label and content strings.
 */
package com.ellalin.ect.data;

/**
 * 两栏信息
 */
public class InfoItem {
    public String label;
    public String content;

    public InfoItem(String label, String content) {
        this.label = label;
        // Concatenation turns null content into "null".
        this.content = content + "";
    }
}
