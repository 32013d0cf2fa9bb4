package app.dialog;

/**
 * Choices that come with an index: a keypad sound picked from the list, and the sound to play
 * for a preview.
 */
public interface SoundChoiceListener {

    void onKeypadSoundSelected(int index);

    /**
     * Preview only; the chosen sound comes through onKeypadSoundSelected.
     */
    void playSound(int index);
}
