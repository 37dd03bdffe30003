/*
 * Decodes image files scaled down to roughly 150 by 200 dp, converting dp to pixels with the
 * context's display metrics. It also reverse-geocodes coordinates into a short "sublocality,
 * locality" string, logging the other address parts. Decoding happens in two passes: first bounds
 * only, then the actual sampled decode.
 */
package com.briterel.redmilapp.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;
import android.util.TypedValue;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ImageLoadingUtils {
    private static final String TAG = "output ";
    /**
     * Public bitmap slot; nothing in this class reads or writes it.
     */
    public Bitmap icon;

    private Context context;

    public ImageLoadingUtils(Context c) {
        context = c;
    }

    /**
     * Truncates the float result, so 150 dp at density 2.0 gives 300 pixels.
     */
    public int convertDipToPixels(float dips)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,context.getResources().getDisplayMetrics());
    }

    /**
     * Starts with the smaller rounded ratio of source size to target size, then raises the sample
     * until the pixel count divided by the sample squared is at most twice the target area.
     * Example: a 4000x3000 image with a 300x400 target gives ratios 13 and 8, so 8; then
     * 12,000,000/64 = 187,500 ≤ 240,000 keeps 8.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height/ (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap)
        {
            inSampleSize++;
        }
        return inSampleSize;
    }

    public Bitmap decodeBitmapFromPath(String pathName)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding returns no bitmap but fills outWidth and outHeight, which
        // calculateInSampleSize needs before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName,options);
        options.inSampleSize = calculateInSampleSize(options, convertDipToPixels(150), convertDipToPixels(200));
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;

        // BitmapFactory returns null here if the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Requests at most one result and returns "" when there are none or the geocoder throws
     * IOException.
     */
    public static String getAddress(Context context, double lati, double longi) {
        String address="";
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(lati, longi, 1); // 1 = max number of results
            if (addresses != null && addresses.size() > 0) {
                String getAddress = addresses.get(0).getAddressLine(0);
                String city = addresses.get(0).getLocality();
                String state = addresses.get(0).getAdminArea();
                String country = addresses.get(0).getCountryName();
                String postalCode = addresses.get(0).getPostalCode();
                String knownName = addresses.get(0).getFeatureName();

                String locallty = addresses.get(0).getSubLocality();
                String subadmin = addresses.get(0).getSubAdminArea();
                String fare = addresses.get(0).getSubThoroughfare();
                String throfare = addresses.get(0).getThoroughfare();

                Log.d(TAG, "getAddress:  address" + getAddress);
                Log.d(TAG, "getAddress:  city" + city);
                Log.d(TAG, "getAddress:  state" + state);
                Log.d(TAG, "getAddress:  postalCode" + postalCode);
                Log.d(TAG, "getAddress:  knownName" + knownName);
                Log.d(TAG, "getAddress:  locality" + locallty);
                Log.d(TAG, "getAddress:  subadmin" + subadmin);
                Log.d(TAG, "getAddress:  fare" + fare);
                Log.d(TAG, "getAddress:  throfare " + throfare);
                // Only sublocality and locality reach the result; every other field is just
                // logged.
                address = locallty + ", " + city;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;
    }
}
