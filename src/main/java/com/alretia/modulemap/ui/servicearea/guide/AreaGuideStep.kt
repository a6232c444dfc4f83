/*
 * Steps of the area guide: countries first, then one country's cities.
 */
package com.alretia.modulemap.ui.servicearea.guide

enum class AreaGuideStep { COUNTRY, CITY  }
