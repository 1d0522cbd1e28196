/*
 * Gathers typed references to the child views of the layout LayoutIds2.mainScreen, whose root is a
 * LinearLayout: an ad banner, text and image views, frames and bars, a seek bar, a vertical
 * progress bar, and many playback buttons and panels. Either inflate overload builds the view tree
 * and hands its root to bind. bind resolves the children one at a time by ViewIds2 id, stops with
 * a NullPointerException at the first id it cannot find, and passes all results to the private
 * constructor. The constructor also sets gestureLayout and volumeBar from two of those results, so
 * the object holds no view that bind did not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsavia.adcool.widget.BannerAdLayout;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.MyScrollView;
import com.torsavia.cast.xcast.ViewIds2;
import com.torsavia.cast.xcast.view.VerticalProgressBar;

/**
 * Seventy public fields, all final. Sixty-eight are filled from bind's lookups; the other two,
 * gestureLayout and volumeBar, repeat references already held by scrollView and verticalProgress.
 * The constructor is private, so bind is the only way to create an instance, and every field is
 * non-null once one exists.
 */
public final class MainScreenBinding implements ViewBinding {
    /**
     * Kept private, with getRoot as its accessor. Because it is typed LinearLayout, the top
     * element of the layout must be a LinearLayout, which the cast at the end of bind checks.
     */
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * First in bind's lookup order, so a layout lacking it fails before any other child is
     * checked.
     */
    @NonNull
    public final BannerAdLayout bannerAd;

    @NonNull
    public final TextView titleText;

    /**
     * Declared as plain View, so an element of any view type with this id is accepted; bind checks
     * only that it is present.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final ConstraintLayout cardLayout;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final View overlayView;

    /**
     * Filled from the view with ViewIds2.leadingView, so the id's name, not this field's, appears
     * in a missing-view message; IconLabelBinding uses the same id for its leftIcon.
     */
    @NonNull
    public final View shadowView;

    @NonNull
    public final View separatorView;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final FrameLayout leftFrame;

    /**
     * Needs an AppCompatImageView or a subclass; a plain ImageView instance with this id would
     * fail the typed assignment in bind.
     */
    @NonNull
    public final AppCompatImageView leftIcon;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final FrameLayout centerFrame;

    @NonNull
    public final FrameLayout topFrame;

    @NonNull
    public final FrameLayout bottomFrame;

    @NonNull
    public final AppCompatImageView closeIcon;

    @NonNull
    public final FrameLayout actionFrame;

    @NonNull
    public final FrameLayout bottomActionFrame;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final LinearLayout topContainer;

    @NonNull
    public final LinearLayout bottomContainer;

    @NonNull
    public final AppCompatImageView menuIcon;

    @NonNull
    public final RelativeLayout topBar;

    @NonNull
    public final RelativeLayout bottomBar;

    @NonNull
    public final FrameLayout extraFrame;

    @NonNull
    public final AppCompatImageView extraIcon;

    /**
     * The same object as gestureLayout. A listener or scroll position set through one name is seen
     * through the other, because only one view exists.
     */
    @NonNull
    public final MyScrollView scrollView;

    @NonNull
    public final AppCompatSeekBar seekBar;

    @NonNull
    public final TextView startTimeText;

    @NonNull
    public final TextView endTimeText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView positionText;

    /**
     * Filled from ViewIds2.headerText; the field and id names differ.
     */
    @NonNull
    public final TextView volumeText;

    /**
     * The same object as volumeBar.
     */
    @NonNull
    public final VerticalProgressBar verticalProgress;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final LinearLayout controlsLayout;

    @NonNull
    public final AppCompatImageView menuButtonIcon;

    @NonNull
    public final FrameLayout menuFrame;

    // control: views of the cast control screen read by PhotoCastController. gestureLayout and
    // volumeBar are the scroll view and the vertical volume bar under the names the controller uses.
    @NonNull
    public final MyScrollView gestureLayout;

    /**
     * Has no id of its own. The constructor copies the verticalProgress argument here, so
     * volumeBar and verticalProgress are always the identical view, and because both are final the
     * two can never diverge.
     */
    @NonNull
    public final VerticalProgressBar volumeBar;

    @NonNull
    public final View audioDot;

    @NonNull
    public final TextView convertButton;

    @NonNull
    public final View convertDot;

    @NonNull
    public final TextView currentTime;

    @NonNull
    public final ImageView forwardIcon;

    @NonNull
    public final View opBtnForwardSide;

    @NonNull
    public final View opBtnNextSide;

    @NonNull
    public final View opBtnPlay;

    @NonNull
    public final View opBtnPreSide;

    /**
     * Unlike most op* fields, which are plain View, this one and opBtnRepeatMode are TextView. The
     * layout element for each id must therefore be a TextView or a subclass such as Button, or
     * bind throws ClassCastException.
     */
    @NonNull
    public final TextView opBtnRepeatList;

    @NonNull
    public final TextView opBtnRepeatMode;

    @NonNull
    public final View opBtnRewind;

    @NonNull
    public final View opBtnStop;

    @NonNull
    public final View opBtnSubtitle;

    @NonNull
    public final View opBtnVolumeLess;

    @NonNull
    public final View opBtnVolumePluse;

    @NonNull
    public final View opLanguage;

    @NonNull
    public final View opTvRemote;

    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final View proBadge;

    /**
     * Bound separately from the four resume* fields that follow; bind looks each of them up from
     * root and does not check that they sit inside this layout.
     */
    @NonNull
    public final LinearLayout resumeLayout;

    @NonNull
    public final View resumeButton;

    @NonNull
    public final View resumeClose;

    @NonNull
    public final TextView resumeDuration;

    @NonNull
    public final TextView resumeTime;

    @NonNull
    public final ImageView rewindIcon;

    @NonNull
    public final View subtitleDot;

    @NonNull
    public final View volumeIcon;

    /**
     * Takes the root and then the sixty-eight found views in the order bind supplies them;
     * gestureLayout and volumeBar have no parameter. Many neighbouring parameters share a type,
     * such as the runs of View and TextView, so a swapped pair still compiles but binds the wrong
     * views. The argument list in bind must stay in step with this list.
     */
    private MainScreenBinding(@NonNull LinearLayout rootLayout,
                              @NonNull BannerAdLayout bannerAd,
                              @NonNull TextView titleText,
                              @NonNull View dividerView,
                              @NonNull ConstraintLayout cardLayout,
                              @NonNull TextView subtitleText,
                              @NonNull View overlayView,
                              @NonNull View shadowView,
                              @NonNull View separatorView,
                              @NonNull TextView captionText,
                              @NonNull FrameLayout leftFrame,
                              @NonNull AppCompatImageView leftIcon,
                              @NonNull TextView statusText,
                              @NonNull FrameLayout centerFrame,
                              @NonNull FrameLayout topFrame,
                              @NonNull FrameLayout bottomFrame,
                              @NonNull AppCompatImageView closeIcon,
                              @NonNull FrameLayout actionFrame,
                              @NonNull FrameLayout bottomActionFrame,
                              @NonNull TextView primaryText,
                              @NonNull TextView secondaryText,
                              @NonNull LinearLayout topContainer,
                              @NonNull LinearLayout bottomContainer,
                              @NonNull AppCompatImageView menuIcon,
                              @NonNull RelativeLayout topBar,
                              @NonNull RelativeLayout bottomBar,
                              @NonNull FrameLayout extraFrame,
                              @NonNull AppCompatImageView extraIcon,
                              @NonNull MyScrollView scrollView,
                              @NonNull AppCompatSeekBar seekBar,
                              @NonNull TextView startTimeText,
                              @NonNull TextView endTimeText,
                              @NonNull TextView durationText,
                              @NonNull TextView positionText,
                              @NonNull TextView volumeText,
                              @NonNull VerticalProgressBar verticalProgress,
                              @NonNull ImageView imageView,
                              @NonNull TextView labelText,
                              @NonNull LinearLayout controlsLayout,
                              @NonNull AppCompatImageView menuButtonIcon,
                              @NonNull FrameLayout menuFrame,
                              @NonNull View audioDot,
                              @NonNull TextView convertButton,
                              @NonNull View convertDot,
                              @NonNull TextView currentTime,
                              @NonNull ImageView forwardIcon,
                              @NonNull View opBtnForwardSide,
                              @NonNull View opBtnNextSide,
                              @NonNull View opBtnPlay,
                              @NonNull View opBtnPreSide,
                              @NonNull TextView opBtnRepeatList,
                              @NonNull TextView opBtnRepeatMode,
                              @NonNull View opBtnRewind,
                              @NonNull View opBtnStop,
                              @NonNull View opBtnSubtitle,
                              @NonNull View opBtnVolumeLess,
                              @NonNull View opBtnVolumePluse,
                              @NonNull View opLanguage,
                              @NonNull View opTvRemote,
                              @NonNull ImageView playIcon,
                              @NonNull View proBadge,
                              @NonNull LinearLayout resumeLayout,
                              @NonNull View resumeButton,
                              @NonNull View resumeClose,
                              @NonNull TextView resumeDuration,
                              @NonNull TextView resumeTime,
                              @NonNull ImageView rewindIcon,
                              @NonNull View subtitleDot,
                              @NonNull View volumeIcon) {
        // Plain field stores: no view is changed, so building the binding has no effect on what is
        // shown.
        this.rootLayout = rootLayout;
        this.bannerAd = bannerAd;
        this.titleText = titleText;
        this.dividerView = dividerView;
        this.cardLayout = cardLayout;
        this.subtitleText = subtitleText;
        this.overlayView = overlayView;
        this.shadowView = shadowView;
        this.separatorView = separatorView;
        this.captionText = captionText;
        this.leftFrame = leftFrame;
        this.leftIcon = leftIcon;
        this.statusText = statusText;
        this.centerFrame = centerFrame;
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
        this.closeIcon = closeIcon;
        this.actionFrame = actionFrame;
        this.bottomActionFrame = bottomActionFrame;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.menuIcon = menuIcon;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.extraFrame = extraFrame;
        this.extraIcon = extraIcon;
        this.scrollView = scrollView;
        this.seekBar = seekBar;
        this.startTimeText = startTimeText;
        this.endTimeText = endTimeText;
        this.durationText = durationText;
        this.positionText = positionText;
        this.volumeText = volumeText;
        this.verticalProgress = verticalProgress;
        this.imageView = imageView;
        this.labelText = labelText;
        this.controlsLayout = controlsLayout;
        this.menuButtonIcon = menuButtonIcon;
        this.menuFrame = menuFrame;
        // Both aliases are set from parameters instead of being looked up. bind therefore has no
        // block for them, and a layout cannot give them views different from scrollView and
        // verticalProgress.
        this.gestureLayout = scrollView;
        this.volumeBar = verticalProgress;
        this.audioDot = audioDot;
        this.convertButton = convertButton;
        this.convertDot = convertDot;
        this.currentTime = currentTime;
        this.forwardIcon = forwardIcon;
        this.opBtnForwardSide = opBtnForwardSide;
        this.opBtnNextSide = opBtnNextSide;
        this.opBtnPlay = opBtnPlay;
        this.opBtnPreSide = opBtnPreSide;
        this.opBtnRepeatList = opBtnRepeatList;
        this.opBtnRepeatMode = opBtnRepeatMode;
        this.opBtnRewind = opBtnRewind;
        this.opBtnStop = opBtnStop;
        this.opBtnSubtitle = opBtnSubtitle;
        this.opBtnVolumeLess = opBtnVolumeLess;
        this.opBtnVolumePluse = opBtnVolumePluse;
        this.opLanguage = opLanguage;
        this.opTvRemote = opTvRemote;
        this.playIcon = playIcon;
        this.proBadge = proBadge;
        this.resumeLayout = resumeLayout;
        this.resumeButton = resumeButton;
        this.resumeClose = resumeClose;
        this.resumeDuration = resumeDuration;
        this.resumeTime = resumeTime;
        this.rewindIcon = rewindIcon;
        this.subtitleDot = subtitleDot;
        this.volumeIcon = volumeIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout that bind received; when inflate was called with
        // attachToParent false, this is the view the caller must add to a parent.
        return rootLayout;
    }

    /**
     * Inflate the layout XML into a binding object without attaching it to a parent.
     */
    @NonNull
    public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the inflater builds no layout parameters for the root, so the root's
        // layout_ attributes from the XML are not applied.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the layout XML, optionally attaching it to a parent.
     */
    @NonNull
    public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout parameters that fit it, while
        // attachToRoot stays false. With true, inflate would return the parent instead of the
        // inflated root, and bind would search the wrong view.
        View root = inflater.inflate(LayoutIds2.mainScreen, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws
        // NullPointerException after the tree was already inflated.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required child view of {@code root}; throws if one is missing.
     */
    @NonNull
    public static MainScreenBinding bind(@NonNull View root) {
        // Every block below repeats one pattern: store the id, look up the child, and throw if it
        // is null. The single id variable carries the failing id into throwMissingView. Blocks run
        // in constructor-parameter order, so if both bannerAd and volumeIcon are missing, only
        // bannerAd's id is reported.
        int id;
        BannerAdLayout bannerAd;
        id = ViewIds2.bannerAd;
        // ViewBindings.findChildViewById calls findViewById on each direct child of root, so a
        // match may sit at any depth, but root itself is never matched. If two descendants share
        // an id, the one under the earlier child is returned.
        bannerAd = ViewBindings.findChildViewById(root, id);
        if (bannerAd == null) {
            // throwMissingView never returns, so no block after a failed one runs and no null
            // reaches the constructor.
            throwMissingView(id, root);
        }

        TextView titleText;
        id = ViewIds2.titleText;
        titleText = ViewBindings.findChildViewById(root, id);
        if (titleText == null) {
            throwMissingView(id, root);
        }

        View dividerView;
        id = ViewIds2.dividerView;
        dividerView = ViewBindings.findChildViewById(root, id);
        if (dividerView == null) {
            throwMissingView(id, root);
        }

        ConstraintLayout cardLayout;
        id = ViewIds2.cardLayout;
        // The local's declared type is the type the layout element must have. If the view with
        // ViewIds2.cardLayout were a FrameLayout, this assignment would throw ClassCastException
        // before the null check is reached.
        cardLayout = ViewBindings.findChildViewById(root, id);
        if (cardLayout == null) {
            throwMissingView(id, root);
        }

        TextView subtitleText;
        id = ViewIds2.subtitleText;
        subtitleText = ViewBindings.findChildViewById(root, id);
        if (subtitleText == null) {
            throwMissingView(id, root);
        }

        View overlayView;
        id = ViewIds2.overlayView;
        overlayView = ViewBindings.findChildViewById(root, id);
        if (overlayView == null) {
            throwMissingView(id, root);
        }

        View shadowView;
        id = ViewIds2.leadingView;
        // Looked up by ViewIds2.leadingView, although the field is shadowView.
        shadowView = ViewBindings.findChildViewById(root, id);
        if (shadowView == null) {
            throwMissingView(id, root);
        }

        View separatorView;
        id = ViewIds2.separatorView;
        separatorView = ViewBindings.findChildViewById(root, id);
        if (separatorView == null) {
            throwMissingView(id, root);
        }

        TextView captionText;
        id = ViewIds2.captionText;
        captionText = ViewBindings.findChildViewById(root, id);
        if (captionText == null) {
            throwMissingView(id, root);
        }

        FrameLayout leftFrame;
        id = ViewIds2.leftFrame;
        leftFrame = ViewBindings.findChildViewById(root, id);
        if (leftFrame == null) {
            throwMissingView(id, root);
        }

        AppCompatImageView leftIcon;
        id = ViewIds2.leftIcon;
        leftIcon = ViewBindings.findChildViewById(root, id);
        if (leftIcon == null) {
            throwMissingView(id, root);
        }

        TextView statusText;
        id = ViewIds2.statusText;
        statusText = ViewBindings.findChildViewById(root, id);
        if (statusText == null) {
            throwMissingView(id, root);
        }

        FrameLayout centerFrame;
        id = ViewIds2.centerFrame;
        centerFrame = ViewBindings.findChildViewById(root, id);
        if (centerFrame == null) {
            throwMissingView(id, root);
        }

        FrameLayout topFrame;
        id = ViewIds2.topFrame;
        topFrame = ViewBindings.findChildViewById(root, id);
        if (topFrame == null) {
            throwMissingView(id, root);
        }

        FrameLayout bottomFrame;
        id = ViewIds2.bottomFrame;
        bottomFrame = ViewBindings.findChildViewById(root, id);
        if (bottomFrame == null) {
            throwMissingView(id, root);
        }

        AppCompatImageView closeIcon;
        id = ViewIds2.closeIcon;
        // Uses ViewIds2.closeIcon here, whereas PagerBinding's closeIcon field is filled from
        // ViewIds2.closeButton.
        closeIcon = ViewBindings.findChildViewById(root, id);
        if (closeIcon == null) {
            throwMissingView(id, root);
        }

        FrameLayout actionFrame;
        id = ViewIds2.actionFrame;
        actionFrame = ViewBindings.findChildViewById(root, id);
        if (actionFrame == null) {
            throwMissingView(id, root);
        }

        FrameLayout bottomActionFrame;
        id = ViewIds2.bottomActionFrame;
        bottomActionFrame = ViewBindings.findChildViewById(root, id);
        if (bottomActionFrame == null) {
            throwMissingView(id, root);
        }

        TextView primaryText;
        id = ViewIds2.primaryText;
        primaryText = ViewBindings.findChildViewById(root, id);
        if (primaryText == null) {
            throwMissingView(id, root);
        }

        TextView secondaryText;
        id = ViewIds2.secondaryText;
        secondaryText = ViewBindings.findChildViewById(root, id);
        if (secondaryText == null) {
            throwMissingView(id, root);
        }

        LinearLayout topContainer;
        id = ViewIds2.topContainer;
        topContainer = ViewBindings.findChildViewById(root, id);
        if (topContainer == null) {
            throwMissingView(id, root);
        }

        LinearLayout bottomContainer;
        id = ViewIds2.bottomContainer;
        bottomContainer = ViewBindings.findChildViewById(root, id);
        if (bottomContainer == null) {
            throwMissingView(id, root);
        }

        AppCompatImageView menuIcon;
        id = ViewIds2.menuIcon;
        menuIcon = ViewBindings.findChildViewById(root, id);
        if (menuIcon == null) {
            throwMissingView(id, root);
        }

        RelativeLayout topBar;
        id = ViewIds2.topBar;
        topBar = ViewBindings.findChildViewById(root, id);
        if (topBar == null) {
            throwMissingView(id, root);
        }

        RelativeLayout bottomBar;
        id = ViewIds2.bottomBar;
        bottomBar = ViewBindings.findChildViewById(root, id);
        if (bottomBar == null) {
            throwMissingView(id, root);
        }

        FrameLayout extraFrame;
        id = ViewIds2.extraFrame;
        extraFrame = ViewBindings.findChildViewById(root, id);
        if (extraFrame == null) {
            throwMissingView(id, root);
        }

        AppCompatImageView extraIcon;
        id = ViewIds2.extraIcon;
        extraIcon = ViewBindings.findChildViewById(root, id);
        if (extraIcon == null) {
            throwMissingView(id, root);
        }

        MyScrollView scrollView;
        id = ViewIds2.scrollView;
        // Found once here; the constructor reuses this object for gestureLayout, so no second
        // lookup is needed.
        scrollView = ViewBindings.findChildViewById(root, id);
        if (scrollView == null) {
            throwMissingView(id, root);
        }

        AppCompatSeekBar seekBar;
        id = ViewIds2.seekBar;
        seekBar = ViewBindings.findChildViewById(root, id);
        if (seekBar == null) {
            throwMissingView(id, root);
        }

        TextView startTimeText;
        id = ViewIds2.startTimeText;
        startTimeText = ViewBindings.findChildViewById(root, id);
        if (startTimeText == null) {
            throwMissingView(id, root);
        }

        TextView endTimeText;
        id = ViewIds2.endTimeText;
        endTimeText = ViewBindings.findChildViewById(root, id);
        if (endTimeText == null) {
            throwMissingView(id, root);
        }

        TextView durationText;
        id = ViewIds2.durationText;
        durationText = ViewBindings.findChildViewById(root, id);
        if (durationText == null) {
            throwMissingView(id, root);
        }

        TextView positionText;
        id = ViewIds2.positionText;
        positionText = ViewBindings.findChildViewById(root, id);
        if (positionText == null) {
            throwMissingView(id, root);
        }

        TextView volumeText;
        id = ViewIds2.headerText;
        // Uses ViewIds2.headerText for the volumeText field.
        volumeText = ViewBindings.findChildViewById(root, id);
        if (volumeText == null) {
            throwMissingView(id, root);
        }

        VerticalProgressBar verticalProgress;
        id = ViewIds2.verticalProgress;
        // Also supplies volumeBar through the constructor.
        verticalProgress = ViewBindings.findChildViewById(root, id);
        if (verticalProgress == null) {
            throwMissingView(id, root);
        }

        ImageView imageView;
        id = ViewIds2.imageView;
        imageView = ViewBindings.findChildViewById(root, id);
        if (imageView == null) {
            throwMissingView(id, root);
        }

        TextView labelText;
        id = ViewIds2.labelText;
        labelText = ViewBindings.findChildViewById(root, id);
        if (labelText == null) {
            throwMissingView(id, root);
        }

        LinearLayout controlsLayout;
        id = ViewIds2.controlsLayout;
        controlsLayout = ViewBindings.findChildViewById(root, id);
        if (controlsLayout == null) {
            throwMissingView(id, root);
        }

        AppCompatImageView menuButtonIcon;
        // A separate id from ViewIds2.menuIcon above; both views must be present for bind to
        // succeed.
        id = ViewIds2.menuButtonIcon;
        menuButtonIcon = ViewBindings.findChildViewById(root, id);
        if (menuButtonIcon == null) {
            throwMissingView(id, root);
        }

        FrameLayout menuFrame;
        id = ViewIds2.menuFrame;
        menuFrame = ViewBindings.findChildViewById(root, id);
        if (menuFrame == null) {
            throwMissingView(id, root);
        }

        // The blocks from here fill the fields declared after the two aliases. None of them is
        // optional, so a layout that leaves out any one of these views cannot be bound by this
        // class.
        View audioDot;
        id = ViewIds2.audioDot;
        audioDot = ViewBindings.findChildViewById(root, id);
        if (audioDot == null) {
            throwMissingView(id, root);
        }

        TextView convertButton;
        // Typed TextView, so the element may be a Button or another TextView subclass.
        id = ViewIds2.convertButton;
        convertButton = ViewBindings.findChildViewById(root, id);
        if (convertButton == null) {
            throwMissingView(id, root);
        }

        View convertDot;
        id = ViewIds2.convertDot;
        convertDot = ViewBindings.findChildViewById(root, id);
        if (convertDot == null) {
            throwMissingView(id, root);
        }

        TextView currentTime;
        id = ViewIds2.currentTime;
        currentTime = ViewBindings.findChildViewById(root, id);
        if (currentTime == null) {
            throwMissingView(id, root);
        }

        ImageView forwardIcon;
        id = ViewIds2.forwardIcon;
        forwardIcon = ViewBindings.findChildViewById(root, id);
        if (forwardIcon == null) {
            throwMissingView(id, root);
        }

        View opBtnForwardSide;
        id = ViewIds2.opBtnForwardSide;
        opBtnForwardSide = ViewBindings.findChildViewById(root, id);
        if (opBtnForwardSide == null) {
            throwMissingView(id, root);
        }

        View opBtnNextSide;
        id = ViewIds2.opBtnNextSide;
        opBtnNextSide = ViewBindings.findChildViewById(root, id);
        if (opBtnNextSide == null) {
            throwMissingView(id, root);
        }

        View opBtnPlay;
        id = ViewIds2.opBtnPlay;
        opBtnPlay = ViewBindings.findChildViewById(root, id);
        if (opBtnPlay == null) {
            throwMissingView(id, root);
        }

        View opBtnPreSide;
        id = ViewIds2.opBtnPreSide;
        opBtnPreSide = ViewBindings.findChildViewById(root, id);
        if (opBtnPreSide == null) {
            throwMissingView(id, root);
        }

        TextView opBtnRepeatList;
        // If this id names a view that is not a TextView, the assignment throws
        // ClassCastException; the same holds for opBtnRepeatMode below.
        id = ViewIds2.opBtnRepeatList;
        opBtnRepeatList = ViewBindings.findChildViewById(root, id);
        if (opBtnRepeatList == null) {
            throwMissingView(id, root);
        }

        TextView opBtnRepeatMode;
        id = ViewIds2.opBtnRepeatMode;
        opBtnRepeatMode = ViewBindings.findChildViewById(root, id);
        if (opBtnRepeatMode == null) {
            throwMissingView(id, root);
        }

        View opBtnRewind;
        id = ViewIds2.opBtnRewind;
        opBtnRewind = ViewBindings.findChildViewById(root, id);
        if (opBtnRewind == null) {
            throwMissingView(id, root);
        }

        View opBtnStop;
        id = ViewIds2.opBtnStop;
        opBtnStop = ViewBindings.findChildViewById(root, id);
        if (opBtnStop == null) {
            throwMissingView(id, root);
        }

        View opBtnSubtitle;
        id = ViewIds2.opBtnSubtitle;
        opBtnSubtitle = ViewBindings.findChildViewById(root, id);
        if (opBtnSubtitle == null) {
            throwMissingView(id, root);
        }

        View opBtnVolumeLess;
        id = ViewIds2.opBtnVolumeLess;
        opBtnVolumeLess = ViewBindings.findChildViewById(root, id);
        if (opBtnVolumeLess == null) {
            throwMissingView(id, root);
        }

        View opBtnVolumePluse;
        id = ViewIds2.opBtnVolumePluse;
        opBtnVolumePluse = ViewBindings.findChildViewById(root, id);
        if (opBtnVolumePluse == null) {
            throwMissingView(id, root);
        }

        View opLanguage;
        id = ViewIds2.opLanguage;
        opLanguage = ViewBindings.findChildViewById(root, id);
        if (opLanguage == null) {
            throwMissingView(id, root);
        }

        View opTvRemote;
        id = ViewIds2.opTvRemote;
        opTvRemote = ViewBindings.findChildViewById(root, id);
        if (opTvRemote == null) {
            throwMissingView(id, root);
        }

        ImageView playIcon;
        id = ViewIds2.playIcon;
        playIcon = ViewBindings.findChildViewById(root, id);
        if (playIcon == null) {
            throwMissingView(id, root);
        }

        View proBadge;
        id = ViewIds2.proBadge;
        proBadge = ViewBindings.findChildViewById(root, id);
        if (proBadge == null) {
            throwMissingView(id, root);
        }

        LinearLayout resumeLayout;
        id = ViewIds2.resumeLayout;
        resumeLayout = ViewBindings.findChildViewById(root, id);
        if (resumeLayout == null) {
            throwMissingView(id, root);
        }

        View resumeButton;
        id = ViewIds2.resumeButton;
        resumeButton = ViewBindings.findChildViewById(root, id);
        if (resumeButton == null) {
            throwMissingView(id, root);
        }

        View resumeClose;
        id = ViewIds2.resumeClose;
        resumeClose = ViewBindings.findChildViewById(root, id);
        if (resumeClose == null) {
            throwMissingView(id, root);
        }

        TextView resumeDuration;
        id = ViewIds2.resumeDuration;
        resumeDuration = ViewBindings.findChildViewById(root, id);
        if (resumeDuration == null) {
            throwMissingView(id, root);
        }

        TextView resumeTime;
        id = ViewIds2.resumeTime;
        resumeTime = ViewBindings.findChildViewById(root, id);
        if (resumeTime == null) {
            throwMissingView(id, root);
        }

        ImageView rewindIcon;
        id = ViewIds2.rewindIcon;
        rewindIcon = ViewBindings.findChildViewById(root, id);
        if (rewindIcon == null) {
            throwMissingView(id, root);
        }

        View subtitleDot;
        id = ViewIds2.subtitleDot;
        subtitleDot = ViewBindings.findChildViewById(root, id);
        if (subtitleDot == null) {
            throwMissingView(id, root);
        }

        View volumeIcon;
        id = ViewIds2.volumeIcon;
        // The last lookup. An instance is created only when this block and every earlier block
        // succeed.
        volumeIcon = ViewBindings.findChildViewById(root, id);
        if (volumeIcon == null) {
            throwMissingView(id, root);
        }

        // Arguments follow the constructor's parameter list exactly. root is cast, not looked up,
        // because the lookup helper never matches root itself. A root that is not a LinearLayout
        // throws ClassCastException here, after all sixty-eight children were found.
        return new MainScreenBinding((LinearLayout) root,
                bannerAd,
                titleText,
                dividerView,
                cardLayout,
                subtitleText,
                overlayView,
                shadowView,
                separatorView,
                captionText,
                leftFrame,
                leftIcon,
                statusText,
                centerFrame,
                topFrame,
                bottomFrame,
                closeIcon,
                actionFrame,
                bottomActionFrame,
                primaryText,
                secondaryText,
                topContainer,
                bottomContainer,
                menuIcon,
                topBar,
                bottomBar,
                extraFrame,
                extraIcon,
                scrollView,
                seekBar,
                startTimeText,
                endTimeText,
                durationText,
                positionText,
                volumeText,
                verticalProgress,
                imageView,
                labelText,
                controlsLayout,
                menuButtonIcon,
                menuFrame,
                audioDot,
                convertButton,
                convertDot,
                currentTime,
                forwardIcon,
                opBtnForwardSide,
                opBtnNextSide,
                opBtnPlay,
                opBtnPreSide,
                opBtnRepeatList,
                opBtnRepeatMode,
                opBtnRewind,
                opBtnStop,
                opBtnSubtitle,
                opBtnVolumeLess,
                opBtnVolumePluse,
                opLanguage,
                opTvRemote,
                playIcon,
                proBadge,
                resumeLayout,
                resumeButton,
                resumeClose,
                resumeDuration,
                resumeTime,
                rewindIcon,
                subtitleDot,
                volumeIcon);
    }

    /**
     * Throws with the resource name of the missing view.
     */
    private static void throwMissingView(int id, View root) {
        // getResourceName resolves the id through the root's Resources, so the message names the
        // id entry, not the field. For example, a layout missing the shadowView element yields a
        // message naming leadingView, in package:id/entry form.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

}
