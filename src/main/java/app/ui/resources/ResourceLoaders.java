package app.ui.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.s0_2;
import androidx.core.content.ContextCompat;

import annotation.m0_2;
import annotation.n_2;
import annotation.o0_2;
import annotation.u_2;

/**
 * Suppresses the RestrictedAPI lint check for every method in this class.
 */
@SuppressLint("RestrictedAPI")
public final class ResourceLoaders {

    /**
     * The private constructor prevents instances, since the class holds only static helpers.
     */
    private ResourceLoaders() {

    }

    public static ColorStateList loadColorStateList(@m0_2 Context context, @n_2 int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }

    @o0_2
    public static Drawable loadDrawable(@m0_2 Context context, @u_2 int resId) {
        return s0_2.h().j(context, resId);
    }

}
