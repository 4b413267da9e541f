package com.ixdario.blq.adapter.model;

/**
 * Adapter data text asterisk
 */
public class AdapterDataTextAsterisk extends AdapterDataGenericElementWithValue<String> {
    /**
     * Static key
     */
    private static String mKey = "text";

    /**
     * Background color
     */
    private Integer mBackgroundColor;

    /**
     * Number
     */
    private int mNumber;

    /**
     * Creates an object
     *
     * @param text            Text
     * @param backgroundColor Background color
     * @param number          Number
     * @param enabled         Enabled
     * @param detail          Detail
     */
    public AdapterDataTextAsterisk(String text, Integer backgroundColor, int number, boolean enabled,
                                   String detail) {
        // The key is always the shared static value "text"; only the element type and the
        // arguments vary.
        super(AdapterDataElementType.TEXT_ASTERISK, mKey, text, enabled, detail);

        mBackgroundColor = backgroundColor;
        mNumber = number;
    }

    /**
     * Creates an object
     *
     * @param text            Text
     * @param backgroundColor Background color
     * @param detail          Detail
     */
    public AdapterDataTextAsterisk(String text, Integer backgroundColor, String detail) {
        // Passing a detail turns the element on: enabled is true and the number defaults to 0.
        this(text, backgroundColor, 0, true, detail);
    }

    /**
     * Creates an object
     *
     * @param text            Text
     * @param backgroundColor Background color
     * @param number          Number
     */
    public AdapterDataTextAsterisk(String text, Integer backgroundColor, int number) {
        // Without a detail the element is disabled and its detail is null.
        this(text, backgroundColor, number, false, null);
    }

    /**
     * Creates an object
     *
     * @param text            Text
     * @param backgroundColor Background color
     */
    public AdapterDataTextAsterisk(String text, Integer backgroundColor) {
        // Number defaults to 0, enabled to false and detail to null.
        this(text, backgroundColor, 0, false, null);
    }

    /**
     * Gets the background color
     *
     * @return Background color
     */
    public Integer getBackgroundColor() {
        return mBackgroundColor;
    }

    /**
     * Gets the number
     *
     * @return Number
     */
    public Integer getNumber() {
        // Boxes the primitive field, so this never returns null, unlike getBackgroundColor.
        return mNumber;
    }
}
