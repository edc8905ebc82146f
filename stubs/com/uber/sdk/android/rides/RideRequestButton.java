// Stand-in for Uber's Android ride SDK: a plain "Ride with Uber" button whose tap opens the Uber deep link; no estimate without Uber's server.
package com.uber.sdk.android.rides;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.uber.sdk.core.client.ServerTokenSession;

public class RideRequestButton extends Button {
    private RideParameters rideParameters;

    public RideRequestButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ride with Uber");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, getDeepLink());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    // No Uber app on the device.
                }
            }
        });
    }

    public void setRideParameters(RideParameters rideParameters) {
        this.rideParameters = rideParameters;
    }

    /**
     * Ignored here. Uber's SDK uses the session to fetch the price and time estimates that the
     * button shows.
     */
    public void setSession(ServerTokenSession session) {
    }

    public void setCallback(RideRequestButtonCallback callback) {
    }

    // Would ask Uber's server for an estimate; there is none here, so nothing is loaded or reported.
    public void loadRideInformation() {
    }

    // uber://?action=setPickup with the pickup and drop-off values that are set
    private Uri getDeepLink() {
        StringBuilder link = new StringBuilder("uber://?action=setPickup");
        RideParameters p = rideParameters != null ? rideParameters : new RideParameters.Builder().build();
        append(link, "pickup[latitude]", p.getPickupLatitude());
        append(link, "pickup[longitude]", p.getPickupLongitude());
        append(link, "pickup[nickname]", p.getPickupNickname());
        append(link, "pickup[formatted_address]", p.getPickupAddress());
        append(link, "dropoff[latitude]", p.getDropoffLatitude());
        append(link, "dropoff[longitude]", p.getDropoffLongitude());
        append(link, "dropoff[nickname]", p.getDropoffNickname());
        append(link, "dropoff[formatted_address]", p.getDropoffAddress());
        return Uri.parse(link.toString());
    }

    private static void append(StringBuilder link, String key, Object value) {
        if (value != null) {
            link.append('&').append(Uri.encode(key)).append('=').append(Uri.encode(String.valueOf(value)));
        }
    }
}
