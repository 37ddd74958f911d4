package cyrenor.module.M0038_CarNetMap.entity;

import java.io.Serializable;

/**
 * A place: its name (addr), its district (loc) and its longitude and latitude, as text. Passed
 * between the screens as an intent extra.
 */
public class SearchItem implements Serializable {
    public String addr;
    public String loc;
    public String lng;
    public String lat;

    public SearchItem(String addr, String loc, String lng, String lat) {
        this.addr = addr;
        this.loc = loc;
        this.lng = lng;
        this.lat = lat;
    }
}
