/*
 * Upper-cases the text shown in a view, using the locale that the context's configuration held
 * when the instance was built.
 */
package i;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.annotation.RestrictTo;

import java.util.Locale;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class a_2 implements TransformationMethod {
    /**
     * Captured once in the constructor, so a later configuration change does not update it. The
     * locale decides case rules, for example the Turkish dotted and dotless i.
     */
    private Locale n;

    public a_2(Context context) {
        n = context.getResources().getConfiguration().locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence paramCharSequence, View paramView) {
        CharSequence charSequence;
        if (paramCharSequence != null) {
            // Null input returns null. Otherwise the result is a plain String, so any spans on the
            // original text are dropped.
            charSequence = paramCharSequence.toString().toUpperCase(this.n);
        } else {
            charSequence = null;
        }
        return charSequence;
    }

    /**
     * No state depends on focus, so this callback does nothing.
     */
    @Override
    public void onFocusChanged(View paramView, CharSequence paramCharSequence, boolean paramBoolean, int paramInt, Rect paramRect) {
    }
}
