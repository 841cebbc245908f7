/*
 * Stand-in for the utility library's view injector, which cannot be had here.
 * Written from the app's caller (ZoomInActivity: ViewUtils.inject(this) after setContentView):
 * every field marked @ViewInject(id) in the activity's class and its superclasses below
 * android.app.Activity gets activity.findViewById(id).
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class
                && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = activity.findViewById(inject.value());
                try {
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("cannot inject view into "
                            + c.getName() + "." + field.getName(), e);
                }
            }
        }
    }
}
