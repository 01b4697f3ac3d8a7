/*
 * Serializable record for one driver's map position: latitude, longitude, a float direction, an
 * int status and an int driver type. Each field has a plain getter and setter with no checks. The
 * meanings of Status and DriverType are set by whatever code reads them, not here.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

public class Drivers implements Serializable {

    private static final long serialVersionUID = 4848258048001437170L;

    private double Latidude;
    private double Longitude;
    private float Direction;
    private int Status;
    private int DriverType;

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getLatidude() {
        return Latidude;

    }

    public void setLatidude(double latidude) {
        Latidude = latidude;
    }

    public float getDirection() {
        return Direction;
    }

    public void setDirection(float direction) {
        Direction = direction;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getDriverType() {
        return DriverType;
    }

    public void setDriverType(int driverType) {
        DriverType = driverType;
    }

}
