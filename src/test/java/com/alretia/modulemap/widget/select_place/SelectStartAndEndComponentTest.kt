/*
 * Builds the chooser from the application context and reads its text views by id. With no start it
 * shows the pick-up prompt and hides the tip. With a start set it shows the place's name and a
 * fixed confirmation tip. Setting the start also marks that same place object as the pick-up
 * point.
 */
package com.alretia.modulemap.widget.select_place

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alretia.modulemap.R
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.manager.TripPointManager.SelectionMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import android.widget.TextView

/** The start and end chooser, inflated through its data binding, shows the chosen places or asks for them. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class SelectStartAndEndComponentTest {

    @Test
    fun showsTheChosenStartWithItsTipAndAsksForAMissingEnd() {
        val chooser = SelectStartAndEndComponent(ApplicationProvider.getApplicationContext())
        val text = { id: Int -> chooser.findViewById<TextView>(id) }
        chooser.setStartPoint(null)
        assertEquals("选择上车点", text(R.id.startPointName).text.toString())
        assertEquals(View.GONE, text(R.id.tvPoiDescStart).visibility)

        val start = AreaPlace().apply { name = "滨海湾金沙"; formattedAddress = "10 Bayfront Avenue" }
        chooser.setStartPoint(start)
        chooser.setEndPoint(null)

        assertEquals("滨海湾金沙", text(R.id.startPointName).text.toString())
        assertEquals(View.VISIBLE, text(R.id.tvPoiDescStart).visibility)
        // The address view holds the confirmation tip, not formattedAddress "10 Bayfront Avenue".
        assertEquals("请确认上车点", text(R.id.startPointAddress).text.toString())
        // setStartPoint changes the object it is given, and getPlace(true) returns that same
        // instance.
        assertEquals(SelectionMode.PICK_UP, start.searchType)
        assertSame(start, chooser.getPlace(true))
        assertEquals("选择下车点", text(R.id.endPointName).text.toString())
    }
}
