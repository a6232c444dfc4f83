/*
 * Stateless helpers, each a single expression that builds a log string, computes a value, fills a
 * map or completes a task. The string helpers append to the caller's StringBuilder, so the
 * caller's builder keeps the added text after the call. The logging helpers pass that text to
 * HMSLog, LogM or the project Logger under the given tag. No helper keeps state, so any of them
 * can be called in any order.
 */
package com.huawei.hms.adapter

import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException

import com.huawei.hmf.tasks.TaskCompletionSource
import com.huawei.hms.common.ApiException
import com.huawei.hms.maps.utils.LogM
import com.huawei.hms.support.api.client.Status
import com.huawei.hms.support.log.HMSLog

import java.io.IOException

import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.math.ec.ECFieldElement

import crypto.OidParameters

import log.Logger

/**
 * Small shared helpers for logging, string building, collections and element access.
 */
object HmsAdapterUtils {

    /** Logs `<prefix><number>` under the given tag. */
    @JvmStatic
    fun logInfo(sdkName: String, sdkVersion: Int, tag: String) {
        // Name and number are joined with no separator, so "sdk" and 5 log as "sdk5".
        HMSLog.i(tag, sdkName + sdkVersion)
    }

    /** Appends the throwable's message to the builder and passes the text on to the logger. */
    @JvmStatic
    fun logThrowable(throwable: Throwable, prefix: StringBuilder, tag: String, isEnable: Boolean) {
        // A null message is appended as the text "null".
        Logger.log(tag, prefix.append(throwable.message).toString(), isEnable)
    }

    /** `prefix.append(exception.toString()).toString()`. */
    @JvmStatic
    fun appendExceptionString(exception: Exception, prefix: StringBuilder): String {
        // Appending the exception uses its toString(), which is the class name, followed by ":
        // message" when a message is present.
        return prefix.append(exception).toString()
    }

    /** `prefix.append(rfx)` + `LogM.d(tag, ...)`. */
    @JvmStatic
    fun logRemoteDebug(rfx: RemoteException, prefix: StringBuilder, tag: String) {
        LogM.d(tag, prefix.append(rfx).toString())
    }

    /** `(value - offsetA) * factor + offsetB`. */
    @JvmStatic
    fun scaleAndOffset(value: Float, offsetA: Float, factor: Float, offsetB: Float): Float {
        // For example, value 5, offsetA 1, factor 2 and offsetB 3 give 3 + (5 - 1) * 2 = 11.
        return offsetB + (value - offsetA) * factor
    }

    /** Reads one element with the creator into the list and returns the sum of the two numbers. */
    @JvmStatic
    fun readParcelIntoList(
        creator: Parcelable.Creator<*>,
        parcel: Parcel,
        destination: ArrayList<Any?>,
        first: Int,
        second: Int
    ): Int {
        // The element is read and added while the right operand is evaluated, and the sum does not
        // depend on it: first 5 and second 1 return 6.
        return first + second.also { destination.add(creator.createFromParcel(parcel)) }
    }

    /** Length of the text; the other arguments are only required to be non-null. */
    @JvmStatic
    fun lengthChecked(
        builder: CharSequence,
        builderName: String,
        function: Function1<*, *>,
        functionName: String
    ): Int {
        return builder.length
    }

    /** `value + delta` as an unsigned int. */
    @JvmStatic
    fun addUInt(value: UInt, delta: Int): UInt {
        // Unsigned addition wraps modulo 2^32. A delta of -1 becomes 4294967295u, so 5u plus that
        // gives 4u.
        return value + delta.toUInt()
    }

    /** Applies the function to the char at the index. */
    @JvmStatic
    fun mapCharAt(text: CharSequence, index: Int, transform: (Char) -> Any?): Any? {
        // An out-of-range index throws before transform is called.
        return transform(text[index])
    }

    /** UByteArray element + visitor. */
    @JvmStatic
    fun applyToUByteAt(array: UByteArray, index: Int, transform: (UByte) -> Any?): Any? {
        // As with the char variant, the element is read first, so a bad index throws before the
        // transform runs.
        return transform(array[index])
    }

    /** UIntArray element + visitor. */
    @JvmStatic
    fun applyToUIntAt(array: UIntArray, index: Int, transform: (UInt) -> Any?): Any? {
        return transform(array[index])
    }

    /** ULongArray element + visitor. */
    @JvmStatic
    fun applyToULongAt(array: ULongArray, index: Int, transform: (ULong) -> Any?): Any? {
        return transform(array[index])
    }

    /** UShortArray element + visitor. */
    @JvmStatic
    fun applyToUShortAt(array: UShortArray, index: Int, transform: (UShort) -> Any?): Any? {
        return transform(array[index])
    }

    /** `prefix.append(throwable.message).toString()`. */
    @JvmStatic
    fun appendIOException(throwable: IOException, prefix: StringBuilder): String {
        // The exception's class name is not included, only its message, or "null" when there is
        // none.
        return prefix.append(throwable.message).toString()
    }

    /** `prefix.append(throwable.message).toString()`. */
    @JvmStatic
    fun appendException(throwable: Exception, prefix: StringBuilder): String {
        return prefix.append(throwable.message).toString()
    }

    /** `prefix` followed by the class name of `target`. */
    @JvmStatic
    fun prefixWithClassName(target: Any, prefix: String): String {
        // This is the runtime class's binary name, so nested classes appear with '$', for example
        // "p" + "a.B$C".
        return prefix + target.javaClass.name
    }

    /** `"{prefix}{int}{char}"`. */
    @JvmStatic
    fun concatIntAndChar(prefix: String, value: Int, suffix: Char): String {
        // The Int is written in decimal: "a", 12 and 'x' give "a12x".
        return prefix + value + suffix
    }

    /** `"{a}{b}{c}{d}"`. */
    @JvmStatic
    fun concatFour(a: String, b: String, c: String, d: String): String {
        return a + b + c + d
    }

    /** Puts a new empty list under the key and returns it. */
    @JvmStatic
    fun putNewListLinked(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any> {
        val list = ArrayList<Any>()
        // Any list already stored under the key is replaced. In a LinkedHashMap, an existing key
        // keeps its original iteration position.
        map[key] = list

        // The returned list is the same instance stored in the map, so anything added to it is
        // visible through the map.
        return list
    }

    /** Same for any mutable map. */
    @JvmStatic
    fun putNewList(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any> {
        val list = ArrayList<Any>()
        map[key] = list

        return list
    }

    /** Iterator of the iterable; the other arguments are only required to be non-null. */
    @JvmStatic
    fun iteratorChecked(
        receiver: Iterable<*>,
        receiverName: String,
        function: Function1<*, *>,
        functionName: String
    ): Iterator<*> {
        return receiver.iterator()
    }

    /** Iterator of the sequence; the other arguments are only required to be non-null. */
    @JvmStatic
    fun sequenceIteratorChecked(
        receiver: Sequence<*>,
        receiverName: String,
        function: Function1<*, *>,
        functionName: String
    ): Iterator<*> {
        return receiver.iterator()
    }

    /** `IntRange(begin, end).iterator()`. */
    @JvmStatic
    fun rangeIterator(begin: Int, end: Int): IntIterator {
        // Both ends are inclusive: begin 2 and end 4 yield 2, 3, 4, while begin 3 and end 2 yield
        // nothing.
        return IntRange(begin, end).iterator()
    }

    /** Calls the flow library's `noImpl()`, which always throws. */
    @JvmStatic
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNREACHABLE_CODE", "EXPOSED_FUNCTION_RETURN_TYPE")
    fun createNoImplCollector(): KotlinNothingValueException {
        // The call returns Nothing, so the following line is unreachable and exists only to
        // satisfy the declared return type.
        kotlinx.coroutines.flow.noImpl()
        return KotlinNothingValueException()
    }

    /** Interned object identifier for the given dotted string. */
    @JvmStatic
    fun internAsn1String(oid: String): ASN1ObjectIdentifier {
        // intern() returns a cached instance, so repeated calls with the same dotted string give
        // the same object.
        return ASN1ObjectIdentifier(oid).intern()
    }

    /** `given.square().add(valueA).add(valueB)`. */
    @JvmStatic
    fun squareAndAdd(given: ECFieldElement, valueA: ECFieldElement, valueB: ECFieldElement): ECFieldElement {
        // The result is given squared plus valueA plus valueB, computed in the elements' field.
        return given.square().add(valueA).add(valueB)
    }

    /** `map.put(key, OidParameters(a, b, oid))`. */
    @JvmStatic
    fun putTaskEntry(
        remainEvent: Int,
        frameComponent: Int,
        name: ASN1ObjectIdentifier,
        map: HashMap<Any?, Any?>,
        key: Int?
    ) {
        // A null key is allowed, and an existing entry for the key is overwritten.
        map[key] = OidParameters(remainEvent, frameComponent, name)
    }

    /** Puts four number-to-string entries into the map in the given order. */
    @JvmStatic
    fun putFourEntries(
        a: Int,
        map: HashMap<Any?, Any?>,
        b: String,
        c: Int,
        d: String,
        e: Int,
        f: String,
        g: Int,
        h: String
    ) {
        // Equal keys overwrite each other in call order: if a equals c, the key ends up mapped to
        // d.
        map[a] = b
        map[c] = d
        map[e] = f
        map[g] = h
    }

    /** `prefix.append(exception)` + `LogM.e(tag, ...)`. */
    @JvmStatic
    fun logRemoteError(exception: RemoteException, prefix: StringBuilder, tag: String) {
        // Error-level counterpart of logRemoteDebug, built the same way.
        LogM.e(tag, prefix.append(exception).toString())
    }

    /** Fails the task with an `ApiException` built from the status. */
    @JvmStatic
    fun failTask(status: Status, taskCompletionSource: TaskCompletionSource<*>) {
        // Completes the task as failed, so listeners on its Task receive the ApiException built
        // from this status.
        taskCompletionSource.setException(ApiException(status))
    }
}
