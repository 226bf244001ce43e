/*
 * Opens and closes the second-level popup for one board. A click on a type button whose id is 8000
 * plus a type number fills a freshly inflated layout with that type's controls and drops it below
 * the anchor view: type 0 offers DRUMS and INSTR buttons, 1 a button per scale mode, 2 one per
 * root note, 3 low- and high-pass sliders and 4 envelope sliders. Each control gets a small
 * listener holding this object, and through the shared button field that listener reaches the
 * activity, sequencer, session and popups. The popup state lives on that shared object, so a click
 * while the popup is open only dismisses it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.listeners.BoardOnTypeSelectedButton;

/**
 * Keeps no popup state of its own; everything it opens is stored on the shared
 * BoardOnTypeSelectedButton, so the nested listeners and later clicks all see the same popup.
 */
public final class BoardTypeClickListener implements View.OnClickListener {
    /**
     * Package-visible so the nested listeners can reach the activity, sequencer and popups through
     * owner.button.
     */
    final BoardOnTypeSelectedButton button;
    /**
     * Board whose filter and envelope values seed the sliders; the slider listeners are built with
     * this same index.
     */
    private final int boardIndex;
    /**
     * View the popup is dropped below.
     */
    private final View anchor;

    /**
     * Only stores the three references; nothing is inflated until the first click.
     */
    public BoardTypeClickListener(BoardOnTypeSelectedButton boardOnTypeSelectedButton, int index, View view) {
        this.button = boardOnTypeSelectedButton;
        this.boardIndex = index;
        this.anchor = view;
    }

    /**
     * Toggles the popup: builds and shows it when secondLevelShown is false, otherwise dismisses
     * it.
     */
    @Override
    public final void onClick(View view) {

        // button ids are offset by 8000

        final LinearLayout secondLayout;

        // For example, a view id of 8003 gives type 3, the filter sliders; any result other than 0
        // to 4 matches no case below.
        int boardType = view.getId() - 8000;

        // Checked first so a click while the popup is up closes it instead of stacking a second
        // one; the clicked type is then ignored and a further click is needed to open it.
        if (!this.button.secondLevelShown) {

            // The inflater comes from the activity's base context.
            LayoutInflater layoutInflater = (LayoutInflater) this.button.activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new view and popup are built on every open and overwrite the previous references
            // on the shared object, so the dismiss branch and the nested listeners always act on
            // the latest popup.
            this.button.secondLevelView = layoutInflater.inflate(R.layout.board_type_popup, null);
            // WRAP_CONTENT in both directions sizes the popup to whatever controls the switch
            // adds.
            this.button.secondLevelPopup = new PopupWindow(this.button.secondLevelView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

            int buttonCount = 0;
            // All controls for the chosen type are appended to this container from the inflated
            // layout.
            secondLayout = (LinearLayout) this.button.secondLevelView.findViewById(R.id.category_layout);

            new LinearLayout(this.button.activity).setOrientation(LinearLayout.HORIZONTAL);
            new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

            // A type with no case leaves the container empty and buttonCount at 0, and the empty
            // popup is still shown with no vertical lift.
            switch (boardType) {
                case 0:
                    Button drumsButton = new Button(this.button.activity);
                    drumsButton.setText("DRUMS");
                    drumsButton.setBackgroundResource(R.layout.board_button);
                    // Widths are counted in eighteenths of the screen width, divided before
                    // multiplying: on a 1920 px screen 1920 / 18 = 106, so two units give 212 px.
                    // Heights are a tenth of the screen height.
                    drumsButton.setWidth(this.button.activity.mainSession.screenWidth / 18 * 2);
                    drumsButton.setHeight(this.button.activity.mainSession.screenHeight / 10);
                    // One typeface is loaded here and shared by both buttons.
                    Typeface normal = Typeface.createFromAsset(this.button.activity.getAssets(), "Munro.ttf");
                    drumsButton.setTypeface(normal);
                    drumsButton.setGravity(Gravity.LEFT);
                    // Text size is given in raw pixels from the size handler for the current
                    // screen width, so it follows the screen size rather than the user's font
                    // scale.
                    drumsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.button.activity.mainSession.sizeHandler.getLittleFontSize(this.button.activity.mainSession.screenWidth));
                    Button instrumentButton = new Button(this.button.activity);
                    instrumentButton.setText("INSTR");
                    instrumentButton.setBackgroundResource(R.layout.board_button);
                    instrumentButton.setWidth(this.button.activity.mainSession.screenWidth / 18 * 2);
                    instrumentButton.setHeight(this.button.activity.mainSession.screenHeight / 10);
                    instrumentButton.setTypeface(normal);
                    instrumentButton.setGravity(Gravity.LEFT);
                    instrumentButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.button.activity.mainSession.sizeHandler.getLittleFontSize(this.button.activity.mainSession.screenWidth));

                    // DRUMS gets a listener that switches the current board to a drum sample and
                    // closes both popup levels.
                    drumsButton.setOnClickListener(new DrumsClickListener(this));

                    instrumentButton.setOnClickListener(new SampleResetClickListener(this));
                    secondLayout.addView(drumsButton);
                    secondLayout.addView(instrumentButton);
                    // Row count used below to lift the popup above the anchor: two rows for this
                    // page.
                    buttonCount = 2;

                    break;
                case 1:
                    // One button for each of the sequencer's twelve scale modes.
                    String[] modeNames = new String[]{"MINOR NATURAL", "MINOR MELODIC", "MINOR HARMONIC", "MAJOR NATURAL", "LYDIAN", "MIXOLYDIAN", "LOCRIAN", "DORIAN", "DIMINISHED", "BLUES", "AEOLIAN", "PRYGIAN"};
                    int i;
                    // Each mode button gets the same width, height, font, gravity and text size as
                    // the drum buttons.
                    for (i = 0; i < modeNames.length; i++) {
                        Button customButton = new Button(this.button.activity);
                        customButton.setText(modeNames[i]);
                        customButton.setBackgroundResource(R.layout.board_button);
                        customButton.setWidth(this.button.activity.mainSession.screenWidth / 18 * 2);
                        customButton.setHeight(this.button.activity.mainSession.screenHeight / 10);
                        customButton.setTypeface(Typeface.createFromAsset(this.button.activity.getAssets(), "Munro.ttf"));
                        customButton.setGravity(Gravity.LEFT);
                        customButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.button.activity.mainSession.sizeHandler.getLittleFontSize(this.button.activity.mainSession.screenWidth));
                        // The id encodes the mode index as 11000 plus i, so DIMINISHED at index 8
                        // gets 11008 and the index is the id minus 11000.
                        customButton.setId(11000 + i);
                        // Every mode button gets its own ModeClickListener built from this object;
                        // only the label and id differ between them.
                        customButton.setOnClickListener(new ModeClickListener(this));
                        secondLayout.addView(customButton);
                    }

                    // buttonCount feeds only the vertical offset below, so this lifts the popup by
                    // eight rows, eight tenths of the screen height.
                    buttonCount = 8;
                    break;
                case 2:
                    // Note names in chromatic order from C, indices 0 to 11.
                    String[] noteNames = new String[]{"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

                    for (i = 0; i < noteNames.length; i++) {

                        Button rootButton = new Button(this.button.activity);
                        rootButton.setText(noteNames[i]);
                        rootButton.setBackgroundResource(R.layout.board_button);
                        // Root-note buttons are four units wide, twice the mode buttons: 424 px on
                        // a 1920 px screen.
                        rootButton.setWidth(this.button.activity.mainSession.screenWidth / 18 * 4);
                        rootButton.setHeight(this.button.activity.mainSession.screenHeight / 10);
                        rootButton.setTypeface(Typeface.createFromAsset(this.button.activity.getAssets(), "Munro.ttf"));
                        // The id is 300 plus the note index, so F# at index 6 gets 306.
                        rootButton.setId(300 + i);
                        rootButton.setGravity(Gravity.LEFT);
                        rootButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.button.activity.mainSession.sizeHandler.getLittleFontSize(this.button.activity.mainSession.screenWidth));
                        rootButton.setOnClickListener(new RootNoteClickListener(this));
                        secondLayout.addView(rootButton);

                    }

                    buttonCount = 8;
                    break;
                // Filter page: a LOW PASS and a HIGH PASS header button, each followed by labelled
                // frequency and resonance sliders for boardIndex.
                case 3:
                    Button lowPassButton = new Button(this.button.activity);
                    lowPassButton.setText("LOW PASS");


                    // The headers and labels on this page keep the default typeface; only their
                    // sizes, texts and backgrounds are set.
                    TextView lpfLabel = new TextView(this.button.activity);
                    TextView lpqLabel = new TextView(this.button.activity);
                    TextView hpfLabel = new TextView(this.button.activity);
                    TextView hpqLabel = new TextView(this.button.activity);


                    lowPassButton.setGravity(Gravity.LEFT);
                    lpfLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.button.activity.mainSession.sizeHandler.getLittleFontSize(this.button.activity.mainSession.screenWidth));
                    lpqLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.button.activity.mainSession.sizeHandler.getLittleFontSize(this.button.activity.mainSession.screenWidth));
                    hpfLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.button.activity.mainSession.sizeHandler.getLittleFontSize(this.button.activity.mainSession.screenWidth));
                    hpqLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.button.activity.mainSession.sizeHandler.getLittleFontSize(this.button.activity.mainSession.screenWidth));
                    lowPassButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.button.activity.mainSession.sizeHandler.getLittleFontSize(this.button.activity.mainSession.screenWidth));
                    lpfLabel.setText("FREQUENCY");
                    lpqLabel.setText("RESONANCE");
                    hpfLabel.setText("FREQUENCY");
                    hpqLabel.setText("RESONANCE");
                    // Header buttons are six units wide, 636 px on a 1920 px screen.
                    lowPassButton.setWidth(this.button.activity.mainSession.screenWidth / 18 * 6);
                    lowPassButton.setBackgroundResource(R.layout.board_button);
                    lowPassButton.setHeight(this.button.activity.mainSession.screenHeight / 10);

                    Button hpfButton = new Button(this.button.activity);
                    hpfButton.setText("HIGH PASS");
                    hpfButton.setWidth(this.button.activity.mainSession.screenWidth / 18 * 6);
                    hpfButton.setBackgroundResource(R.layout.board_button);
                    hpfButton.setHeight(this.button.activity.mainSession.screenHeight / 10);
                    hpfButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.button.activity.mainSession.sizeHandler.getLittleFontSize(this.button.activity.mainSession.screenWidth));
                    hpfButton.setGravity(Gravity.LEFT);

                    lowPassButton.setLayoutParams(new WindowManager.LayoutParams(this.button.activity.mainSession.screenWidth / 18 * 2, this.button.activity.mainSession.screenHeight / 10));
                    SeekBar LPF_freq = new SeekBar(this.button.activity);
                    LPF_freq.setMinimumWidth(this.button.activity.mainSession.screenWidth / 18 * 2);
                    // Frequency is stored as the square of the slider fraction, so the slider is
                    // placed at its square root times 100, truncated by the int cast: a stored
                    // 0.25 gives 50 and 0.3 gives 54.
                    LPF_freq.setProgress((int) (Math.sqrt(this.button.activity.sequencer.getLPFilterFreq(this.boardIndex)) * 100.0d));
                    // Writes the computed slider position next to the raw stored value for each of
                    // the four filter parameters to standard output on every open.
                    System.out.println("LPF SEEK UPDATE: " + (Math.sqrt(this.button.activity.sequencer.getLPFilterFreq(this.boardIndex)) * 100.0d) + " " + this.button.activity.sequencer.getLPFilterFreq(this.boardIndex));
                    System.out.println("LPQ SEEK UPDATE: " + (this.button.activity.sequencer.getLPFilterRes(this.boardIndex) * 100.0d) + " " + this.button.activity.sequencer.getLPFilterRes(this.boardIndex));
                    System.out.println("HPF SEEK UPDATE: " + (Math.sqrt(this.button.activity.sequencer.getHPFilterFreq(this.boardIndex)) * 100.0d) + " " + this.button.activity.sequencer.getHPFilterFreq(this.boardIndex));
                    System.out.println("HPQ SEEK UPDATE: " + (this.button.activity.sequencer.getHPFilterRes(this.boardIndex) * 100.0d) + " " + this.button.activity.sequencer.getHPFilterRes(this.boardIndex));
                    // A SeekBar's maximum is already 100 by default, so setting the progress
                    // before setMax does not clip it.
                    LPF_freq.setMax(100);
                    // All sliders share the seekbar_progress drawable for their track.
                    LPF_freq.setProgressDrawable(this.button.activity.getResources().getDrawable(R.layout.seekbar_progress));

                    LPF_freq.getViewTreeObserver().addOnPreDrawListener(new SeekBarThumbScaler(this, LPF_freq));

                    // The change listener is attached only after the initial setProgress, so
                    // placing the slider is not reported to it.
                    LPF_freq.setOnSeekBarChangeListener(new LpfSeekListener(this, boardIndex));
                    SeekBar LPF_res = new SeekBar(this.button.activity);
                    // Resonance maps linearly: a stored 0.5 puts the slider at 50.
                    LPF_res.setProgress((int) (this.button.activity.sequencer.getLPFilterRes(this.boardIndex) * 100.0d));
                    LPF_res.setMinimumWidth(this.button.activity.mainSession.screenWidth / 18 * 2);
                    LPF_res.setMax(100);
                    LPF_res.setProgressDrawable(this.button.activity.getResources().getDrawable(R.layout.seekbar_progress));

                    LPF_freq.getViewTreeObserver().addOnPreDrawListener(new SeekBarThumbScaler(this, LPF_res));

                    LPF_res.setOnSeekBarChangeListener(new ResonanceSeekListener(this, boardIndex));
                    SeekBar HPF_freq = new SeekBar(this.button.activity);
                    HPF_freq.setMinimumWidth(this.button.activity.mainSession.screenWidth / 18 * 2);
                    // Same square-root placement as the low-pass slider; HpfSeekListener squares
                    // progress / 100 back, so 0.25 round-trips through 50 to 0.25.
                    HPF_freq.setProgress((int) (Math.sqrt(this.button.activity.sequencer.getHPFilterFreq(this.boardIndex)) * 100.0d));
                    HPF_freq.setMax(100);
                    HPF_freq.setProgressDrawable(this.button.activity.getResources().getDrawable(R.layout.seekbar_progress));

                    HPF_freq.getViewTreeObserver().addOnPreDrawListener(new SeekBarThumbScaler(this, HPF_freq));

                    // Every progress change after this, each step of a drag included, makes
                    // HpfSeekListener set the filter and queue a full board update.
                    HPF_freq.setOnSeekBarChangeListener(new HpfSeekListener(this, boardIndex));



                    SeekBar HPF_res = new SeekBar(this.button.activity);
                    HPF_res.setMinimumWidth(this.button.activity.mainSession.screenWidth / 18 * 2);
                    // Linear like the other resonance slider; HpqSeekListener turns progress 37
                    // back into 0.37.
                    HPF_res.setProgress((int) (this.button.activity.sequencer.getHPFilterRes(this.boardIndex) * 100.0d));
                    HPF_res.setMax(100);
                    HPF_res.setProgressDrawable(this.button.activity.getResources().getDrawable(R.layout.seekbar_progress));

                    // ThumbPreDrawListener swaps HPF_res's thumb for a bitmap scaled to a 36th of
                    // the screen on a pre-draw pass, then drops itself from the bar's observer.
                    LPF_freq.getViewTreeObserver().addOnPreDrawListener(new ThumbPreDrawListener(this, HPF_res));

                    HPF_res.setOnSeekBarChangeListener(new HpqSeekListener(this, boardIndex));

                    // Each label is added just before the slider it describes.
                    secondLayout.addView(lowPassButton);
                    secondLayout.addView(lpfLabel);
                    secondLayout.addView(LPF_freq);
                    secondLayout.addView(lpqLabel);
                    secondLayout.addView(LPF_res);
                    secondLayout.addView(hpfButton);
                    secondLayout.addView(hpfLabel);
                    secondLayout.addView(HPF_freq);
                    secondLayout.addView(hpqLabel);
                    secondLayout.addView(HPF_res);


                    // Eight rows of lift, as for the mode and note pages.
                    buttonCount = 8;

                    break;

                // Envelope page: an ADSR header button, then labelled attack, decay, sustain and
                // release sliders for boardIndex.
                case 4:
                    Button adsr_Button = new Button(this.button.activity);
                    adsr_Button.setText("ADSR");


                    TextView attackTV = new TextView(this.button.activity);
                    TextView dacayTV = new TextView(this.button.activity);
                    TextView sustainTV = new TextView(this.button.activity);
                    TextView releaseTV = new TextView(this.button.activity);


                    adsr_Button.setGravity(Gravity.LEFT);
                    attackTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.button.activity.mainSession.sizeHandler.getLittleFontSize(this.button.activity.mainSession.screenWidth));
                    dacayTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.button.activity.mainSession.sizeHandler.getLittleFontSize(this.button.activity.mainSession.screenWidth));
                    sustainTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.button.activity.mainSession.sizeHandler.getLittleFontSize(this.button.activity.mainSession.screenWidth));
                    releaseTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.button.activity.mainSession.sizeHandler.getLittleFontSize(this.button.activity.mainSession.screenWidth));
                    adsr_Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.button.activity.mainSession.sizeHandler.getLittleFontSize(this.button.activity.mainSession.screenWidth));
                    attackTV.setText("ATTACK");
                    dacayTV.setText("DECAY");
                    sustainTV.setText("SUSTAIN");
                    releaseTV.setText("RELEASE");
                    adsr_Button.setWidth(this.button.activity.mainSession.screenWidth / 18 * 6);
                    adsr_Button.setBackgroundResource(R.layout.board_button);
                    adsr_Button.setHeight(this.button.activity.mainSession.screenHeight / 10);

                    adsr_Button.setLayoutParams(new WindowManager.LayoutParams(this.button.activity.mainSession.screenWidth / 18 * 2, this.button.activity.mainSession.screenHeight / 10));
                    SeekBar attack = new SeekBar(this.button.activity);
                    attack.setMax(100);
                    attack.setMinimumWidth(this.button.activity.mainSession.screenWidth / 18 * 2);
                    // Envelope values map linearly: a stored attack of 0.25 sets progress 25, and
                    // the int cast truncates anything finer than a hundredth.
                    attack.setProgress((int) (100.0d * this.button.activity.sequencer.getAttack(this.boardIndex)));
                    attack.setProgressDrawable(this.button.activity.getResources().getDrawable(R.layout.seekbar_progress));

                    attack.getViewTreeObserver().addOnPreDrawListener(new AttackThumbListener(this, attack));

                    // As on the filter page, each listener is attached after the slider's initial
                    // progress is set, so opening the popup does not report those values.
                    attack.setOnSeekBarChangeListener(new AttackSeekListener(this, boardIndex));
                    SeekBar decay = new SeekBar(this.button.activity);
                    decay.setMax(100);
                    decay.setProgress((int) (100.0d * this.button.activity.sequencer.getDecay(this.boardIndex)));
                    decay.setMinimumWidth(this.button.activity.mainSession.screenWidth / 18 * 2);


                    decay.setProgressDrawable(this.button.activity.getResources().getDrawable(R.layout.seekbar_progress));

                    attack.getViewTreeObserver().addOnPreDrawListener(new DecayThumbListener(this, decay));

                    decay.setOnSeekBarChangeListener(new DecaySeekListener(this, boardIndex));
                    SeekBar sustain = new SeekBar(this.button.activity);
                    sustain.setMinimumWidth(this.button.activity.mainSession.screenWidth / 18 * 2);
                    sustain.setProgress((int) (100.0d * this.button.activity.sequencer.getSustain(this.boardIndex)));
                    sustain.setMax(100);

                    sustain.setProgressDrawable(this.button.activity.getResources().getDrawable(R.layout.seekbar_progress));

                    sustain.getViewTreeObserver().addOnPreDrawListener(new SustainThumbListener(this, sustain));

                    sustain.setOnSeekBarChangeListener(new SustainSeekListener(this, boardIndex));


                    SeekBar release = new SeekBar(this.button.activity);
                    release.setMinimumWidth(this.button.activity.mainSession.screenWidth / 18 * 2);
                    release.setProgress((int) (100.0d * this.button.activity.sequencer.getRelease(this.boardIndex)));
                    release.setMax(100);
                    release.setProgressDrawable(this.button.activity.getResources().getDrawable(R.layout.seekbar_progress));

                    attack.getViewTreeObserver().addOnPreDrawListener(new ReleaseThumbListener(this, release));

                    release.setOnSeekBarChangeListener(new ReleaseSeekListener(this, boardIndex));

                    secondLayout.addView(adsr_Button);
                    secondLayout.addView(attackTV);
                    secondLayout.addView(attack);
                    secondLayout.addView(dacayTV);
                    secondLayout.addView(decay);
                    secondLayout.addView(sustainTV);
                    secondLayout.addView(sustain);
                    secondLayout.addView(releaseTV);
                    secondLayout.addView(release);



                    buttonCount = 8;

                    break;
            }

            // The popup is lifted by one tenth of the screen height per counted row: on a 1080 px
            // tall screen type 0 gives -2 × 108 = -216 px and types 1 to 4 give -8 × 108 = -864
            // px.
            int popupYOffset = -buttonCount * (this.button.activity.mainSession.screenHeight / 10);
            // Set before showing, so the next type-button click takes the dismiss branch.
            this.button.secondLevelShown = true;
            // The horizontal offset is four width units, 424 px on a 1920 px screen, measured from
            // the anchor's left edge.
            this.button.secondLevelPopup.showAsDropDown(this.anchor, this.button.activity.mainSession.screenWidth / 18 * 4, popupYOffset);

        } else {
            // The flag is cleared after dismissing, so the next click builds a fresh popup.
            this.button.secondLevelPopup.dismiss();
            this.button.secondLevelShown = false;
        }

    }
}
