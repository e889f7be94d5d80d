/*
 * Static helpers that load a color state list through ContextCompat and a drawable through
 * AppCompat's ResourceManagerInternal; the private constructor blocks instantiation.
 */
package app.ui.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressLint("RestrictedAPI")
public final class ResourceLoaders {

    private ResourceLoaders() {

    }

    public static ColorStateList loadColorStateList(@NonNull Context context, @ColorRes int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }

    /**
     * Goes through the shared ResourceManagerInternal instance, an AppCompat-restricted API
     * covered by the class-level SuppressLint; the result may be null.
     */
    @Nullable
    public static Drawable loadDrawable(@NonNull Context context, @DrawableRes int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }

}
