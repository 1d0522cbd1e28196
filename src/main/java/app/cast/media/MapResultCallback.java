package app.cast.media;

import java.util.Map;

import w.b_2;

public final class MapResultCallback implements b_2
{
    public final LocalVideoFragment fragment;

    public MapResultCallback(LocalVideoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object obj)
    {
        LocalVideoFragment.applyPermissionResult(fragment, (Map)obj);
    }
}
