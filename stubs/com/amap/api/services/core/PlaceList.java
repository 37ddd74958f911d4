// Part of the stand-in for the AMap SDK's web services (its maker's servers, which cannot be
// reached here): the small place list (places.txt beside this class) that geocoding and input tips
// look up, and the great-circle distance they and route search measure with.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaceList {

    private static final double EARTH_RADIUS = 6371000;
    private static List<Place> places;

    /** The places of places.txt, one a line: name|province|city|district|street|latitude|longitude. */
    public static synchronized List<Place> places() {
        if (places == null) {
            List<Place> list = new ArrayList<Place>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(PlaceList.class.getResourceAsStream("places.txt"), "UTF-8"))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        String[] f = line.split("\\|");
                        list.add(new Place(f[0], f[1], f[2], f[3], f[4], new LatLonPoint(Double.parseDouble(f[5]), Double.parseDouble(f[6]))));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("place list unreadable", e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public static class Place {

        public final String name;
        public final String province;
        public final String city;
        /** Province, city (unless it is the province) and district, e.g. 重庆市江北区. */
        public final String district;
        /** The district followed by the street. */
        public final String address;
        public final LatLonPoint point;

        Place(String name, String province, String city, String district, String street, LatLonPoint point) {
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = province + (city.equals(province) ? "" : city) + district;
            this.address = this.district + street;
            this.point = point;
        }
    }
}
