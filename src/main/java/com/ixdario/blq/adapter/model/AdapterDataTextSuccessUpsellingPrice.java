/*
 * Holds a TEXT_SUCCESS_UPSELLING_PRICE element valued with the text, with no action and a key
 * equal to the class name. A separate strikethrough string is fixed at construction.
 */
package com.ixdario.blq.adapter.model;

public class AdapterDataTextSuccessUpsellingPrice extends AdapterDataGenericElementWithValue<String> {
	
	private final String strikethrough;

    public AdapterDataTextSuccessUpsellingPrice(String text, String strikethrough) {
        super(AdapterDataElementType.TEXT_SUCCESS_UPSELLING_PRICE, null, "AdapterDataTextSuccessUpsellingPrice", text);
        this.strikethrough = strikethrough;
    }

	public String getStrikethrough() {
		return strikethrough;
	}

}
