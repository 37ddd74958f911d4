// Stand-in for the AMap SDK's input tips query (its maker's web services, which cannot be reached
// here).
package com.amap.api.services.help;

public class InputtipsQuery {

    final String keyword;
    final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }
}
