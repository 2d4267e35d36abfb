package app.animator;

import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * Base animator whose lifecycle methods do nothing. Subclasses supply the timing through the
 * abstract methods.
 */
public abstract class BaseAnimator implements Cloneable {

    /**
     * The list is null whenever there are no listeners. Code that reads it or calls getListeners()
     * must check for null.
     */
    public ArrayList<AnimatorListener> listeners = null;

    /**
     * 开始动画
     */
    public void start() {
    }

    /**
     * Cancels the animation; does nothing in this base class.
     */
    public void cancel() {
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Ends the animation; does nothing in this base class.
     */
    public void end() {
    }

    /**
     * Gets the length of the animation.
     *
     * @return The length of the animation, in milliseconds.
     */
    public abstract long getDuration();

    /**
     * Sets the length of the animation.
     *
     * @param duration The length of the animation, in milliseconds.
     * @return this animator, for chaining.
     */
    public abstract BaseAnimator setDuration(long duration);

    /**
     * Gets the delay in milliseconds before the animation runs.
     *
     * @return the number of milliseconds to delay running the animation
     */
    public abstract long getStartDelay();

    /**
     * Sets the amount of delay in milliseconds before the animation runs.
     *
     * @param startDelay The amount of the delay, in milliseconds
     */
    public abstract void setStartDelay(long startDelay);

    /**
     * Sets the interpolator for the animation.
     *
     * @param value the interpolator to be used in the animation.
     */
    public abstract void setInterpolator(Interpolator value);

    /**
     * Returns whether this BaseAnimator has been started.
     *
     * @return Whether this animation has been started.
     */
    public abstract boolean isStarted();

    /**
     * Sets the target to animate; does nothing in this base class.
     */
    public void setTarget(Object target) {
    }

    /**
     * Adds a listener, creating the listener list on first use.
     *
     * @param listener the listener to be added to the current set of listeners for this animation.
     */
    public void addListener(AnimatorListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Removes all listeners from this object.
     */
    public void removeAllListeners() {
        if (listeners != null) {
            listeners.clear();
            // The list is set to null rather than left empty, so null keeps meaning "no
            // listeners".
            listeners = null;
        }
    }

    /**
     * Removes a listener from the set listening to this animation; the list is dropped once empty.
     *
     * @param listener the listener to be removed from the current set of listeners for this
     *                 animation.
     */
    public void removeListener(AnimatorListener listener) {
        if (listeners == null) {
            return;
        }
        // ArrayList.remove drops only the first equal entry. A listener added twice stays
        // registered once.
        listeners.remove(listener);
        // Dropping the list once it is empty keeps the null-means-none rule.
        if (listeners.size() == 0) {
            listeners = null;
        }
    }

    /**
     * Gets the set of {@link AnimatorListener} objects that are currently listening
     * for events on this <code>BaseAnimator</code> object.
     *
     * @return ArrayList<AnimatorListener> The set of listeners, or null if there are none.
     */
    public ArrayList<AnimatorListener> getListeners() {
        return listeners;
    }

    /**
     * Return whether this animator is currently running; same as {@link #isStarted()} here.
     *
     * @return Whether this animator is currently running.
     */
    public boolean isRunning() {
        return isStarted();
    }

    /**
     * <p>An animation listener receives notifications from an animation.</p>
     */
    public interface AnimatorListener {

        /**
         * <p>Notifies the start of the BaseAnimator.</p>
         *
         * @param animation The started animation.
         */
        void onAnimationStart(BaseAnimator animation);

        /**
         * <p>Notifies the end of the animation.</p>
         *
         * @param animation The animation which reached its end.
         */
        void onAnimationEnd(BaseAnimator animation);

        /**
         * <p>Notifies the cancellation of the BaseAnimator.</p>
         *
         * @param animation The animation which was canceled.
         */
        void onAnimationCancel(BaseAnimator animation);

        /**
         * <p>Notifies the repetition of the BaseAnimator.</p>
         *
         * @param animation The animation which was repeated.
         */
        void onAnimationRepeat(BaseAnimator animation);
    }

    @Override
    public BaseAnimator clone() {
        try {
            // super.clone() copies fields shallowly, so without the step below the clone would
            // share this listener list.
            final BaseAnimator anim = (BaseAnimator) super.clone();
            if (listeners != null) {
                // The clone gets its own list, so adding or removing listeners on one animator
                // does not affect the other. The listener objects themselves are still shared.
                anim.listeners = new ArrayList<>();
                final int listenerCount = listeners.size();
                for (int i = 0; i < listenerCount; i++) {
                    anim.listeners.add(listeners.get(i));
                }
            }
            return anim;
        } catch (CloneNotSupportedException e) {
           // This cannot happen, because this class implements Cloneable.
           throw new AssertionError();
        }
    }
}
