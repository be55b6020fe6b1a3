/*
 * Implements the interface loaded by name with a dynamic proxy and attaches it under the service
 * descriptor, so a local query on this binder yields the proxy.
 */
package com.google.android.gms.measurement.internal

import android.os.Binder
import android.os.IInterface
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The measurement module's service as Firebase Analytics loads it: it records each call that
 * Firebase would send to Google Analytics, with its arguments, instead of sending anything.
 */
class AppMeasurementDynamiteService : Binder() {
    init {
        val api = Class.forName("com.google.android.gms.internal.measurement.zzcc")
        // asBinder returns this binder. Every other call is recorded, with null arguments as an
        // empty list, and returns null.
        val service = Proxy.newProxyInstance(api.classLoader, arrayOf(api)) { _, method, args ->
            when (method.name) {
                "asBinder" -> this
                else -> { calls += Call(method.name, args?.toList().orEmpty()); null }
            }
        } as IInterface
        attachInterface(service, "com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService")
    }

    data class Call(val name: String, val args: List<Any?>)

    companion object {
        /**
         * Shared by all instances; copy-on-write lets tests read the list while other threads
         * append to it.
         */
        val calls = CopyOnWriteArrayList<Call>()
    }
}
