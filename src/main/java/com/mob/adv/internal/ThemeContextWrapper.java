/*
 * Wraps a context so that views inflated through it use the given Resources and the class loader
 * of this class.
 */
package com.mob.adv.internal;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

public final class ThemeContextWrapper extends ContextThemeWrapper {
    public final Resources resources;

    public ThemeContextWrapper(Context context, Resources resources) {
        this.resources = resources;
        // The base context is attached here because the implicit superclass constructor supplies
        // none.
        attachBaseContext(context);
    }

    @Override
    public final Resources getResources() {
        return resources;
    }

    @Override
    public final ClassLoader getClassLoader() {
        // Prefers the loader that loaded this class, and falls back to the base context's loader
        // if that is null.
        ClassLoader classLoader = ThemeContextWrapper.class.getClassLoader();
        if (classLoader == null) {
            classLoader = super.getClassLoader();
            AdSlotUtil.checkNotNullExpressionValue(classLoader, "getClassLoader(...)");
        }
        return classLoader;
    }

    @Override
    public final Object getSystemService(String name) {
        AdSlotUtil.checkNotNullParameter(name, "name");
        // The inflater is cloned onto this wrapper, so inflation resolves resources and classes
        // through the overrides above rather than through the base context.
        return Context.LAYOUT_INFLATER_SERVICE.equals(name) ? LayoutInflater.from(getBaseContext()).cloneInContext(this) : super.getSystemService(name);
    }
}
