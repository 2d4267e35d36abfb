/*
 * Single callback that receives the letter string whenever the touched letter changes.
 */
package app.callback;

/**
 * 字母索引监听器
 * 
 *
 */
public interface LetterIndexListener {

	public void onTouchingLetterChanged(String s);
}
