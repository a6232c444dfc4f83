/*
 * Holds the Application for code that has no Context of its own. GrabApplication calls init in
 * onCreate; getApplicationContext throws until then.
 */
package appcontext

import android.app.Application
import android.content.Context

object AppContextHolder {
    private lateinit var application: Application

    @JvmStatic
    fun init(app: Application) {
        application = app
    }

    @JvmStatic
    fun getApplicationContext(): Context = application.applicationContext
}
