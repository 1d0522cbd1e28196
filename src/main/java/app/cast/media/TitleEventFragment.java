package app.cast.media;

import app.cast.event.TitleRestoreEvent;

/**
 * Posts TitleRestoreEvent on j1 so listening pages reapply their title.
 */
public class TitleEventFragment extends NewUserFragment {

    @Override
    public void j1() {
        super.j1();
        K9.c_2.c().l(new TitleRestoreEvent());
    }
}
