/*
 * Holds a polygon's vertices; points defaults to an empty list but is nullable.
 */
package com.alretia.modulemap.entity

data class Polygon(var points: List<Point>? = emptyList())
