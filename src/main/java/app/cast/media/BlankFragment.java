package app.cast.media;

import androidx.fragment.app.Fragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class BlankFragment extends Fragment {

    /**
     * The framework recreates fragments through this no-argument constructor.
     */
    public BlankFragment() {
        // Required empty public constructor
    }


}
