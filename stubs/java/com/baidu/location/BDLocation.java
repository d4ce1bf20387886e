// Stand-in for Baidu location's result (com.baidu.location; no registry serves Baidu's location
// SDK): the address parts a LocationClient reports. See LocationClient.
package com.baidu.location;

public class BDLocation {

    private final String province, city, district;

    BDLocation(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
