/*
 * Serializable holder that pairs one card image record with one model record; both start null and
 * are set separately.
 */
package com.company.mokoo.bean;

import java.io.Serializable;

public class CardInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private CardImgInfo cardinfo;
	private ModelInfo modelinfo;
	
	
	public CardImgInfo getCardinfo() {
		return cardinfo;
	}
	public void setCardinfo(CardImgInfo cardinfo) {
		this.cardinfo = cardinfo;
	}
	public ModelInfo getModelinfo() {
		return modelinfo;
	}
	public void setModelinfo(ModelInfo modelinfo) {
		this.modelinfo = modelinfo;
	}
}
