package kotlinx.coroutines.debug.internal;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;

@Metadata(bv = {}, d1 = "\0\b\n\u0002\u0010\u000e\n\u0002\b\b\"\u0014\u0010\u0003\u001a\u00020\08\0X\u0080T\u00a2\u0006\u0006\n\u0004\b\u0001\u0010\u0002\"\u0014\u0010\u0005\u001a\u00020\08\0X\u0080T\u00a2\u0006\u0006\n\u0004\b\u0004\u0010\u0002\"\u0014\u0010\u0007\u001a\u00020\08\0X\u0080T\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\u0002\u00a8\u0006\b", d2 = {"",
        "a", "Ljava/lang/String;", "CREATED", "b", "RUNNING", "c", "SUSPENDED", "kotlinx-coroutines-core"}, k = 2, mv = {1,
        6, 0})
public final class f_2 {
    @NotNull
    public static final String a = "CREATED";
    @NotNull
    public static final String b = "RUNNING";
    @NotNull
    public static final String c = "SUSPENDED";
}
