/*
 * Describes one activity launch for Courier. The target is given by activity name, by action and
 * optional category, or by a "clcourier" scheme, along with parameters passed as extras and
 * options passed to the launch. The request is built with Builder; its public setters let
 * Courier's routing write the action, category and parameters parsed from a scheme back into the
 * request.
 */
package com.dratetia.support.courier;

import android.net.Uri;
import android.os.Bundle;

public class CourierRouteRequest {
    /**
     * Compared with registered RouteInfo actions; a null or unknown action matches nothing.
     */
    private String action;
    private String category;
    /**
     * Matched exactly against registered canonical activity names and checked before every other
     * field.
     */
    private String activityName;
    /**
     * Routing adds a scheme's query values here, creating a new Bundle when none was set.
     */
    private Bundle parameters;
    private Bundle activityOptions;
    private Uri scheme;

    /**
     * Copies field references; the Bundles and Uri are shared with the builder, not cloned.
     */
    private CourierRouteRequest(Builder builder) {
        this.action = builder.action;
        this.category = builder.category;
        this.activityName = builder.activityName;
        this.parameters = builder.parameters;
        this.activityOptions = builder.activityOptions;
        this.scheme = builder.scheme;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public Bundle getActivityOptions() {
        return activityOptions;
    }

    public void setActivityOptions(Bundle activityOptions) {
        this.activityOptions = activityOptions;
    }

    public Uri getScheme() {
        return scheme;
    }

    public void setScheme(Uri scheme) {
        this.scheme = scheme;
    }

    public static class Builder {
        private String action;
        private String category;
        private String activityName;
        private Bundle parameters;
        private Bundle activityOptions;
        private Uri scheme;

        public Builder() {
        }

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder activityName(String activityName) {
            this.activityName = activityName;
            return this;
        }

        public Builder parameters(Bundle parameters) {
            this.parameters = parameters;
            return this;
        }

        public Builder activityOptions(Bundle activityOptions) {
            this.activityOptions = activityOptions;
            return this;
        }

        public Builder scheme(Uri scheme) {
            this.scheme = scheme;
            return this;
        }

        /**
         * Parses with Uri.parse; routing uses the result only when its scheme is "clcourier".
         */
        public Builder scheme(String schemeStr) {
            this.scheme = Uri.parse(schemeStr);
            return this;
        }

        public CourierRouteRequest build() {
            return new CourierRouteRequest(this);
        }
    }
}
