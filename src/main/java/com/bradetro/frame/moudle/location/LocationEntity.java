package com.bradetro.frame.moudle.location;

/**
 * A stored place: the address parts LocationUtils keeps (under the same names as its JSON) and the
 * coordinates as text.
 */
public class LocationEntity {

    private String country;
    private String country_code;
    private String admin;
    private String sub_admin;
    private String locality;
    private String sub_locality;
    private String thoroughfare;
    private String sub_thoroughfare;
    private String latitude;
    private String longitude;

    public LocationEntity() {
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getSub_admin() {
        return sub_admin;
    }

    public void setSub_admin(String sub_admin) {
        this.sub_admin = sub_admin;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getSub_locality() {
        return sub_locality;
    }

    public void setSub_locality(String sub_locality) {
        this.sub_locality = sub_locality;
    }

    public String getThoroughfare() {
        return thoroughfare;
    }

    public void setThoroughfare(String thoroughfare) {
        this.thoroughfare = thoroughfare;
    }

    public String getSub_thoroughfare() {
        return sub_thoroughfare;
    }

    public void setSub_thoroughfare(String sub_thoroughfare) {
        this.sub_thoroughfare = sub_thoroughfare;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
