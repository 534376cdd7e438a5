/*
 * Switches the kids fragment to the instrument picked by a fixed index, or stops playback for any
 * other index. Each instrument branch writes the fragment's four active flags and its instrument
 * name, then refreshes the key labels and calls logFlags. Any exception is caught and its message
 * passed back to the fragment instead of escaping the click.
 */
package app.binding;

import android.view.View;

import galremex.music.instrument.ui.fragment.PianikaKidsFragment;

public final class KidsInstrumentClickListener implements View.OnClickListener {
  /**
   * Set once per listener and read on every click: 0 to 5 each pick an instrument, and any other
   * value stops the player.
   */
  public final int index;
  public final PianikaKidsFragment fragment;

  public KidsInstrumentClickListener(PianikaKidsFragment fragment, int index) {
    this.index = index;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    // Arrow-form cases never fall through, so exactly one branch runs per click.
    switch (this.index) {
      case 0 -> {
        PianikaKidsFragment target = fragment;
        try {
          // The flags and name are assigned before the label refresh and logFlags, so those calls
          // run after the fragment's state has been switched.
          target.pianikaActive = true;
          target.fluteActive = false;
          target.xylophoneActive = false;
          target.drumActive = false;
          target.instrument = "pianika";
          target.setNoteLabels();
          target.logFlags();
        } catch (Exception notDefined) {
          // String.valueOf turns a null message into the text "null", so handleError never gets a
          // null argument.
          String msg = String.valueOf(notDefined.getMessage());
          target.handleError(msg);
        }
      }
      case 1 -> {
        PianikaKidsFragment target = fragment;
        try {
          target.pianikaActive = false;
          target.fluteActive = true;
          target.xylophoneActive = false;
          target.drumActive = false;
          target.instrument = "flute";
          target.setNoteLabels();
          target.logFlags();
        } catch (Exception notDefined) {
          String msg = String.valueOf(notDefined.getMessage());
          target.handleError(msg);
        }
      }
      case 2 -> {
        PianikaKidsFragment target = fragment;
        try {
          target.pianikaActive = false;
          target.fluteActive = false;
          target.xylophoneActive = true;
          target.drumActive = false;
          target.instrument = "xylophone";
          target.setNoteLabels();
          target.logFlags();
        } catch (Exception notDefined) {
          String msg = String.valueOf(notDefined.getMessage());
          target.handleError(msg);
        }
      }
      case 3 -> {
        PianikaKidsFragment target = fragment;
        try {
          target.pianikaActive = false;
          target.fluteActive = false;
          target.xylophoneActive = false;
          target.drumActive = true;
          target.instrument = "drumb";
          // Only this branch refreshes with drum labels; the other note instruments use
          // setNoteLabels.
          target.setDrumLabels();
          target.logFlags();
        } catch (Exception notDefined) {
          String msg = String.valueOf(notDefined.getMessage());
          target.handleError(msg);
        }
      }
      case 4 -> {
        PianikaKidsFragment target = fragment;
        try {
          target.pianikaActive = false;
          target.fluteActive = false;
          target.xylophoneActive = false;
          target.drumActive = true;
          target.instrument = "angklung";
          target.setNoteLabels();
          target.logFlags();
        } catch (Exception notDefined) {
          String msg = String.valueOf(notDefined.getMessage());
          target.handleError(msg);
        }
      }
      case 5 -> {
        PianikaKidsFragment target = fragment;
        try {
          target.pianikaActive = false;
          target.fluteActive = false;
          target.xylophoneActive = false;
          target.drumActive = true;
          target.instrument = "gendang";
          // Only gendang uses percussion labels.
          target.setPercussionLabels();
          target.logFlags();
        } catch (Exception notDefined) {
          String msg = String.valueOf(notDefined.getMessage());
          target.handleError(msg);
        }
      }
      // Reached for any index outside 0 to 5, for example -1 or 6.
      default -> {
        PianikaKidsFragment target = fragment;
        try {
          target.getSettingsViewModel().stopPlayer();
        } catch (Exception notDefined) {
          String msg = String.valueOf(notDefined.getMessage());
          // This error path reports through showError, unlike the instrument branches, which call
          // handleError.
          target.showError(target.h(), msg);
        }
      }
    }
  }
}
