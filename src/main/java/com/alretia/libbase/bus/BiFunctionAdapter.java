/*
 * Wraps a stored callback object as a java.util.function.BiFunction; at call time, kind picks
 * which helper receives that object and both arguments.
 */
package com.alretia.libbase.bus;

import java.util.function.BiFunction;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.future.FutureKt;

public final class BiFunctionAdapter implements BiFunction {

    public final int kind;
    public final Object function;

    public BiFunctionAdapter(Object obj, int i) {
        this.kind = i;
        this.function = obj;
    }

    @Override // java.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        int i = this.kind;
        Object obj3 = this.function;
        // Kinds 0 to 2 cast the stored object to Function2 and any other kind casts it to Job;
        // kind 2 and above also cast the second argument to Throwable, so a mismatched pair throws
        // ClassCastException.
        switch (i) {
            case 0:
                return BusFunctions.invokeBiFunction((Function2) obj3, obj, obj2);
            case 1:
                return BusFunctions.invokeMergeFunction((Function2) obj3, obj, obj2);
            case 2:
                return FutureKt.a((Function2) obj3, obj, (Throwable) obj2);
            default:
                return FutureKt.b((Job) obj3, obj, (Throwable) obj2);
        }
    }
}
