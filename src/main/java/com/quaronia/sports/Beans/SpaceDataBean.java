/*
 * Holds a name, an address and coordinates, all as strings. lat and lng must be parsed before
 * numeric use, unlike the double lat and lng in SpaceOrderDtBean and VenueBean. PeiLianBook stores
 * one of these as its venue.
 */
package com.quaronia.sports.Beans;

public class SpaceDataBean {
    private String name;
    private String address;
    private String lat;
    private String lng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
