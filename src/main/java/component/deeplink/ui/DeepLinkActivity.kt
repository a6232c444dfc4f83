/*
 * Trampoline activity that hands both its launching intent and any later intents to DeepLink,
 * which routes the link and finishes this activity.
 */
package component.deeplink.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import component.deeplink.DeepLink

class DeepLinkActivity : AppCompatActivity() {

    private val deepLink = DeepLink

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deepLink.onCreate(this, intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        deepLink.onNewIntent(this, intent)
    }

}
