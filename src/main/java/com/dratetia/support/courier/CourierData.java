/*
 * A bag of named objects, filled through Builder and read by name with getData. build copies the
 * builder's map, so later addData calls on the same builder do not change data that was already
 * built.
 */
package com.dratetia.support.courier;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class CourierData {

    private static final String TAG = Courier.class.getSimpleName();

    private final Map<String, Object> dataMap;

    private CourierData(Builder builder) {
        this.dataMap = new HashMap<>(builder.dataMap);
    }

    public static CourierData defaultData() {
        return new Builder().build();
    }

    /**
     * Returns null for an empty name or for a name that was never added, logging either case.
     * addData rejects null values, so stored values are never null.
     */
    public <T> T getData(String dataName) {
        if (!checkName(dataName)) {
            return null;
        }

        if (!dataMap.containsKey(dataName)) {
            Log.e(TAG, "there is no data with name: " + dataName);
            return null;
        }
        T data = null;
        try {
            data = (T) dataMap.get(dataName);
        } catch (ClassCastException e) {
            Log.e(TAG, "unsupported cast when get data with name: " + dataName);
        }
        return data;
    }

    private static boolean checkName(String dataName) {
        if (TextUtils.isEmpty(dataName)) {
            Log.e(TAG, "invalid data name!");
            return false;
        }
        return true;
    }

    public static class Builder {
        private Map<String, Object> dataMap;

        public Builder() {
            this.dataMap = new HashMap<>();
        }

        /**
         * Invalid names, null data and duplicate names are each logged and skipped, so the first
         * value added under a name is kept. Every path returns the builder so calls can be
         * chained.
         */
        public Builder addData(String dataName, Object data) {
            if (!checkName(dataName)) {
                return this;
            }

            if (data == null) {
                Log.e(TAG, "data must not be null!");
                return this;
            }

            if (dataMap.containsKey(dataName)) {
                Log.w(TAG, dataName + " has been added! ignore the new one!");
                return this;
            }

            dataMap.put(dataName, data);
            return this;
        }

        public CourierData build() {
            return new CourierData(this);
        }
    }

}
