/*
 * Runtime-retained marker that tags a function with an OperationType, readable by reflection.
 */
package com.alretia.lib_network.data

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Operation(val type: OperationType)
