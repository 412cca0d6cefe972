/*
 * One registered route: an action, a category that narrows the choice among routes sharing that
 * action, and the fully qualified activity class name that Courier uses to build an explicit
 * Intent.
 */
package com.dratetia.support.courier;

public class RouteInfo {

    private String action;
    private String canonicalActivityName;
    private String category;

    /**
     * An empty action or activity name keeps the route out of the matching lookup map in
     * Courier.addRouteInfo.
     */
    public RouteInfo(String action, String canonicalActivityName, String category) {
        this.action = action;
        this.canonicalActivityName = canonicalActivityName;
        this.category = category;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCanonicalActivityName() {
        return canonicalActivityName;
    }

    public void setCanonicalActivityName(String canonicalActivityName) {
        this.canonicalActivityName = canonicalActivityName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
