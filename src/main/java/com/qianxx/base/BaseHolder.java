/*
 * View holder that fills its annotated fields from a root view by reflection when it is built, and
 * remembers which of them are marked clickable, so one listener can be set on all of them at once.
 * Small helpers set the visibility of several views in one call.
 */
package com.qianxx.base;

import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BaseHolder {
    private final List<View> clickViews;

    public BaseHolder(View root) {
        // This runs in the base constructor, before subclass field initializers. A @ViewInject
        // field given an initial value in a subclass would have the injected view overwritten.
        clickViews = inject(this, root);
    }

    // Sets the @ViewInject fields of holder from root; returns the @Clickable views
    public static List<View> inject(Object holder, View root) {
        List<View> clickViews = new ArrayList<>();
        // Walks up to Object, so fields declared in superclasses are filled too; any object can be
        // passed, not only a BaseHolder.
        for (Class<?> c = holder.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                // An id missing from the tree gives null, so the field holds null, and a
                // @Clickable one adds null to the list.
                View view = root.findViewById(inject.id());
                field.setAccessible(true);
                try {
                    field.set(holder, view);
                } catch (IllegalAccessException e) {
                    // Rethrown unchecked so callers need no try block.
                    throw new IllegalStateException(e);
                }
                if (field.isAnnotationPresent(Clickable.class)) {
                    clickViews.add(view);
                }
            }
        }
        return clickViews;
    }

    public void setClickListener(View.OnClickListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(listener);
        }
    }

    public void show(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public void hide(View... views) {
        setVisibility(View.GONE, views);
    }

    public void invisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    private void setVisibility(int visibility, View[] views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }
}
