/*
 * Casts each activity result to a Map and forwards it, together with the stored fragment, to
 * LocalVideoFragment.applyPermissionResult; a result that is not a Map throws ClassCastException.
 */
package app.cast.media;

import java.util.Map;

import androidx.activity.result.ActivityResultCallback;

public final class MapResultCallback implements ActivityResultCallback
{
    public final LocalVideoFragment fragment;

    public MapResultCallback(LocalVideoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object obj)
    {
        LocalVideoFragment.applyPermissionResult(fragment, (Map)obj);
    }
}
