/*
 * Pairs a service area with a mutable flag marking it selected.
 */
package app.region

import com.alretia.libbase.data.ServiceAreaBean

data class CountryItem(val country: ServiceAreaBean, var select: Boolean = false)
