/*
 * Pairs the route in use before a change with the one in use after it; toString calls toString on
 * both, so neither may be null when printed.
 */
package com.talrirex.minenavi.navi;

class RouteWandererRouteChangeParam
{
    public RouteBase formerRoute;
    public RouteBase currentRoute;

    private RouteWandererRouteChangeParam(final RouteBase formerRoute, final RouteBase currentRoute) {
        this.formerRoute = formerRoute;
        this.currentRoute = currentRoute;
    }

    public String toString() {
        return "RouteWandererRouteChangeParam{formerRoute=" + this.formerRoute.toString() + ", currentRoute=" + this.currentRoute.toString() + "}";
    }
}
