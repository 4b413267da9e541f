package com.ixdario.blq.adapter.model;

/**
 * Adapter data text edit
 */
public class AdapterDataTextEdit extends
        AdapterDataGenericElementWithValue<AdapterDataGenericTextData<String>> {
    /**
     * Edit type
     */
    private AdapterDataTextEditType editType;

    /**
     * Creates an object
     *
     * @param text     Text
     * @param textData Text data
     * @param editType Edit type
     */
    public AdapterDataTextEdit(String text, AdapterDataGenericTextData<String> textData,
                               AdapterDataTextEditType editType) {
        // Defaults to disabled with a null detail.
        this(text, textData, editType, false, null);
    }

    /**
     * Creates an object
     *
     * @param text     Text
     * @param textData Text data
     * @param editType Edit type
     * @param enabled  Enabled
     */
    public AdapterDataTextEdit(String text, AdapterDataGenericTextData<String> textData,
                               AdapterDataTextEditType editType, boolean enabled) {
        // Detail defaults to null.
        this(text, textData, editType, enabled, null);
    }

    /**
     * Creates an object
     *
     * @param text     Text
     * @param textData Text data
     * @param editType Edit type
     * @param enabled  Enabled
     * @param detail   Detail
     */
    public AdapterDataTextEdit(String text, AdapterDataGenericTextData<String> textData,
                               AdapterDataTextEditType editType, boolean enabled, String detail) {
        // Delegates to the package-private constructor, then stores the edit type, which that
        // constructor never sets.
        this(AdapterDataElementType.TEXT_EDIT, text, textData, enabled, detail);

        this.editType = editType;
    }

    /**
     * Creates an object
     *
     * @param type     Type
     * @param text     Text
     * @param textData Text data
     * @param enabled  Enabled
     * @param detail   Detail
     */
    AdapterDataTextEdit(AdapterDataElementType type, String text,
                        AdapterDataGenericTextData<String> textData, boolean enabled, String detail) {
        // Package-private so subclasses can pick their own element type. The edit type stays null
        // on this path, so subclasses keep their own field and override getEditType.
        super(type, text, textData, enabled, detail);
    }

    /**
     * Gets the edit type
     *
     * @return Edit type
     */
    public AdapterDataTextEditType getEditType() {
        return this.editType;
    }
}
