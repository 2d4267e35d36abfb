/*
 * Single callback that receives a width and a height in one call.
 */
package app.callback;

public interface PosterHeightListener {

	public void onPoserHeight(int width, int height);
}
