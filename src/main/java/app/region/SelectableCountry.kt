/*
 * Pairs a service area with a mutable flag marking it selected.
 */
package app.region

import com.alretia.libbase.data.ServiceAreaBean

data class SelectableCountry(val country: ServiceAreaBean, var select: Boolean = false)
