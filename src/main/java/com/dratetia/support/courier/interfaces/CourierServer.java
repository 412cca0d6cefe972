package com.dratetia.support.courier.interfaces;

import android.content.Context;
import android.net.Uri;

/**
 * A module's server; these calls come only from Courier.
 */
public interface CourierServer {

    void onApplication(String moduleName);

    void onAppStart();

    void onAppExit();

    boolean handleScheme(Context context, Uri scheme);
}
