/*
 * Immutable value holding an airport's name, description and terminal names.
 */
package com.alretia.modulemap.entity

data class AirportModel(val airportName: String, val airportDesc: String, val terminals: List<String>)
