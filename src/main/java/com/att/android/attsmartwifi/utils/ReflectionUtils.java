package com.att.android.attsmartwifi.utils;

import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A class that wraps and encapsulates the use of reflections when coding is outside the acceptable API usage
 * e.g. Accessing hidden fields
 * e.g. Accessing a method that is only available on newer API levels
 */
public final class ReflectionUtils {

    public static final String TAG = ReflectionUtils.class.getSimpleName();

    /**
     * This method can be used to access the Field Value(s) Specified for the provided Class and its instance
     * while using reflection
     *
     * @param mClass    The class which contains the field which has to be invoked
     * @param mInstance The instance for which the field value needs to be fetched
     * @param fieldName The name of the field whose value is to be fetched
     * @return returns the value of the field if the filed exists, otherwise an empty string
     */
    public static final String getSpecifiedFieldValues(Class<?> mClass, Object mInstance, final String fieldName) {
        String value = "";
        if (mClass != null && mInstance != null && fieldName != null) {
            try {
                // setup the declared field
                Field mField = null;

                mField = mClass.getDeclaredField(fieldName);

                if (mField != null) {
                    // Enable the field to ignore access modifiers
                    mField.setAccessible(true);
                    // get the value of field
                    value = mField.get(mInstance).toString();
                }
                // catch the exception if the field is not found
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            } catch (Exception e) {

            }
        }
        return value;
    }


    private static final Method sApplyMethod = findApplyMethod();

    private static Method findApplyMethod() {
        try {
            Class<android.content.SharedPreferences.Editor> cls = android.content.SharedPreferences.Editor.class;
            return cls.getMethod("apply");
        } catch (NoSuchMethodException unused) {
        }
        return null;
    }

    /**
     * Uses Editor.apply() when it is available
     * If its not found or fails just commit
     *
     * @param editor the Shared preferences editor to commit
     */
    public static void apply(SharedPreferences.Editor editor) {
        if (sApplyMethod != null) {
            try {
                sApplyMethod.invoke(editor);
                return;
            } catch (InvocationTargetException unused) {
            } catch (IllegalAccessException unused) {
                //do nothing
            }
        }

        // no matter what will commit if it fails for some reason
        editor.commit();
    }


}
