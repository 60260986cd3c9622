/*
 * Describes a Bluetooth device by name, MAC and an optional password. Two instances are equal when
 * their name and MAC match, whatever their passwords, so hash-based collections treat them as the
 * same entry.
 */
package com.ixrolix.minan.model.res;

import java.util.Objects;

public class ResBlueTooth {

    private String blueName;

    private String blueMac;

    /**
     * Stays null when the two-argument constructor is used, and is left out of equals and
     * hashCode.
     */
    private String bluePassword;


    public ResBlueTooth(String blueName, String blueMac) {
        this.blueName = blueName;
        this.blueMac = blueMac;
    }

    public ResBlueTooth(String blueName, String blueMac, String bluePassword) {
        this.blueName = blueName;
        this.blueMac = blueMac;
        this.bluePassword = bluePassword;
    }

    public String getBlueName() {
        return blueName;
    }

    public void setBlueName(String blueName) {
        this.blueName = blueName;
    }

    public String getBlueMac() {
        return blueMac;
    }

    public void setBlueMac(String blueMac) {
        this.blueMac = blueMac;
    }

    public String getBluePassword() {
        return bluePassword;
    }

    public void setBluePassword(String bluePassword) {
        this.bluePassword = bluePassword;
    }

    @Override
    public String toString() {
        return "ResBlueTooth{" +
                "blueName='" + blueName + '\'' +
                ", blueMac='" + blueMac + '\'' +
                ", bluePassword='" + bluePassword + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass instead of instanceof, so an instance of a subclass never equals a plain
        // ResBlueTooth.
        if (o == null || getClass() != o.getClass()) return false;
        ResBlueTooth that = (ResBlueTooth) o;
        // Objects.equals treats two nulls as equal, so two devices with null names and the same
        // MAC match.
        return Objects.equals(blueName, that.blueName) &&
                Objects.equals(blueMac, that.blueMac);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects get equal hashes. Keep
        // the name and MAC unchanged while an instance is stored as a hash key.
        return Objects.hash(blueName, blueMac);
    }
}
