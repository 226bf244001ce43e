/*
 * Opens an editor for a single step of the sampler grid on long press. The cell's view id is
 * decoded into a track row and a step column. The note stored at that position of the current
 * pattern and board is read, and its values are loaded into twelve seek bars spread over NOTE,
 * ADSR and FILTER tabs. All twelve bars share one ParameterOnSeekBarChangeListener. Each bar also
 * gets a SamplerThumbPreDrawListener, which receives this instance, which is why seekBars is
 * public. A new Dialog is built on every long press.
 */
package org.torbemex.groovecloud.listeners;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;

import unnamed.SamplerThumbPreDrawListener;

public class SamplerLongPressListener implements View.OnLongClickListener {
Context context;
int columns;
int patternIndex;
public SeekBar[] seekBars;
TextView[] labels;
int trackIndex;
Sequencer sequencer;
Session session;
public BoardActivity boardActivity;
int defaultHeight = 8;

/**
 * context must be a BoardActivity or the cast throws; columns is needed to decode cell ids in
 * onLongClick.
 */
public SamplerLongPressListener(Sequencer s, Session session, Context context, int index, int columns, int patternIndex) {
	sequencer = s;
	this.columns = columns;
	this.context = context;
	this.patternIndex = patternIndex;
	this.session = session;
	boardActivity = (BoardActivity) context;
	trackIndex = index;
}

@Override
public boolean onLongClick(View view) {

	// Cell ids are row * columns + column, e.g. with 16 columns id 35 gives track 2, step 3.
	int buttonIndex = view.getId();

	//compute current step
	int localTrackIndex = buttonIndex / columns;

	int localStepMeasure = buttonIndex % columns;

	//compute optimum size
	int stackHeight = (session.screenHeight / 8);

	// With a 720 px screen height, stackHeight is 90 and this is 720 / 16 + 2 = 47, so each tab
	// below is 188 px wide.
	int popUpWidth = (session.screenHeight / 16 + 2);

	// Scale used for the filter values, the same factor of 100 applied to the other values.
	int maxProgress = 100;

	// Array position is the parameter index: it is assigned as each bar's id below.
	seekBars = new SeekBar[12];
	labels = new TextView[12];
	Dialog dialog = new Dialog(context);

	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	// The content view must be set before findViewById can find the bars and labels.
	dialog.setContentView(R.layout.sampler_dialog);

	seekBars[0] = (SeekBar) dialog.findViewById(R.id.seekBarPan);
	seekBars[1] = (SeekBar) dialog.findViewById(R.id.seekBarSize);
	seekBars[2] = (SeekBar) dialog.findViewById(R.id.seekBarPitch);
	seekBars[3] = (SeekBar) dialog.findViewById(R.id.seekBarStartPoint);
	seekBars[4] = (SeekBar) dialog.findViewById(R.id.seekBarAttack);
	seekBars[5] = (SeekBar) dialog.findViewById(R.id.seekBarDecay);
	seekBars[6] = (SeekBar) dialog.findViewById(R.id.seekBarSustain);
	seekBars[7] = (SeekBar) dialog.findViewById(R.id.seekBarRelease);
	seekBars[8] = (SeekBar) dialog.findViewById(R.id.seekBarLPFF);
	seekBars[9] = (SeekBar) dialog.findViewById(R.id.seekBarLPFQ);
	seekBars[10] = (SeekBar) dialog.findViewById(R.id.seekBarHPFF);
	seekBars[11] = (SeekBar) dialog.findViewById(R.id.seekBarHPFQ);

	labels[0] = (TextView) dialog.findViewById(R.id.sampleIndex0);
	labels[1] = (TextView) dialog.findViewById(R.id.sampleIndex1);
	labels[2] = (TextView) dialog.findViewById(R.id.sampleIndex2);
	labels[3] = (TextView) dialog.findViewById(R.id.sampleIndex3);
	labels[4] = (TextView) dialog.findViewById(R.id.sampleIndex7);
	labels[5] = (TextView) dialog.findViewById(R.id.sampleIndex8);
	labels[6] = (TextView) dialog.findViewById(R.id.sampleIndex9);
	labels[7] = (TextView) dialog.findViewById(R.id.sampleIndex10);
	labels[8] = (TextView) dialog.findViewById(R.id.sampleIndex14);
	labels[9] = (TextView) dialog.findViewById(R.id.sampleIndex15);
	labels[10] = (TextView) dialog.findViewById(R.id.sampleIndex16);
	labels[11] = (TextView) dialog.findViewById(R.id.sampleIndex17);

	final Typeface CFont = Typeface.createFromAsset(context.getAssets(), "Munro.ttf");
	labels[0].setTypeface(CFont);
	labels[1].setTypeface(CFont);
	labels[2].setTypeface(CFont);
	labels[3].setTypeface(CFont);
	labels[4].setTypeface(CFont);
	labels[5].setTypeface(CFont);
	labels[6].setTypeface(CFont);
	labels[7].setTypeface(CFont);
	labels[8].setTypeface(CFont);
	labels[9].setTypeface(CFont);
	labels[10].setTypeface(CFont);
	labels[11].setTypeface(CFont);

	// Only the first seven labels get half the stack height, e.g. 45 px; the last five keep their
	// layout height.
	for (int i = 0; i < 7; i++) {
		labels[i].setHeight(stackHeight / 2);
	}
	int currentPattern = Session.currentPattern;

	// The note sits at the current measure offset plus the column, e.g. offset 16 and column 3 is
	// step 19; vel 0.75 becomes progress 75, with the cast truncating.
	double velocity = session.patterns[currentPattern].pattern[session.currentBoard][localTrackIndex][session.currentStepMeasure
            [currentPattern]
			+ localStepMeasure].vel * 100.0;
	// Despite the id name, bar 0 shows the note's vel value.
	seekBars[0].setProgress((int) velocity);
	//implement note length
	seekBars[1].setProgress(session.patterns[currentPattern].pattern[session.currentBoard][localTrackIndex][session.currentStepMeasure[currentPattern]
			+ localStepMeasure].note_length_measures);
	// Bars 2 and 3 show targetratioA and targetratioDR; bar 1 above takes note_length_measures
	// unscaled.
	double ratioA = session.patterns[currentPattern].pattern[session.currentBoard][localTrackIndex][session.currentStepMeasure[currentPattern]
			+ localStepMeasure].targetratioA * 100.0;
	seekBars[2].setProgress((int) ratioA);
	double ratioDR = session.patterns[currentPattern].pattern[session.currentBoard][localTrackIndex][session.currentStepMeasure[currentPattern]
			+ localStepMeasure].targetratioDR * 100.0;
	seekBars[3].setProgress((int) ratioDR);
	//implement ADSR + LPF
	double attack = session.patterns[currentPattern].pattern[session.currentBoard][localTrackIndex][session.currentStepMeasure[currentPattern]
			+ localStepMeasure].attacks * 100.0;
	seekBars[4].setProgress((int) attack);
	double decay = session.patterns[currentPattern].pattern[session.currentBoard][localTrackIndex][session.currentStepMeasure[currentPattern]
			+ localStepMeasure].decays * 100.0;
	seekBars[5].setProgress((int) decay);
	double sustain = session.patterns[currentPattern].pattern[session.currentBoard][localTrackIndex][session.currentStepMeasure[currentPattern]
			+ localStepMeasure].sustains * 100.0;
	seekBars[6].setProgress((int) sustain);
	double release = session.patterns[currentPattern].pattern[session.currentBoard][localTrackIndex][session.currentStepMeasure[currentPattern]
			+ localStepMeasure].releases * 100.0;
	seekBars[7].setProgress((int) release);
	// The four filter values go to bars 8 to 11, each multiplied by 100 and truncated.
	double lpf = session.patterns[currentPattern].pattern[session.currentBoard][localTrackIndex][session.currentStepMeasure[currentPattern]
			+ localStepMeasure].lpf
			* maxProgress;
	seekBars[8].setProgress((int) lpf);
	System.out.println("CURRENT LPF: "
			+ session.patterns[currentPattern].pattern[session.currentBoard][localTrackIndex][session.currentStepMeasure[currentPattern]
					+ localStepMeasure]
					.lpf
					* maxProgress);
	double lpq = session.patterns[currentPattern].pattern[session.currentBoard][localTrackIndex][session.currentStepMeasure[currentPattern]
			+ localStepMeasure].lpq
			* maxProgress;
	seekBars[9].setProgress((int) lpq);
	double hpf = session.patterns[currentPattern].pattern[session.currentBoard][localTrackIndex][session.currentStepMeasure[currentPattern]
			+ localStepMeasure].hpf
			* maxProgress;
	seekBars[10].setProgress((int) hpf);
	double hpq = session.patterns[currentPattern].pattern[session.currentBoard][localTrackIndex][session.currentStepMeasure[currentPattern]
			+ localStepMeasure].hpq
			* maxProgress;
	seekBars[11].setProgress((int) hpq);

	// The listener receives the column, not the measure-adjusted step used to read the values
	// above.
	SeekBar.OnSeekBarChangeListener onLongPressSeekBarListener = new ParameterOnSeekBarChangeListener(sequencer, session, context,
            trackIndex, localStepMeasure, patternIndex, localTrackIndex, localStepMeasure);

	for (int i = 0; i < seekBars.length; i++) {
		// Replacing layout ids with 0 to 11 lets a listener shared by all bars tell them apart by
		// getId().
		seekBars[i].setId(i);
		seekBars[i].setProgressDrawable(boardActivity.getResources().getDrawable(R.layout.seekbar_progress));

		// Each bar gets its own pre-draw listener carrying its index and the computed sizes.
		seekBars[i].getViewTreeObserver().addOnPreDrawListener(new SamplerThumbPreDrawListener(this, popUpWidth, stackHeight, i));

		seekBars[i].setOnSeekBarChangeListener(onLongPressSeekBarListener);

	}

	TabHost tabs = (TabHost) dialog.findViewById(R.id.tabHost);
	// setup() must run before addTab when the TabHost comes from findViewById rather than a
	// TabActivity.
	tabs.setup();

	TabHost.TabSpec spec = tabs.newTabSpec("tab1");
	spec.setIndicator("NOTE");
	spec.setContent(R.id.tab1);
	tabs.addTab(spec);

	spec = tabs.newTabSpec("tab2");
	spec.setIndicator("ADSR");
	spec.setContent(R.id.tab2);
	tabs.addTab(spec);

	spec = tabs.newTabSpec("tab3");
	spec.setIndicator("FILTER");
	spec.setContent(R.id.tab3);
	tabs.addTab(spec);

	// Children 0 to 2 exist because exactly three tabs were added above.
	tabs.getTabWidget().getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams(popUpWidth * 4, stackHeight));
	tabs.getTabWidget().getChildAt(1).setLayoutParams(new LinearLayout.LayoutParams(popUpWidth * 4, stackHeight));
	tabs.getTabWidget().getChildAt(2).setLayoutParams(new LinearLayout.LayoutParams(popUpWidth * 4, stackHeight));
	tabs.getTabWidget().getChildAt(0).setBackgroundColor(Color.WHITE);
	tabs.getTabWidget().getChildAt(1).setBackgroundColor(Color.WHITE);
	tabs.getTabWidget().getChildAt(2).setBackgroundColor(Color.WHITE);
	for (int i = 0; i < tabs.getTabWidget().getChildCount(); i++) {
		// The default tab indicator holds its label in android.R.id.title.
		TextView tv = (TextView) tabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
		tv.setTextColor(Color.BLACK);
		tv.setHeight(stackHeight / 2);
	}

	dialog.show();

	// The long click is consumed, so releasing the finger does not also toggle the cell.
	return true;
}



}
