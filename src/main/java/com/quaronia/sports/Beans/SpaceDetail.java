/*
 * Extends SpaceList.Space, so it carries vid, name, pic, address, price, tel, is_collect, lat and
 * lng. It adds eight strings: material, market_price, star, service, park, seat, square and
 * content.
 */
package com.quaronia.sports.Beans;

public class SpaceDetail extends SpaceList.Space {
    private String material;
    /**
     * market_price sits beside the inherited price; both are Strings, and nothing here compares or
     * parses them.
     */
    private String market_price;
    /**
     * star is a String here while VenueBean keeps star as an int, so moving values between them
     * needs conversion.
     */
    private String star;
    private String service;
    private String park;
    private String seat;
    private String square;
    private String content;

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getPark() {
        return park;
    }

    public void setPark(String park) {
        this.park = park;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getSquare() {
        return square;
    }

    public void setSquare(String square) {
        this.square = square;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
