/*
 * Stand-in for the push-service SDK's application base class, which cannot be had here.
 * Written from the app's callers (MSysApplication): a plain Application, and a static
 * initFrontiaApplication(Context) that does nothing because there is no push service.
 */
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {

    /** There is no push service behind this stand-in, so there is nothing to set up. */
    public static void initFrontiaApplication(Context context) {
    }
}
