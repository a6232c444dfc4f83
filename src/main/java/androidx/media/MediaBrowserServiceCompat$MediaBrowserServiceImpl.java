/*
 * Contract for a media browser service implementation: lifecycle calls (onCreate, onBind),
 * session-token setup, root hints, current browser info, and two children-changed notifications,
 * one of which also takes an f_2 value.
 */
package androidx.media;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

interface MediaBrowserServiceCompat$MediaBrowserServiceImpl
{
    Bundle getBrowserRootHints();
    
    f_2 getCurrentBrowserInfo();
    
    void notifyChildrenChanged(final f_2 p0, final String p1, final Bundle p2);
    
    void notifyChildrenChanged(final String p0, final Bundle p1);
    
    IBinder onBind(final Intent p0);
    
    void onCreate();
    
    void setSessionToken(final MediaSessionCompat.Token p0);
}
