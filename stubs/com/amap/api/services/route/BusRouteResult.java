// Stand-in for the AMap SDK's bus route result (its maker's web services, which cannot be
// reached here): a type only, as no such search is made.
package com.amap.api.services.route;

public class BusRouteResult {
}
