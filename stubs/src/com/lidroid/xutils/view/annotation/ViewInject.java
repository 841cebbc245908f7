/*
 * Stand-in for the utility library's view-injection annotation, which cannot be had here.
 * Written from the app's caller (ZoomInActivity: @ViewInject(R.id.viewpager) on a field).
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /** Id of the view to put into the field. */
    int value();
}
