/*
 * Bundles the display attributes of a text element: three colours kept as strings, an opacity, the
 * text itself and a strike flag. It can also build a new instance that copies these fields one by
 * one from another instance.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class AttributeListPOJO implements Serializable {

	private String frameColor ;
	private String fontColor ;
	private String backGroundColor ;
	/**
	 * A primitive double, so an opacity that was never set reads as 0.0 and not as null.
	 */
	private double opacity ;
	private String text ;
	private boolean isStrike;
	/**
	 * Copies from the argument and not from this instance, so any instance, even an empty one, can
	 * act as the receiver. All six fields are copied, and the copied colours and text are
	 * immutable Strings. A null argument throws NullPointerException at the first getter. A field
	 * added to the class needs a line here, or copies will leave it at its default.
	 */
	public AttributeListPOJO copy(AttributeListPOJO atttributePOJO){
		AttributeListPOJO attListPOJO = new AttributeListPOJO();
		attListPOJO.setBackGroundColor(atttributePOJO.getBackGroundColor());
		attListPOJO.setFontColor(atttributePOJO.getFontColor());
		attListPOJO.setFrameColor(atttributePOJO.getFrameColor());
		attListPOJO.setOpacity(atttributePOJO.getOpacity());
		attListPOJO.setText(atttributePOJO.getText());
		attListPOJO.setStrike(atttributePOJO.isStrike());
		return attListPOJO;
	}
	public String getBackGroundColor() {
		return backGroundColor;
	}
	public String getFontColor() {
		return fontColor;
	}
	public String getFrameColor() {
		return frameColor;
	}
	public double getOpacity() {
		return opacity;
	}
	public String getText() {
		return text;
	}
	public boolean isStrike() {
		return isStrike;
	}
	public void setBackGroundColor(String backGroundColor) {
		this.backGroundColor = backGroundColor;
	}
	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}
	public void setFrameColor(String frameColor) {
		this.frameColor = frameColor;
	}
	public void setOpacity(double opacity) {
		this.opacity = opacity;
	}
	public void setStrike(boolean isStrike) {
		this.isStrike = isStrike;
	}
	public void setText(String text) {
		this.text = text;
	}


}
