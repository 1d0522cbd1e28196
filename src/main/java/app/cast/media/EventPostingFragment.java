package app.cast.media;

import app.cast.event.TitleRestoreEvent;

public class EventPostingFragment extends PhotoListFragment {
    @Override
    public void j1() {
        super.j1();
        K9.c_2.c().l(new TitleRestoreEvent());
    }
}
