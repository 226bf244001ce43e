/*
 * Copies the sequencer's mixer state back onto the mixer fragment's controls, for each of the
 * eight boards and for the master. Each pass sets the volume knob, pan bar, level bar and button
 * label. Boards also get their reverb and delay send knobs, and a label taken from the board name
 * or the custom sample name. The master gets the global delay feedback, delay length, room size
 * and reverb time knobs. It only reads the sequencer and session and writes views, so it needs to
 * run on the thread that owns those views.
 */
package unnamed;

import android.text.TextUtils;

import org.torbemex.groovecloud.verticalpager.MixerFragment;

public final class MixerViewRefresher implements Runnable {
    final MixerFragment fragment;

    public MixerViewRefresher(MixerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int i = 0;
        // Indexes 0..7 are boards and 8 is master. volumeKnobs, panSeekBars, progressBars and
        // buttons need 9 entries.
        while (i < 9) {
            // All three values are scaled to percent, so a level of 0.8 becomes 80.
            double level = MixerFragment.sequencer.getLevel(i) * 100;
            double volume = MixerFragment.sequencer.getVolume(i) * 100;
            double pan = MixerFragment.sequencer.getPan(i) * 100;
            if (i < 8) {
                // boards
                double reverb = MixerFragment.sequencer.getRevSend(i)*100;
                double delay  = MixerFragment.sequencer.getDelaySend(i)*100;
                double level_db = MixerFragment.sequencer.getLevel(i)*100;
                double pan_pos  = MixerFragment.sequencer.getPan(i)*100;

                this.fragment.volumeKnobs[i].setRotorPercentage((int)level_db);
                // Rounded: a pan of 0.57 reads 56.99999 here, and the bar's listener would store 0.56.
                this.fragment.panSeekBars[i].setProgress((int)Math.round(pan_pos));
                this.fragment.reverbKnobs[i].setRotorPercentage((int)reverb);
                this.fragment.delaySendKnobs[i].setRotorPercentage((int)delay);

                // Custom samples on type 1 boards show their sample name instead of the board name
                String txt = "";
                if (this.fragment.session.board_config[i].sampler[0].isCustom && (this.fragment.session.board_config[i].type == 1)) {
                    int octave = this.fragment.session.board_config[i].octave;

                    try {
                        // The name parts after the first underscore are joined with spaces, so
                        // "kick_deep_sub.wav" becomes "deep sub.wav" and then "DEEP SUB". Names of
                        // 10 or more characters keep only their first 9.
                        String[] sampleName = this.fragment.session.board_config[i].sampler[0].sampleName.split("_");
                        String tmp = "";
                        for (int x = 1; x < sampleName.length; x++) {
                            if (x != 1) {
                                tmp += " ";
                            }
                            tmp += sampleName[x];
                        }
                        tmp = tmp.replace(".wav", "");
                        if (tmp.length() >= 10) {
                            tmp = TextUtils.substring(tmp.toUpperCase(), 0, 9);
                        } else {
                            tmp = tmp.toUpperCase();
                        }
                        txt = tmp;
                    } catch (Exception e) {
                    }
                } else {
                    txt = this.fragment.session.board_config[i].name.toUpperCase();
                }
                this.fragment.buttons[i].setText(txt.toUpperCase());
            } else {
                // delay and reverb and all
                double delay_feedback = MixerFragment.sequencer.getDelayFeedback()*100;
                this.fragment.feedKnob.setRotorPercentage((int)delay_feedback);
                // This inverts the delay-length knob's mapping, so a length of 16 gives 100 and a
                // length of 1 gives 0.
                int delay_time = (MixerFragment.sequencer.getDelayLength()*100-100)/15;
                this.fragment.lengthKnob.setRotorPercentage(delay_time);
                // This inverts the reverb knobs' scaling by 3.4, so a room size of 170 shows as
                // 50.
                float delay_size = (float) (MixerFragment.sequencer.getRoomsize() / 3.4);
                this.fragment.sizeKnob.setRotorPercentage((int) delay_size);
                float reverb_time  = (float) (MixerFragment.sequencer.getRevTime() / 3.4);
                this.fragment.timeKnob.setRotorPercentage((int)reverb_time);

                this.fragment.buttons[i].setText("Master".toUpperCase());
            }

            // Update the levels
            this.fragment.volumeKnobs[i].setRotorPercentage((int)volume);
            // Both values are percentages, so their product is divided by 100: level 80 and volume
            // 50 give 4000, then 40. The int cast is applied before the division.
            this.fragment.progressBars[i].setProgress((int)(level*volume)/100);
            this.fragment.panSeekBars[i].setProgress((int)Math.round(pan));
            this.fragment.progressBars[i].invalidate();
            i++;
        }
    }
}
