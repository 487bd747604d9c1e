/*
 * Callback for the exit choice dialog; ExitDialogHelper treats 1 as rate and 0 as feedback.
 */
package app.exit;

public interface ExitChoiceListener {
    public void onChoice(int choice);
}
