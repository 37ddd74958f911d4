// Stand-in for the AMap SDK's geocoding result (its maker's web services, which cannot be reached
// here): a type only, as only reverse geocoding is asked for.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
