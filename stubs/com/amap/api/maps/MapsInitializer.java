// Stand-in for the AMap SDK's start-up settings (a map renderer and its maker's web services, which
// cannot run here): it keeps the API key the app hands in; nothing here asks the maker's servers.
package com.amap.api.maps;

public class MapsInitializer {

    private static String apiKey;

    public static void setApiKey(String key) {
        apiKey = key;
    }
}
