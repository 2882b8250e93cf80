// Stand-in for AMap search (not served here): a keyword to complete.
package com.amap.api.services.help;

public class InputtipsQuery {
    public InputtipsQuery(String keyword, String city) {
    }
}
