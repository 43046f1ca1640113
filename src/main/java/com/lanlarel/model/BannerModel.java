package com.lanlarel.model;

/**
 * A banner of the home screen's first slider: the address of its picture.
 */
public class BannerModel {
    private String bannerurl;

    public String getBannerurl() {
        return bannerurl;
    }
}
