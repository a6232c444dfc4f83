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

    public FunctionAdapter2(int kind, Function1 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override // java.util.function.Function
    public final Object apply(Object value) {
        // Kinds 0, 1 and 2 each select a specific helper; every other value, including negative
        // ones, falls through to invokeTransformFunction.
        switch (this.kind) {
            case 0:
                return BusFunctions.invokeFunction(this.function, value);
            case 1:
                return BusFunctions.invokeMappingFunction(this.function, value);
            case 2:
                return BusFunctions.invokeComputeFunction(this.function, value);
            default:
                return BusFunctions.invokeTransformFunction(this.function, value);
        }
    }
}
