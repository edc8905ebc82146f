// Stand-in for Uber's Android ride SDK: the pickup and drop-off of a ride.
package com.uber.sdk.android.rides;

public class RideParameters {
    private Double pickupLatitude, pickupLongitude, dropoffLatitude, dropoffLongitude;
    private String pickupNickname, pickupAddress, dropoffNickname, dropoffAddress;

    private RideParameters() {
    }

    public Double getPickupLatitude() {
        return pickupLatitude;
    }

    public Double getPickupLongitude() {
        return pickupLongitude;
    }

    public String getPickupNickname() {
        return pickupNickname;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public Double getDropoffLatitude() {
        return dropoffLatitude;
    }

    public Double getDropoffLongitude() {
        return dropoffLongitude;
    }

    public String getDropoffNickname() {
        return dropoffNickname;
    }

    public String getDropoffAddress() {
        return dropoffAddress;
    }

    public static class Builder {
        private final RideParameters params = new RideParameters();

        public Builder setPickupLocation(double latitude, double longitude, String nickname, String address) {
            params.pickupLatitude = latitude;
            params.pickupLongitude = longitude;
            params.pickupNickname = nickname;
            params.pickupAddress = address;
            return this;
        }

        public Builder setDropoffLocation(double latitude, double longitude, String nickname, String address) {
            params.dropoffLatitude = latitude;
            params.dropoffLongitude = longitude;
            params.dropoffNickname = nickname;
            params.dropoffAddress = address;
            return this;
        }

        /**
         * Hands out its one shared object, so later setter calls change results already built; the
         * Uber builder makes a new object per call.
         */
        public RideParameters build() {
            return params;
        }
    }
}
