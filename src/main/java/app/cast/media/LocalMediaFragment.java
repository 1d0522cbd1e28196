package app.cast.media;

import app.event.TitleRestoreEvent;
import K9.c_2;

public final class LocalMediaFragment extends LocalVideoFragment
{
    @Override
    public void j1()
    {
        super.j1();
        c_2.c().l(new TitleRestoreEvent());
    }
}
