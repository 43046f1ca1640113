package com.lanlarel.model;

/**
 * A banner of the home screen's second slider: the address of its picture.
 */
public class Banner2Model {
    private String bannerurl;

    public String getBannerurl() {
        return bannerurl;
    }
}
