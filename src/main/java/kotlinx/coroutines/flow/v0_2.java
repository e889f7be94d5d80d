package kotlinx.coroutines.flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.internal.NullSurrogateKt;
import kotlinx.coroutines.internal.Symbol;
import org.jetbrains.annotations.NotNull;
import kotlin.Metadata;

@Metadata(bv = {}, d1 = {"\0>\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\b\u001a!\u0010\u0003\u001a\b\u0012\u0004\u0012\u00028\u00000\u0002\"\u0004\b\0\u0010\u00002\u0006\u0010\u0001\u001a\u00028\0\u00a2\u0006\u0004\b\u0003\u0010\u0004\u001a4\u0010\u0007\u001a\u00028\0\"\u0004\b\0\u0010\0*\b\u0012\u0004\u0012\u00028\u00000\u00022\u0012\u0010\u0006\u001a\u000e\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00028\u00000\u0005H\u0086\b\u00a2\u0006\u0004\b\u0007\u0010\b\u001a4\u0010\t\u001a\u00028\0\"\u0004\b\0\u0010\0*\b\u0012\u0004\u0012\u00028\u00000\u00022\u0012\u0010\u0006\u001a\u000e\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00028\u00000\u0005H\u0086\b\u00a2\u0006\u0004\b\t\u0010\b\u001a-\u0010\u000b\u001a\u00020\n\"\u0004\b\0\u0010\0*\b\u0012\u0004\u0012\u00028\u00000\u00022\u0012\u0010\u0006\u001a\u000e\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00028\u00000\u0005H\u0086\b\u001a6\u0010\u0014\u001a\b\u0012\u0004\u0012\u00028\u00000\u0013\"\u0004\b\0\u0010\0*\b\u0012\u0004\u0012\u00028\u00000\f2\u0006\u0010\u000e\u001a\u00020\r2\u0006\u0010\u0010\u001a\u00020\u000f2\u0006\u0010\u0012\u001a\u00020\u0011H\0\"\u001a\u0010\u0019\u001a\u00020\u00158\u0002X\u0083\u0004\u00a2\u0006\f\n\u0004\b\u0003\u0010\u0016\u0012\u0004\b\u0017\u0010\u0018\"\u001a\u0010\u001c\u001a\u00020\u00158\u0002X\u0083\u0004\u00a2\u0006\f\n\u0004\b\u001a\u0010\u0016\u0012\u0004\b\u001b\u0010\u0018\u00a8\u0006\u001d"}, d2 = {"T",
        "value", "Lkotlinx/coroutines/flow/e0;", "a", "(Ljava/lang/Object;)Lkotlinx/coroutines/flow/e0;",
        "Lkotlin/Function1;", "function", "i", "(Lkotlinx/coroutines/flow/e0;Lh2/l;)Ljava/lang/Object;", "e",
        "Lkotlin/l2;", "h", "Lkotlinx/coroutines/flow/t0;", "Lkotlin/coroutines/g;", "context", "", "capacity",
        "Lkotlinx/coroutines/channels/m;", "onBufferOverflow", "Lkotlinx/coroutines/flow/i;", "d",
        "Lkotlinx/coroutines/internal/r0;", "Lkotlinx/coroutines/internal/r0;", "getNONE$annotations", "()V", "NONE",
        "b", "getPENDING$annotations", "PENDING", "kotlinx-coroutines-core"}, k = 2, mv = {1, 6, 0})
public final class v0_2 {
    @NotNull
    private static final Symbol a = new Symbol("NONE");
    @NotNull
    private static final Symbol b = new Symbol("PENDING");

    // Returns the flow unchanged when the requested buffering would not alter it.
    @NotNull
    public static final <T> Flow<T> d(@NotNull StateFlow<? extends T> flow, @NotNull CoroutineContext context, int capacity,
            @NotNull BufferOverflow onBufferOverflow) {
        if ((capacity >= 0 && capacity < 2 ? 1 : 0) == 0 && capacity != -2 || onBufferOverflow != BufferOverflow.DROP_OLDEST) {
            return SharedFlowKt.fuseSharedFlow(flow, context, capacity, onBufferOverflow);
        }
        return (Flow<T>) flow;
    }

    // Atomically replaces the value and returns the previous one.
    public static final <T> T e(@NotNull MutableStateFlow<T> stateFlow, @NotNull Function1<? super T, ? extends T> function) {
        Object value;
        do {
            value = stateFlow.getValue();
        } while (!stateFlow.compareAndSet((T) value, function.invoke((T) value)));
        return (T) value;
    }

    public static final <T> void h(@NotNull MutableStateFlow<T> stateFlow, @NotNull Function1<? super T, ? extends T> function) {
        Object value;
        do {
            value = stateFlow.getValue();
        } while (!stateFlow.compareAndSet((T) value, function.invoke((T) value)));
    }

    // Atomically replaces the value and returns the new one.
    public static final <T> T i(@NotNull MutableStateFlow<T> stateFlow, @NotNull Function1<? super T, ? extends T> function) {
        Object value;
        Object next;
        do {
            value = stateFlow.getValue();
            next = function.invoke((T) value);
        } while (!stateFlow.compareAndSet((T) value, (T) next));
        return (T) next;
    }

    @NotNull
    public static final <T> MutableStateFlow<T> a(T value) {
        return new StateFlowImpl<>(value == null ? NullSurrogateKt.NULL : value);
    }

    public static final Symbol b() { return a; }

    public static final Symbol c() { return b; }

    // Annotation holders for the fields a and b.
    private static void f() { }
    private static void g() { }
}
