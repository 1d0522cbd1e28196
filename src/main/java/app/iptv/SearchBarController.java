/*
 * Drives a search bar over a playlist fragment. Typed text goes to the fragment's filter, the
 * clear button empties the field, and the cancel button hides the bar. attach stores the fragment,
 * shows the bar and asks for the keyboard 100 ms later; text is filtered only while a fragment is
 * attached. detach asks the fragment to refresh its list, drops the reference, hides the bar and
 * clears the text. The clear button shows only while the field holds text.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.torsavia.cast.xcast.ViewIds2;

import app.concurrent.DialogUtils;
import app.concurrent.DialogViewUtilsKt;

public final class SearchBarController implements TextWatcher, View.OnClickListener {
    /**
     * Null until attach and again after detach.
     */
    private IptvPlaylistFragment fragment;
    private final View root;
    private final AppCompatEditText searchInput;

    private final View clearButton;
    private final View cancelButton;

    public SearchBarController(View root) {
        Intrinsics.checkNotNullParameter(root, "root");
        this.root = root;
        this.searchInput = root.findViewById(ViewIds2.searchInput);
        this.clearButton = root.findViewById(ViewIds2.clearButton);
        this.cancelButton = root.findViewById(ViewIds2.cancelButton);

        // The controller listens to its own input and to both buttons; onClick tells the buttons
        // apart by view id.
        searchInput.addTextChangedListener(this);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Public entry point so ShowKeyboardRunnable can reach the private focus-and-keyboard step.
     */
    public static void showKeyboardFor(SearchBarController searchBarController) {
        focusAndShowKeyboard(searchBarController);
    }

    private static final void focusAndShowKeyboard(SearchBarController searchBarController) {
        searchBarController.searchInput.requestFocus();
        DialogUtils.setSoftInputVisible(searchBarController.searchInput.getContext(), searchBarController.searchInput, true);
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        IptvPlaylistFragment iptvPlaylistFragment = this.fragment;
        if (iptvPlaylistFragment != null) {
            // The whole current text is passed on; a null Editable becomes a null query.
            iptvPlaylistFragment.filterPlaylist(editable != null ? editable.toString() : null);
        }
        // A null Editable counts as non-empty here, so the clear button stays visible.
        if (editable == null || editable.length() != 0) {
            this.clearButton.setVisibility(View.VISIBLE);
        } else {
            this.clearButton.setVisibility(View.GONE);
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public final void attach(IptvPlaylistFragment iptvPlaylistFragment) {
        Intrinsics.checkNotNullParameter(iptvPlaylistFragment, "channelFragment");
        this.fragment = iptvPlaylistFragment;
        DialogViewUtilsKt.show(this.root);
        // Focus and keyboard are requested by ShowKeyboardRunnable, posted on the input view to
        // run 100 ms after the root is shown.
        this.searchInput.postDelayed(new ShowKeyboardRunnable(this), 100L);
    }

    public final void detach() {
        IptvPlaylistFragment iptvPlaylistFragment = this.fragment;
        if (iptvPlaylistFragment != null) {
            iptvPlaylistFragment.refreshList();
        }
        // Dropped before the text is cleared, so the afterTextChanged call caused by setText("")
        // finds no fragment and the empty text is not sent as a filter.
        this.fragment = null;
        DialogViewUtilsKt.hide(this.root);
        this.searchInput.clearFocus();
        this.searchInput.setText("");
        AppCompatEditText appCompatEditText = this.searchInput;
        DialogUtils.setSoftInputVisible(appCompatEditText.getContext(), appCompatEditText, false);
    }

    public final boolean isVisible() {
        return this.root.getVisibility() == View.VISIBLE;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Integer viewId;
        if (view != null) {
            viewId = Integer.valueOf(view.getId());
        } else {
            viewId = null;
        }
        if (viewId != null && viewId.intValue() == ViewIds2.clearButton) {
            // This fires afterTextChanged with empty text, which resets the fragment's filter and
            // hides the clear button.
            this.searchInput.setText("");
            return;
        }
        if (viewId != null && viewId.intValue() == ViewIds2.cancelButton) {
            // Cancel hides the bar as detach does but keeps the fragment and skips refreshList, so
            // the empty text from setText below still reaches filterPlaylist.
            this.searchInput.clearFocus();
            this.searchInput.setText("");
            DialogViewUtilsKt.hide(this.root);
            AppCompatEditText appCompatEditText = this.searchInput;
            DialogUtils.setSoftInputVisible(appCompatEditText.getContext(), appCompatEditText, false);
        }
    }
}
