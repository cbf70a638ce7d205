/*
 * Lets an implementer receive a single float fraction through setFraction.
 */
package app.ui.callback.listener;

public interface OffsetListener {
    public void setFraction(float f);
}
