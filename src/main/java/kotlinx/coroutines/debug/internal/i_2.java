package kotlinx.coroutines.debug.internal;

import kotlin.Metadata;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;

@Metadata(bv = {}, d1 = {"\0\u000e\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\u001a\u0014\u0010\u0003\u001a\u00020\u00022\n\u0010\u0001\u001a\u0006\u0012\u0002\b\u00030\0H\0\u001a\u0014\u0010\u0004\u001a\u00020\u00022\n\u0010\u0001\u001a\u0006\u0012\u0002\b\u00030\0H\0\u001a\"\u0010\u0007\u001a\b\u0012\u0004\u0012\u00028\u00000\0\"\u0004\b\0\u0010\u00052\f\u0010\u0006\u001a\b\u0012\u0004\u0012\u00028\u00000\0H\0\u00a8\u0006\b"}, d2 = {"Lkotlin/coroutines/d;", "frame", "Lkotlin/l2;", "b", "c", "T", "completion", "a", "kotlinx-coroutines-core"}, k = 2, mv = {1, 6, 0})
public final class i_2 {
    @NotNull
    public static final <T> Continuation<T> a(@NotNull Continuation<? super T> completion) {
        return DebugProbesImpl.INSTANCE.probeCoroutineCreated$kotlinx_coroutines_core(completion);
    }

    public static final void b(@NotNull Continuation<?> frame) {
        DebugProbesImpl.INSTANCE.probeCoroutineResumed$kotlinx_coroutines_core(frame);
    }

    public static final void c(@NotNull Continuation<?> frame) {
        DebugProbesImpl.INSTANCE.probeCoroutineSuspended$kotlinx_coroutines_core(frame);
    }
}
