/*
 * Wraps a Kotlin Function1 as a java.util.function.Function and forwards each apply call to the
 * BusFunctions helper that kind selects.
 */
package com.alretia.libbase.bus;

import java.util.function.Function;

import kotlin.jvm.functions.Function1;

public final class FunctionAdapter2 implements Function {

    public final int kind;
    public final Function1 function;

    public FunctionAdapter2(int i, Function1 function1) {
        this.kind = i;
        this.function = function1;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = this.kind;
        Function1 function1 = this.function;
        // Kinds 0, 1 and 2 each select a specific helper; every other value, including negative
        // ones, falls through to invokeTransformFunction.
        switch (i) {
            case 0:
                return BusFunctions.invokeFunction(function1, obj);
            case 1:
                return BusFunctions.invokeMappingFunction(function1, obj);
            case 2:
                return BusFunctions.invokeComputeFunction(function1, obj);
            default:
                return BusFunctions.invokeTransformFunction(function1, obj);
        }
    }
}
