/*
 * A tap on a sampler cell stores the current board in the static selectedBoard and hands this
 * listener and the view to a CellToggleRunnable on a new thread. The static fields are shared by
 * all instances, and each constructor call overwrites initialPattern.
 */
package org.torbemex.groovecloud.listeners;

import android.content.Context;
import android.view.View;

import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;

import unnamed.CellToggleRunnable;

public class SamplerToggleListener implements View.OnClickListener {

public static int initialPattern;

static int defaultSlots = 8;
public static int selectedBoard;

public static final int TOTAL_SAMPLES = 8;
public static final int TOTAL_BOARDS = 8;
public static final int TOTAL_PATTERNS = 8;
public Sequencer sequencer;
public Context context;
public Session session;

public SamplerToggleListener(Sequencer s, Session session, Context context, int slots, int initpat, int style) {
	sequencer = s;
	initialPattern = initpat;
	this.context = context;

	this.session = session;

}

@Override
public void onClick(View view) {

	selectedBoard = session.currentBoard;
	Runnable ui_run = new CellToggleRunnable(this, view);
	// Starts a separate thread on each tap, so onClick returns immediately.
	new Thread(ui_run).start();

}



}
